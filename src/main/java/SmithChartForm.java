import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * This is the main window of the app: it holds the Smith chart canvas.
 * 
 * 
 */
public class SmithChartForm extends JFrame {
	protected SmithCanvas2 canvas = new SmithCanvas2();

	/**
	 * After the licence date only the student edition can be used.
	 */
	public SmithChartForm() {
		super("Smith Chart");
		if (!canvas.lUser.checkDate()) {
			JOptionPane.showMessageDialog(null, Constants.noLongerValid, "?",
					JOptionPane.INFORMATION_MESSAGE);
			canvas.lUser.SetIsStudent(true);
		}
		// the chart's centre sits at (260, 250) with a radius of 200
		canvas.setPreferredSize(new Dimension(520, 500));
		add(canvas);
		pack();
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public static void main(String[] args) {
		new SmithChartForm().setVisible(true);
	}
}
