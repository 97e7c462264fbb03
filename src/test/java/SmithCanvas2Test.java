/*
 * Builds the canvas through the form, drives it with synthetic mouse and wheel events, and checks
 * the results as pixels of a painted image. At the reset zoom, chart point (cx, cy) maps to pixel
 * (260 + 200cx, 250 − 200cy), so the added point at (0.2, 0.4) sits at (300, 170). A DialogCloser
 * runs through every test, so modal messages are dismissed and recorded.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 2 to 13: the canvas as the main window creates it. Its chart centre is at (260, 250) with
 * a radius of 200 pixels.
 */
public class SmithCanvas2Test {
	private DialogCloser closer;
	private SmithChartForm form;
	private SmithCanvas2 canvas;

	@Before
	public void setUp() {
		// Created before the form because the form's constructor shows a modal licence message
		// that would block this thread. Clearing afterwards lets each test read its own messages
		// from index 0.
		closer = new DialogCloser();
		form = new SmithChartForm();
		canvas = form.canvas;
		closer.messages.clear();
	}

	@After
	public void tearDown() {
		closer.close();
		form.dispose();
	}

	/** Adds the point Z0 = 50, Z = 50 + 50j, drawn at chart (0.2, 0.4): pixel (300, 170). */
	@SuppressWarnings("unchecked")
	private SmithPoint addPoint() {
		// Normalized z = 1 + j gives reflection j/(2 + j) = 0.2 + 0.4j.
		SmithPoint p = new SmithPoint("1", 50, 50, 50, true);
		canvas.getPoints().add(p);
		return p;
	}

	private void mouse(int id, int x, int y) {
		// dispatchEvent delivers the event to the canvas's listeners on this thread, as button 1
		// with one click.
		canvas.dispatchEvent(new MouseEvent(canvas, id, 0, 0, x, y, 1, false,
				MouseEvent.BUTTON1));
	}

	/** Paints on the event thread, as the canvas's own repaints do, so that none runs beside it. */
	private BufferedImage paint() throws Exception {
		BufferedImage img = new BufferedImage(520, 500, BufferedImage.TYPE_INT_RGB);
		EventQueue.invokeAndWait(() -> canvas.update(img.getGraphics()));
		return img;
	}

	/** True when a pixel within 2 of (x, y) is close to the colour c. */
	private static boolean near(BufferedImage img, int x, int y, Color c) {
		// A 5 by 5 window matches when the summed RGB difference is under 90. The window must stay
		// inside the image, or getRGB throws.
		for (int i = x - 2; i <= x + 2; i++)
			for (int j = y - 2; j <= y + 2; j++) {
				Color p = new Color(img.getRGB(i, j));
				if (Math.abs(p.getRed() - c.getRed()) + Math.abs(p.getGreen() - c.getGreen())
						+ Math.abs(p.getBlue() - c.getBlue()) < 90)
					return true;
			}
		return false;
	}

	private static boolean contains(BufferedImage img, Color c) {
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == c.getRGB())
					return true;
		return false;
	}

	@Test
	public void drawsGridRimAxisSWRCircleAndCursors() throws Exception {
		BufferedImage img = paint();
		assertTrue(near(img, 260, 50, Color.BLACK)); // rim, top
		// The r = 1 circle has centre (0.5, 0) and radius 0.5, so its top is chart (0.5, 0.5).
		// Pixel (460, 50) is chart (1, 1), outside the rim, so it must stay blank.
		assertTrue(near(img, 360, 150, Color.BLACK)); // r = 1 circle, top
		assertTrue(near(img, 460, 50, Color.WHITE) && !near(img, 460, 50, Color.BLACK));
		// SWR 2 gives radius (2 − 1)/(2 + 1) = 1/3, about 67 pixels.
		assertTrue(near(img, 260, 250 - 67, Color.GREEN)); // SWR 2: radius 1/3
		assertTrue(near(img, 110, 250, Color.YELLOW)); // angular cursor, left
		assertTrue(near(img, 420, 250, Color.YELLOW)); // dashed reference cursor, right
		assertFalse(near(img, 305, 170, Color.BLUE));
	}

	@Test
	public void drawsPointsWhereTheirPositionIs() throws Exception {
		addPoint();
		BufferedImage img = paint();
		assertTrue(near(img, 295, 170, Color.BLUE));
		assertTrue(near(img, 305, 170, Color.BLUE));
	}

	@Test
	public void clickSelectsAPointAndShowsItsCirclesAndDetails() throws Exception {
		addPoint();
		addPoint();
		// Both points share one spot, and the click selects index 1, the one added last.
		mouse(MouseEvent.MOUSE_PRESSED, 301, 171);
		assertTrue(canvas.getShowSelected());
		assertEquals(1, canvas.getIndexSelected());
		BufferedImage img = paint();
		assertTrue(near(img, 300, 175, Color.MAGENTA)); // the point
		assertTrue(near(img, 360, 150, Color.MAGENTA)); // its re circle r = 1
		// The x = 1 circle has centre (1, 1) and radius 1; pixel (272, 118) is chart (0.06, 0.66),
		// about 0.9996 from that centre.
		assertTrue(near(img, 272, 118, Color.MAGENTA)); // its im circle x = 1
		assertTrue(near(img, 330, 180, Color.WHITE)); // details box
		// (100, 100) is chart (−0.8, 0.75), beyond the rim, and the click clears the selection.
		mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
		assertFalse(canvas.getShowSelected());
		assertFalse(near(paint(), 360, 150, Color.MAGENTA));
		// on the real axis the im circle is the axis itself
		canvas.getPoints().add(new SmithPoint("3", 150, 0, 50, true));
		// z = 3 has reflection 0.5, which is pixel (360, 250); its im circle is the axis itself,
		// checked at (150, 250).
		mouse(MouseEvent.MOUSE_PRESSED, 360, 250);
		assertTrue(near(paint(), 150, 250, Color.MAGENTA));
	}

	@Test
	public void showsVectorsOfTheSelectedPoint() throws Exception {
		addPoint();
		mouse(MouseEvent.MOUSE_PRESSED, 300, 170);
		canvas.setShowComponents(true);
		BufferedImage img = paint();
		// The left end of the axis is pixel (60, 250); each check is the midpoint of its segment,
		// running to the centre or to the point.
		assertTrue(near(img, 160, 250, Color.RED)); // Vf, from the left end to the centre
		assertTrue(near(img, 280, 210, Color.MAGENTA)); // Vr, from the centre to the point
		assertTrue(near(img, 180, 210, Color.ORANGE)); // Vtot, from the left end to the point
		assertFalse(near(img, 360, 150, Color.MAGENTA));
	}

	@Test
	public void showsRotationCircleAndWTGAndWTLArcs() throws Exception {
		// Radius 0.5 reaches pixel (360, 250). The arcs lie 1.05 × 200 = 210 pixels out, at (260,
		// 40) on top and (260, 460) below.
		canvas.getRotCircle().r = 0.5;
		canvas.setShowRot(true);
		BufferedImage img = paint();
		assertTrue(near(img, 360, 250, Color.ORANGE));
		assertFalse(near(img, 260, 460, Color.ORANGE) || near(img, 260, 40, Color.ORANGE));
		canvas.setShowWTG(true);
		img = paint();
		assertTrue(near(img, 260, 460, Color.ORANGE) && !near(img, 260, 40, Color.ORANGE));
		canvas.setShowWTG(false);
		canvas.setShowWTL(true);
		img = paint();
		assertTrue(near(img, 260, 40, Color.ORANGE) && !near(img, 260, 460, Color.ORANGE));
	}

	@Test
	public void wheelZoomsAboutTheCursorDownToScale100() throws Exception {
		SmithPoint p = addPoint();
		// One notch away from the user, at the point's pixel, zooms from 200 to 220.
		canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0,
				300, 170, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, -1));
		assertEquals(220, canvas.getScale(), 0);
		double[] pos = p.getPosition(canvas.getScale());
		// Pixel = scale + offset + position × scale; at reset that is 200 + 60 = 260 and 200 + 50
		// = 250, the centre. The point must stay within 1 pixel of the cursor.
		assertEquals(300, canvas.getScale() + canvas.getOffset_x() + pos[0] * canvas.getScale(), 1);
		assertEquals(170, canvas.getScale() + canvas.getOffset_y() - pos[1] * canvas.getScale(), 1);
		for (int i = 0; i < 10; i++)
			canvas.dispatchEvent(new MouseWheelEvent(canvas, MouseEvent.MOUSE_WHEEL, 0, 0,
					300, 170, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 3, 1));
		assertEquals(100, canvas.getScale(), 0);
		canvas.resetZoom();
		assertEquals(200, canvas.getScale(), 0);
		assertEquals(60, canvas.getOffset_x(), 0);
		assertEquals(50, canvas.getOffset_y(), 0);
	}

	@Test
	public void dragPansTheChart() throws Exception {
		// Offsets start at 60 and 50, and drags of (10, 5) then (5, 0) give 75 and 55, so each
		// drag shifts the chart by the move since the previous event.
		mouse(MouseEvent.MOUSE_PRESSED, 300, 300);
		mouse(MouseEvent.MOUSE_DRAGGED, 310, 305);
		mouse(MouseEvent.MOUSE_DRAGGED, 315, 305);
		assertEquals(75, canvas.getOffset_x(), 0);
		assertEquals(55, canvas.getOffset_y(), 0);
	}

	@Test
	public void deleteSelectedPointOrSayNoneIsSelectedAndClear() throws Exception {
		addPoint();
		// With nothing selected, the list is kept and a message is shown.
		canvas.delSelectedPoint();
		assertEquals(1, canvas.getPoints().size());
		assertEquals(SmithCanvas2.noPointSelected, closer.messages.get(0));
		addPoint();
		mouse(MouseEvent.MOUSE_PRESSED, 300, 170);
		// Deleting one of two points leaves the other selected. Deleting again empties the list
		// and ends the selection, and one undo brings the single point back.
		canvas.delSelectedPoint();
		assertEquals(1, canvas.getPoints().size());
		assertTrue(canvas.getShowSelected());
		canvas.delSelectedPoint();
		assertTrue(canvas.getPoints().isEmpty());
		assertFalse(canvas.getShowSelected());
		canvas.undoPoints();
		assertEquals(1, canvas.getPoints().size());
		addPoint();
		canvas.clearPoints();
		assertTrue(canvas.getPoints().isEmpty());
	}

	@Test
	public void undoFiveLevelsBackAndRedoTwoForward() throws Exception {
		// Five undos from six added points reach one point; of three redos only two take effect,
		// giving three.
		for (int i = 0; i < 6; i++) {
			canvas.backupPoints();
			addPoint();
		}
		for (int i = 0; i < 5; i++)
			canvas.undoPoints();
		assertEquals(1, canvas.getPoints().size());
		for (int i = 0; i < 3; i++)
			canvas.redoPoints();
		assertEquals(3, canvas.getPoints().size());
	}

	@Test
	public void exportsPngAt4xWithWatermarkStudentLabelAndOptionalSWRAndCursors()
			throws Exception {
		addPoint();
		mouse(MouseEvent.MOUSE_PRESSED, 300, 170);
		File f = File.createTempFile("smith", ".png");
		f.deleteOnExit();
		// pixelfactor must be 4 for the sizes asserted below; the SWR circle then lies 4 × 67
		// pixels above (1040, 1000).
		canvas.saveCanvas(f, true, 520 * SmithCanvas2.pixelfactor, 500 * SmithCanvas2.pixelfactor);
		BufferedImage all = ImageIO.read(f);
		assertEquals(2080, all.getWidth());
		assertEquals(2000, all.getHeight());
		assertTrue(near(all, 1040, 1000 - 4 * 67, Color.GREEN));
		assertTrue(contains(all, Color.MAGENTA));
		boolean watermark = false;
		for (int x = 800; x < 1280; x++)
			watermark |= all.getRGB(x, 1912) != Color.WHITE.getRGB();
		assertTrue(watermark);
		// With the flag false, the SWR, selection and cursor colours must be absent, yet the
		// selection itself survives the export.
		canvas.saveCanvas(f, false, 2080, 2000);
		BufferedImage bare = ImageIO.read(f);
		assertFalse(contains(bare, Color.GREEN) || contains(bare, Color.MAGENTA)
				|| contains(bare, Color.YELLOW));
		assertTrue(canvas.getShowSelected());
		// Outside student mode, row 950 must differ somewhere across the middle of the image.
		canvas.lUser.SetIsStudent(false);
		canvas.saveCanvas(f, false, 2080, 2000);
		BufferedImage noLabel = ImageIO.read(f);
		boolean differs = false;
		for (int x = 600; x < 1480; x++)
			differs |= noLabel.getRGB(x, 950) != bare.getRGB(x, 950);
		assertTrue(differs);
	}

	@Test
	public void copiesTheChartToTheClipboard() throws Exception {
		canvas.saveCanvasToClipboard(2080, 2000);
		BufferedImage img = (BufferedImage) Toolkit.getDefaultToolkit()
				.getSystemClipboard().getData(DataFlavor.imageFlavor);
		assertEquals(2080, img.getWidth());
		assertTrue(near(img, 1040, 1000 - 4 * 67, Color.GREEN));
	}

	@Test
	public void setsTheBackground() throws Exception {
		canvas.setBackground(Color.CYAN);
		// The corner (5, 5) lies outside the rim and shows the background; the rim pixel (260, 50)
		// does not.
		assertEquals(Color.CYAN.getRGB(), paint().getRGB(5, 5));
		assertNotEquals(Color.CYAN.getRGB(), paint().getRGB(260, 50));
	}
}
