import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * A radial cursor. Its angle is in wavelengths toward the load, as SmithPoint.getAngleWTL
 * measures it: the chart angle is 720 degrees times WTL, counter-clockwise from the right end of
 * the real axis.
 * 
 * 
 */
public class AngularCursor {
	protected double angleWTL;

	public AngularCursor(double angleWTL) {
		this.angleWTL = angleWTL;
	}

	public double getAngleWTL() {
		return this.angleWTL;
	}

	public double getAngleWTG() {
		return inHalfWave(0.5 - this.angleWTL);
	}

	/**
	 * The distance from ref to this cursor toward the generator, in [0, 0.5).
	 */
	public double getAngleToRefWTG(AngularCursor ref) {
		return inHalfWave(this.getAngleWTG() - ref.getAngleWTG());
	}

	/**
	 * The distance from ref to this cursor toward the load, in [0, 0.5).
	 */
	public double getAngleToRefWTL(AngularCursor ref) {
		return inHalfWave(this.angleWTL - ref.getAngleWTL());
	}

	/**
	 * The line from the centre to the rim, in screen coordinates.
	 */
	public Shape drawCursor(double scale) {
		double angle = Math.toRadians(720 * this.angleWTL);
		return new Line2D.Double(0, 0, Math.cos(angle) * scale, -Math.sin(angle)
				* scale);
	}

	private static double inHalfWave(double angle) {
		// % keeps the sign, so a negative result is shifted into [0, 0.5).
		angle %= 0.5;
		if (angle < 0)
			angle += 0.5;
		return angle;
	}
}
