import java.awt.Graphics2D;

/**
 * A value label of the grid, drawn where the normalized impedance re + j im lies on the chart.
 * 
 * 
 */
public class SmithLabel {
	protected String text;
	protected double re;
	protected double im;

	public SmithLabel(String text, double re, double im) {
		this.text = text;
		this.re = re;
		this.im = im;
	}

	public void drawLabel(Graphics2D g2, double scale, double Z0) {
		// the position is the one of the point re*Z0 + j im*Z0 at this Z0
		SmithPoint p = new SmithPoint(this.text, this.re * Z0, this.im * Z0, Z0,
				true);
		double[] tmpArray = p.getPosition(scale);
		g2.drawString(this.text, (float) (tmpArray[0] * scale + 2),
				(float) (-tmpArray[1] * scale - 2));
	}
}
