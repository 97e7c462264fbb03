import java.awt.Graphics2D;
import java.awt.geom.Line2D;

/**
 * The circle of a constant normalized reactance im: centre (1, 1/im), radius 1/|im|. For im = 0
 * it is the real axis.
 * 
 * 
 */
public class ImCircle extends Circle {

	public ImCircle(double im) {
		super(0, 0, 0);
		setIm(im);
	}

	public void setIm(double im) {
		this.x = 1;
		this.y = 1 / im;
		this.r = Math.abs(1 / im);
	}

	/**
	 * An infinite radius is drawn as the real axis, not as an ellipse.
	 */
	public void drawCircle(Graphics2D g2, double scale) {
		if (Double.isInfinite(this.r))
			g2.draw(new Line2D.Double(-scale, 0, scale, 0));
		else
			super.drawCircle(g2, scale);
	}
}
