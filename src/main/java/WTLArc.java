import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

/**
 * An arc just outside the rim, from startWTL over extentWTL wavelengths toward the load
 * (counter-clockwise).
 * 
 * 
 */
public class WTLArc {
	protected double startWTL;
	protected double extentWTL;
	protected Color col;

	public WTLArc(double startWTL, double extentWTL, Color c) {
		this.startWTL = startWTL;
		this.extentWTL = extentWTL;
		this.col = c;
	}

	public void drawWTLArc(Graphics2D g2, double scale) {
		// a half wavelength is a full turn; Arc2D turns counter-clockwise for positive angles
		double r = 1.05 * scale;
		g2.setColor(this.col);
		g2.draw(new Arc2D.Double(-r, -r, 2 * r, 2 * r, 720 * this.startWTL,
				720 * this.extentWTL, Arc2D.OPEN));
	}
}
