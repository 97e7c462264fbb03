/*
 * Checks the point model's conversions at Z0 = 50 against hand-worked values, along with its
 * refusals. Each wrong value must both throw and show the same text in a dialog, which the closer
 * records.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Jobs 14 to 17: the point model, at Z0 = 50.
 */
public class SmithPointTest {
	private static final double EPS = 1e-9;
	private DialogCloser closer;

	@Before
	public void setUp() {
		closer = new DialogCloser();
	}

	@After
	public void tearDown() {
		closer.close();
	}

	/**
	 * Compares the exception text with the last recorded dialog, so a refusal needs both.
	 */
	private void assertRefused(Runnable job, String message) {
		try {
			job.run();
			fail("not refused: " + message);
		} catch (IllegalArgumentException e) {
			assertEquals(message, e.getMessage());
		}
		assertEquals(message, closer.messages.get(closer.messages.size() - 1));
	}

	@Test
	public void positionsOnTheChart() {
		// z = 1 + j gives j/(2 + j) = 0.2 + 0.4j, the conjugate mirrors it, and z = 3 gives (3 −
		// 1)/(3 + 1) = 0.5.
		assertArrayEquals(new double[] { 0.2, 0.4 },
				new SmithPoint("1", 50, 50, 50, true).getPosition(200), EPS);
		assertArrayEquals(new double[] { 0.2, -0.4 },
				new SmithPoint("2", 50, -50, 50, true).getPosition(200), EPS);
		assertArrayEquals(new double[] { 0.5, 0 },
				new SmithPoint("3", 150, 0, 50, true).getPosition(200), EPS);
	}

	@Test
	public void pointFromReflectionAndItsValues() {
		SmithPoint z = new SmithPoint("1", 0, 0, 50, true);
		// Reflection 0.5j gives z = (1 + 0.5j)/(1 − 0.5j) = 0.6 + 0.8j, so 30 + 40j with |Z| = 50.
		// The angle 90° is 90/720 = 0.125 toward the load and 0.375 toward the generator, and the
		// SWR is 1.5/0.5 = 3.
		z.setSmithPointByReflAndReflAngleInDeg(0.5, 90);
		assertEquals(30, z.getRe(), EPS);
		assertEquals(40, z.getIm(), EPS);
		assertEquals(0.6, z.getReNorm(), EPS);
		assertEquals(0.8, z.getImNorm(), EPS);
		assertEquals(50, z.getZ(), EPS);
		assertEquals(0.5, z.getRefl(), EPS);
		assertEquals(90, z.getReflAngleInDeg(), EPS);
		assertEquals(Math.PI / 2, z.getReflAngleInRad(), EPS);
		assertEquals(0.125, z.getAngleWTL(), EPS);
		assertEquals(0.375, z.getAngleWTG(), EPS);
		assertEquals(3, z.getSWR(), EPS);
		z.setSmithPointByXY(0.5, 0);
		assertEquals(150, z.getRe(), EPS);
		assertEquals(0, z.getIm(), EPS);
	}

	@Test
	public void admittanceFromReflectionUsesTheImpedanceAngle() {
		SmithPoint y = new SmithPoint("1", 0, 0, 50, false);
		// For an admittance, reflection 0.5 gives normalized 3, and 3/50 = 0.06.
		y.setSmithPointByXY(0.5, 0);
		assertEquals(0.06, y.getRe(), EPS);
		assertEquals(3, y.getReNorm(), EPS);
		// The reflection is taken as the impedance's: z = 0.6 + 0.8j inverts to 0.6 − 0.8j,
		// divided by 50. The angle stays 90°, but the toward-load value 0.375 is 270/720.
		y.setSmithPointByReflAndReflAngleInRad(0.5, Math.PI / 2);
		assertEquals(0.012, y.getRe(), EPS);
		assertEquals(-0.016, y.getIm(), EPS);
		assertEquals(90, y.getReflAngleInDeg(), EPS);
		assertEquals(0.375, y.getAngleWTL(), EPS);
	}

	@Test
	public void addRawAndNormalizedValues() {
		SmithPoint z = new SmithPoint("1", 50, 50, 50, true);
		// Raw values add directly. Normalized ones scale by Z0, so 1 + 0.5j becomes 50 + 25j; for
		// an admittance they scale by 1/Z0, so 1 becomes 0.02.
		SmithPoint sum = z.addSmithPoint("2", 10, -20);
		assertEquals(60, sum.getRe(), EPS);
		assertEquals(30, sum.getIm(), EPS);
		assertEquals("Z2", sum.getName());
		sum = z.addSmithPointNorm("3", 1, 0.5);
		assertEquals(100, sum.getRe(), EPS);
		assertEquals(75, sum.getIm(), EPS);
		SmithPoint y = new SmithPoint("4", 0.02, 0, 50, false);
		sum = y.addSmithPointNorm("5", 1, 0);
		assertEquals(0.04, sum.getRe(), EPS);
		assertFalse(sum.getIsImpedance());
	}

	@Test
	public void invertImpedanceToAdmittanceAndBack() {
		// 1/(50 + 50j) = (50 − 50j)/5000; Z = 0 inverts to infinite resistance at reflection 1 and
		// back to 0.
		SmithPoint y = new SmithPoint("1", 50, 50, 50, true).invertPoint();
		assertFalse(y.getIsImpedance());
		assertEquals("Y1", y.getName());
		assertEquals(0.01, y.getRe(), EPS);
		assertEquals(-0.01, y.getIm(), EPS);
		SmithPoint z = y.invertPoint();
		assertTrue(z.getIsImpedance());
		assertEquals(50, z.getRe(), EPS);
		assertEquals(50, z.getIm(), EPS);
		SmithPoint open = new SmithPoint("2", 0, 0, 50, true).invertPoint();
		assertEquals(Double.POSITIVE_INFINITY, open.getRe(), 0);
		assertEquals(1, open.getRefl(), 0);
		assertEquals(0, open.invertPoint().getRe(), 0);
	}

	@Test
	public void wrongValuesAreRefusedWithTheirMessage() {
		assertRefused(() -> new SmithPoint("1", -1, 0, 50, true),
				Constants.errorNegReValue);
		SmithPoint z = new SmithPoint("2", 50, 0, 50, true);
		assertRefused(() -> z.setSmithPointByReflAndReflAngleInDeg(1.5, 0),
				Constants.errorReflection);
		assertRefused(() -> z.setSmithPointByReflAndReflAngleInRad(-0.1, 0),
				Constants.errorReflection);
		assertRefused(() -> z.addSmithPoint("3", -60, 0),
				Constants.errorNegReValueWhenAddToSelected);
		// The refused add leaves the point unchanged.
		assertEquals(50, z.getRe(), EPS);
		// Radii 1/3 and 0.25 with centres 0.75 apart exceed 0.583, so the circles never meet.
		assertRefused(() -> new SWRCircle(2).intersectionCircle(new ReCircle(3)),
				Constants.errorIntersecting);
	}
}
