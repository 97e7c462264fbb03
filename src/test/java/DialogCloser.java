/*
 * Polls every 50 ms on the Swing event thread, disposing each showing JDialog and recording its
 * JOptionPane message. This lets a test thread that is blocked in a modal dialog carry on.
 */
import java.awt.Window;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Test helper: closes every JOptionPane dialog that a job shows and keeps its message.
 */
public class DialogCloser implements AutoCloseable {
	/**
	 * Copy-on-write because the event thread adds while the test thread reads.
	 */
	final List<Object> messages = new CopyOnWriteArrayList<Object>();
	private final Timer timer = new Timer(50, e -> closeDialogs());

	public DialogCloser() {
		timer.start();
	}

	private void closeDialogs() {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane()
						.getComponent(0);
				messages.add(pane.getMessage());
				w.dispose();
			}
		}
	}

	public void close() {
		timer.stop();
	}
}
