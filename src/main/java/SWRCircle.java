/**
 * The circle of a constant SWR, centred on the origin with radius (swr-1)/(swr+1).
 * 
 * 
 */
public class SWRCircle extends Circle {

	public SWRCircle(double swr) {
		super(0, 0, (swr - 1) / (swr + 1));
	}
}
