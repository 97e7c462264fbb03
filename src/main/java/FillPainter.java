/**
 * This class is currently not functional.
 * 
 * 
 */
public class FillPainter {

	/**
	 * The class has no fields and no behaviour, so creating one has no effect.
	 */
	public FillPainter() {
	}

}
