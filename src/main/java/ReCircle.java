/**
 * The circle of a constant normalized resistance re: centre (re/(1+re), 0), radius 1/(1+re).
 * ReCircle(0) is the rim of the chart.
 * 
 * 
 */
public class ReCircle extends Circle {

	public ReCircle(double re) {
		super(0, 0, 0);
		setRe(re);
	}

	public void setRe(double re) {
		this.r = 1 / (1 + re);
		// written as 1 - r so an infinite re gives the point (1, 0)
		this.x = 1 - this.r;
		this.y = 0;
	}
}
