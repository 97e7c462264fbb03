/*
 * Runs the app's main with a dialog closer active and checks that exactly one licence message
 * appears. It then finds the showing form and checks its canvas.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import org.junit.Test;

/**
 * Job 1: the start.
 */
public class SmithChartFormTest {

	@Test
	public void startShowsLicenceMessageAndOpensTheChartForAStudent()
			throws Exception {
		try (DialogCloser closer = new DialogCloser()) {
			// main blocks in the modal message until the closer disposes of it.
			SmithChartForm.main(new String[0]);
			assertEquals(1, closer.messages.size());
			assertEquals(Constants.noLongerValid, closer.messages.get(0));
		}
		SmithChartForm form = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof SmithChartForm && f.isShowing())
				form = (SmithChartForm) f;
		assertTrue(form.getContentPane().getComponent(0) instanceof SmithCanvas2);
		assertTrue(form.canvas.lUser.isStudent);
		assertTrue(form.canvas.getWidth() >= 520 && form.canvas.getHeight() >= 500);
		form.dispose();
	}
}
