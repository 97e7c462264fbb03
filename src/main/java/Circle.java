import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;

import javax.swing.JOptionPane;

/**
 * This is the base of the circles of the chart. The centre (x, y) and the radius r are in chart
 * coordinates, with y up and the rim on the unit circle.
 * 
 * 
 */
public class Circle {
	protected double x;
	protected double y;
	protected double r;

	public Circle(double x, double y, double r) {
		this.x = x;
		this.y = y;
		this.r = r;
	}

	public double getR() {
		return this.r;
	}

	/**
	 * The circle in screen coordinates: the chart is enlarged by scale and y is negated.
	 */
	public Ellipse2D getEllipse(double scale) {
		return new Ellipse2D.Double((this.x - this.r) * scale,
				(-this.y - this.r) * scale, 2 * this.r * scale, 2 * this.r * scale);
	}

	public void drawCircle(Graphics2D g2, double scale) {
		g2.draw(getEllipse(scale));
	}

	public void drawCircle(Graphics2D g2, double scale, Color c) {
		g2.setColor(c);
		drawCircle(g2, scale);
	}

	/**
	 * Returns {xa, ya, xb, yb}. Seen from this centre towards the other one, a lies to the right
	 * and b to the left.
	 */
	public double[] intersectionCircle(Circle other) {
		double dx = other.x - this.x;
		double dy = other.y - this.y;
		double d = Math.hypot(dx, dy);
		if (d == 0 || d > this.r + other.r || d < Math.abs(this.r - other.r)) {
			JOptionPane.showMessageDialog(null, Constants.errorIntersecting,
					"?", JOptionPane.INFORMATION_MESSAGE);
			throw new IllegalArgumentException(Constants.errorIntersecting);
		}
		// a is the distance from this centre to the chord, h half the chord
		double a = (this.r * this.r - other.r * other.r + d * d) / (2 * d);
		double h = Math.sqrt(Math.max(0, this.r * this.r - a * a));
		double px = this.x + a * dx / d;
		double py = this.y + a * dy / d;
		return new double[] { px + h * dy / d, py - h * dx / d,
				px - h * dy / d, py + h * dx / d };
	}
}
