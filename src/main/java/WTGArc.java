import java.awt.Color;
import java.awt.Graphics2D;

/**
 * An arc just outside the rim, from startWTG over extentWTG wavelengths toward the generator
 * (clockwise). A distance toward the generator is the same distance toward the load, negated.
 * 
 * 
 */
public class WTGArc extends WTLArc {

	public WTGArc(double startWTG, double extentWTG, Color c) {
		super(-startWTG, -extentWTG, c);
	}

	public void drawWTGArc(Graphics2D g2, double scale) {
		drawWTLArc(g2, scale);
	}
}
