import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * This class makes a nice little water mark
 * 
 * 
 */
public class CanvasWatermark {
	protected String name= "Made with GnS Smith Chart";
	
	public CanvasWatermark() {}
	
	public void drawLabel(Graphics2D g,double x0,double y0){
		FontMetrics fm = g.getFontMetrics();
		// The text is centred horizontally on x0 and drawn 30 pixels below y0.
		g.drawString(this.name, (float)(x0-fm.stringWidth(this.name)/2), 
				(float)y0+30);
	}
}
