/*
 * Draws a straight arrow from (x0, y0) to (x1, y1) in one colour, with a two-line head at the (x1,
 * y1) end and a text label beside the midpoint. drawArrow draws the shaft, then calls
 * drawArrowHead, which adds the barbs and the label.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Line2D;

/**
 * 
 * This class can create resizeable Arrow.
 * 
 *
 */
public class Arrow {
	/**
	 * Each barb leaves the shaft at this angle and is barb pixels long.
	 */
	private static double angleHeadToArrow = Math.toRadians(30);
	private static double barb = 15;

	protected Point start;
	protected Point end;
	protected Color col;
	protected String label;

	public Arrow(double x0, double y0, double x1, double y1, Color col,
			String lab) {
		// The second pair becomes start, where the head goes. The y values are negated because
		// screen y grows downward.
		this.start = new Point((int) x1, (int) -y1);
		this.end = new Point((int) x0, (int) -y0);
		this.col = col;
		this.label = lab;
	}

	public void drawArrow(Graphics g, boolean above) {
		Graphics2D g2 = (Graphics2D) g;
		// The caller's colour is restored afterwards, so later drawing isn't tinted.
		Color prevColor = g2.getColor();
		g2.setColor(this.col);
		g2.draw(new Line2D.Double(this.start, this.end));
		// the arrowhead is drawn at the start point
		drawArrowHead(g2, this.start, this.end, this.col, above);
		g2.setColor(prevColor);
	}

	private void drawArrowHead(Graphics2D g2, Point start, Point end,
			Color color, boolean labelAbove) {
		// arrowhead
		g2.setPaint(color);
		double dy = start.y - end.y;
		double dx = start.x - end.x;
		// Example: with start (10,0) and end (0,0), angleArrow is 0, so the barbs end near (-2.99,
		// -7.5) and (-2.99, 7.5).
		double angleArrow = Math.atan2(dy, dx);

		double rho = angleArrow + angleHeadToArrow;
		for (int j = 0; j < 2; j++) {
			double x = start.x - barb * Math.cos(rho);
			double y = start.y - barb * Math.sin(rho);
			g2.draw(new Line2D.Double(start.x, start.y, x, y));
			rho = angleArrow - angleHeadToArrow;
		}
		// The label is centred on the shaft's midpoint, 5 pixels up when above or 15 pixels down
		// otherwise.
		if (labelAbove)
			g2.drawString(label, (float) (end.x + dx / 2.),
					(float) (end.y + dy / 2 - 5));
		else
			g2.drawString(label, (float) (end.x + dx / 2.),
					(float) (end.y + dy / 2 + 15));
	}

	/**
	 * Integer division truncates, so for ends 0 and 5 the midpoint is 2.
	 */
	public Point getPositionLabel() {
		// return the middle so you can change it if needed
		return new Point(this.end.x + (this.start.x - this.end.x) / 2,
				this.end.y + (this.start.y - this.end.y) / 2);
	}
}
