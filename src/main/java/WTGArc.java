import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

/**
 * An arc just outside the rim, from startWTG over extentWTG wavelengths toward the generator
 * (clockwise).
 * 
 * 
 */
public class WTGArc {
	protected double startWTG;
	protected double extentWTG;
	protected Color col;

	public WTGArc(double startWTG, double extentWTG, Color c) {
		this.startWTG = startWTG;
		this.extentWTG = extentWTG;
		this.col = c;
	}

	public void drawWTGArc(Graphics2D g2, double scale) {
		// a half wavelength is a full turn; Arc2D turns counter-clockwise for positive angles
		double r = 1.05 * scale;
		g2.setColor(this.col);
		g2.draw(new Arc2D.Double(-r, -r, 2 * r, 2 * r, -720 * this.startWTG,
				-720 * this.extentWTG, Arc2D.OPEN));
	}
}
