/**
 * The circle that the reflection turns on along a line: centred on the origin, its radius is the
 * reflection magnitude.
 * 
 * 
 */
public class RotCircle extends Circle {

	public RotCircle(double refl) {
		super(0, 0, refl);
	}
}
