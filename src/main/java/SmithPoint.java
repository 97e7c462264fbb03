import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.JOptionPane;

/**
 * This is the datamodel class holding the info of a smithpoint
 * 
 * 
 */
public class SmithPoint {
	protected double re;
	protected double im;
	protected String name;
	private boolean isImpedance;
	protected double Z0OfThisPoint;
	/**
	 * These are the shared instances from Constants. Setting separators in the draw methods
	 * changes formatting everywhere else too.
	 */
	protected DecimalFormat df = Constants.df;
	DecimalFormatSymbols symbols = Constants.symbols;
	/** This message is displayed when the reflection is wrong */
	static final String errorReflection = "The reflection should be between 0 and 1";
	/** This message is displayed when negative values are inserted */
	static final String errorNegReValue = "The Re part should be positive!";
	static final String errorNegReValueWhenAddToSelected = "The total Re part should be positive!";

	/**
	 * This is the SmithPoint constructor it can check for strange re values and
	 * stores the variables. (Note: Strange values can be bigger then 1 but
	 * should be positive!)
	 * 
	 * @param name
	 *            The name for the point
	 * @param re
	 *            The real part mustn't be negative
	 * @param im
	 *            The imaginary part
	 * @param Z0
	 *            The base impedance point
	 * @param isImpedance
	 *            True for impedance, false for admittance points
	 */
	public SmithPoint(String name, double re, double im, double Z0,
			boolean isImpedance) {
		// The dialog appears before the exception, so callers that catch it still show the
		// message. NaN passes this check.
		if (re < 0) {
			JOptionPane.showMessageDialog(null, Constants.errorNegReValue, "?",
					JOptionPane.INFORMATION_MESSAGE);
			throw new IllegalArgumentException(errorNegReValue);
		}
		this.re = re;
		this.im = im;
		this.isImpedance = isImpedance;
		if (isImpedance) {
			// Other methods strip the first character with substring(1), so the name must keep its
			// one-letter Z or Y prefix. setName does not add one.
			this.name = "Z" + name;
		} else
			this.name = "Y" + name;
		this.Z0OfThisPoint = Z0;
	}

	/**
	 * The arguments are reflection coordinates. An admittance's reflection is the negated
	 * impedance one, so the code flips them and uses the impedance formula: re =
	 * (1-|G|^2)/|1-G|^2*Z0, im = 2*Gi/|1-G|^2*Z0. G=(0.5,0) gives re = 0.75/0.25 = 3*Z0.
	 */
	public void setSmithPointByXY(double value1, double value2) {
		// change y values into z values to keep the code dry
		double reflRe, reflIm;
		if (this.isImpedance) {
			reflRe = value1;
			reflIm = value2;
		} else {
			reflRe = -value1;
			reflIm = -value2;
		}
		double rePart, imPart;
		double denominator = Math.pow(1 - reflRe, 2) + Math.pow(reflIm, 2);
		// the point (1,0) would give a divide by 0
		if (denominator == 0) {
			rePart = Double.POSITIVE_INFINITY;
			imPart = 0;
		} else {
			rePart = (1 - Math.pow(reflRe, 2) - Math.pow(reflIm, 2))
					/ denominator * this.Z0OfThisPoint;
			imPart = 2 * reflIm / denominator * this.Z0OfThisPoint;
		}
		// A point just outside the unit circle yields a slightly negative re. Without clamping,
		// the constructor would throw.
		if (rePart < 0)
			rePart = 0;
		// this is just a temp Z that's impedance
		SmithPoint tmpZ = new SmithPoint(this.name.substring(1), rePart,
				imPart, this.Z0OfThisPoint, true);
		if (this.isImpedance) {
			this.re = tmpZ.getRe();
			this.im = tmpZ.getIm();
		} else {
			SmithPoint tmpY = tmpZ.invertPoint();
			this.re = tmpY.getRe();
			this.im = tmpY.getIm();
		}
	}

	public void setSmithPointByReflAndReflAngleInDeg(double refl,
			double reflAngleDeg) {
		// Converts degrees to radians, e.g. 90 -> pi/2.
		setSmithPointByReflAndReflAngleInRad(refl, reflAngleDeg * 2 * Math.PI
				/ 360);
	}

	public void setSmithPointByReflAndReflAngleInRad(double refl,
			double reflAngle) {
		// an error when the reflection is outside 0..1
		if (refl > 1 || refl < 0) {
			JOptionPane.showMessageDialog(null, errorReflection, "?",
					JOptionPane.INFORMATION_MESSAGE);
			throw new IllegalArgumentException(errorReflection);
		}
		// cap the circle
		reflAngle = reflAngle % (2 * Math.PI);
		double value1, value2;
		// a reflection of 1 at 0 or pi lands exactly on the edge points
		if (refl == 1 && reflAngle == 0) {
			if (this.isImpedance) {
				value1 = 1;
				value2 = 0;
			} else {
				value1 = -1;
				value2 = 0;
			}
		} else if (refl == 1 && reflAngle == Math.PI) {
			if (this.isImpedance) {
				value1 = -1;
				value2 = 0;
			} else {
				value1 = 1;
				value2 = 0;
			}
		} else if (this.isImpedance) {
			value1 = refl * Math.cos(reflAngle);
			value2 = refl * Math.sin(reflAngle);
		} else {
			// This pi shift cancels the negation in setSmithPointByXY. The angle is therefore
			// always the impedance reflection angle.
			value1 = refl * Math.cos(Math.PI + reflAngle);
			value2 = refl * Math.sin(Math.PI + reflAngle);
		}
		this.setSmithPointByXY(value1, value2);
	}

	/**
	 * The values are unnormalized and of the same kind as this point. The >= test also rejects
	 * NaN.
	 */
	public SmithPoint addSmithPoint(String nameNewPoint, double value1,
			double value2) {
		// here we can add things denormalized
		double new_re = value1 + this.getRe();
		double new_im = value2 + this.getIm();
		if (!(new_re >= 0)) {
			JOptionPane.showMessageDialog(null,
					Constants.errorNegReValueWhenAddToSelected, "?",
					JOptionPane.INFORMATION_MESSAGE);
			throw new IllegalArgumentException(
					Constants.errorNegReValueWhenAddToSelected);

		}

		return new SmithPoint(nameNewPoint, new_re, new_im,
				this.Z0OfThisPoint, getIsImpedance());
	}

	/**
	 * The scaling mirrors getReNorm: Z0 = 50, impedance, and (1, 0.5) adds 50 + 25j.
	 */
	public SmithPoint addSmithPointNorm(String nameNewPoint, double value1,
			double value2) {
		// denormalize the values and add them
		double value1_denorm, value2_denorm;
		if (this.getIsImpedance()) {
			value1_denorm = value1 * this.Z0OfThisPoint;
			value2_denorm = value2 * this.Z0OfThisPoint;
		} else {
			value1_denorm = value1 / this.Z0OfThisPoint;
			value2_denorm = value2 / this.Z0OfThisPoint;
		}
		return this.addSmithPoint(nameNewPoint, value1_denorm,
				value2_denorm);
	}

	public double getRe() {
		return this.re;
	}

	public double getReNorm() {
		if (this.isImpedance) {
			return this.re / this.Z0OfThisPoint;
		} else {
			return this.re * this.Z0OfThisPoint;
		}
	}

	public double getIm() {
		return this.im;
	}

	public void setName(String newName) {
		this.name = newName;
	}

	public String getName() {
		return this.name;
	}

	public boolean getIsImpedance() {
		return this.isImpedance;
	}

	public double getImNorm() {
		if (this.isImpedance) {
			return this.im / this.Z0OfThisPoint;
		} else
			return this.im * this.Z0OfThisPoint;
	}

	public double getZ() {
		return Math.pow(Math.pow(this.re, 2) + Math.pow(this.im, 2), 0.5);
	}

	/**
	 * |G| = |z-1|/|z+1| with normalized z. For example, z = 3 gives 2/4 = 0.5. An infinite re
	 * would give infinity/infinity = NaN, so it returns 1 directly.
	 */
	public double getRefl() {
		if (this.re == Double.POSITIVE_INFINITY)
			return 1;
		else
			return Math.pow(
					Math.pow(this.getReNorm() - 1, 2)
							+ Math.pow(this.getImNorm(), 2), 0.5)
					/ Math.pow(Math.pow(this.getReNorm() + 1, 2)
							+ Math.pow(this.getImNorm(), 2), 0.5);
	}

	public double getReflAngleInDeg() {
		// WTL in [0, 0.5) is the reflection angle in wavelengths, and 0.5 corresponds to 360
		// degrees. z = j gives WTL 0.125 -> 90. Admittances add 180 to get the impedance angle.
		// The result lies in (-180, 180].
		double returnAngle = 360 * 2 * this.getAngleWTL();
		if (!this.isImpedance)
			returnAngle += 180;
		if (returnAngle > 180)
			returnAngle -= 360;
		return returnAngle;
	}

	public double getReflAngleInRad() {
		return 2 * Math.PI* this.getReflAngleInDeg()/ 360;
	}

	public double getAngleWTL() {
		double returnAngle = 0.5
				* (Math.atan2(this.getImNorm(), this.getReNorm() - 1) - Math
						.atan2(this.getImNorm(), this.getReNorm() + 1))
				/ (2 * Math.PI);
		// % keeps the sign, so a negative result is shifted into [0, 0.5).
		returnAngle %= 0.5;
		if (returnAngle < 0)
			returnAngle += 0.5;
		return returnAngle;
	}

	public double getAngleWTG() {
		// A WTL of 0 gives 0.5, which % turns back into 0.
		double returnAngle = 0.5 - this.getAngleWTL();
		returnAngle %= 0.5;
		if (returnAngle < 0)
			returnAngle += 0.5;
		return returnAngle;
	}

	/**
	 * refl 0.5 gives 3. refl 1 divides by zero and yields Infinity.
	 */
	public double getSWR() {
		return (getRefl() + 1) / (1 - getRefl());
	}

	/**
	 * The 10-pixel circle is centred on the scaled position, with y negated for screen
	 * coordinates.
	 */
	public Area drawPoint(double scale) {
		// ellipse of radius 5
		double[] tmpArray = getPosition(scale);
		double x0 = tmpArray[0];
		double y0 = tmpArray[1];
		Ellipse2D cir_p = new Ellipse2D.Double((x0 * scale) - 5, (-y0 * scale)
				- 5, 10, 10);
		return new Area(cir_p);
	}

	public void drawLabel(Graphics2D g, double scale) {
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(' ');
		df.setDecimalFormatSymbols(symbols);
		double[] tmpArray = getPosition(scale);
		double x0 = tmpArray[0];
		double y0 = tmpArray[1];
		g.drawString(this.name, (float) (x0 * scale + 6), -(float) (y0 * scale));
	}

	public void drawDetails(Graphics2D g, double scale) {
		FontMetrics fm = g.getFontMetrics();
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator(' ');
		df.setDecimalFormatSymbols(symbols);
		String sign;
		double[] tmpArray = getPosition(scale);
		double x0 = tmpArray[0];
		double y0 = tmpArray[1];
		// df already prints the minus sign for a negative im, so only a space is added.
		if (this.im < 0)
			sign = " ";
		else
			sign = " +";

		String msg0 = this.name + " @ Z0 = " + df.format(this.Z0OfThisPoint);
		String msg1 = this.name + " = " + df.format(this.re) + sign
				+ df.format(this.im) + "j";
		// The lowercase prefix marks the normalized values.
		String msg2 = this.name.substring(0, 1).toLowerCase()
				+ this.name.substring(1) + " = "
				+ df.format(this.getReNorm()) + sign
				+ df.format(this.getImNorm()) + "j";
		String msg3 = "Refl = " + df.format(this.getRefl()) + " < "
				+ df.format(this.getReflAngleInDeg()) + "°";
		String msg4 = "SWR = " + df.format(this.getSWR());
		int width = Math
				.max(fm.stringWidth(msg0),
						Math.max(fm.stringWidth(msg1),
								Math.max(fm.stringWidth(msg2),
										Math.max(fm.stringWidth(msg3),
												fm.stringWidth(msg4)))));
		// The box is drawn in 80% opaque white. It is as wide as the widest line plus 6 and as
		// tall as five lines plus 6.
		Color c = new Color(1f, 1f, 1f, 0.8f);
		g.setPaint(c);
		g.fillRect((int) (x0 * scale + 3),
				(int) (-y0 * scale - g.getFont().getSize() - 3), width + 6, 5
						* g.getFont().getSize() + 6);
		g.setColor(Color.magenta);
		g.drawString(msg0, (float) (x0 * scale + 6), (float) (-y0 * scale));
		g.drawString(msg1, (float) (x0 * scale + 6), (float) (-y0 * scale
				+ g.getFont().getSize() * 1));
		g.drawString(msg2, (float) (x0 * scale + 6), (float) (-y0 * scale
				+ g.getFont().getSize() * 2));
		g.drawString(msg3, (float) (x0 * scale + 6), (float) (-y0 * scale
				+ g.getFont().getSize() * 3));
		g.drawString(msg4, (float) (x0 * scale + 6), (float) (-y0 * scale
				+ g.getFont().getSize() * 4));

	}

	/**
	 * Returns unit-circle coordinates; callers multiply by scale.
	 */
	public double[] getPosition(double scale) {
		// there are 4 special cases worth checking
		double[] returnArray = new double[2];
		double x0, y0;
		// when Re(z) is infinity it's the point 1,0
		// case 1
		if (this.re == Double.POSITIVE_INFINITY) {
			x0 = 1;
			y0 = 0;
		}
		// case 2 when im=0 and re < infinity
		else if (this.im == 0) {
			// Real-axis point: x = (r-1)/(r+1), so r = 3 gives 0.5.
			x0 = (this.getReNorm() - 1) / (1 + this.getReNorm());
			y0 = 0;
		}
		// case 3 when re = 0 & im > 0 or < 0
		// case 4 when im < 0 or > 0 and re>0
		else {
			// initiate circles
			Circle re_c = new ReCircle(this.getReNorm());
			Circle im_c = new ImCircle(this.getImNorm());
			// get intersections
			// we get 4 values back but only want 2 intersection points
			double[] tmpArray = re_c.intersectionCircle(im_c);
			double x3a = tmpArray[0];
			double y3a = tmpArray[1];
			double x3b = tmpArray[2];
			double y3b = tmpArray[3];
			// get the intersection that is the point
			if (this.im > 0) {
				x0 = x3b;
				y0 = y3b;
			}
			else {
				x0 = x3a;
				y0 = y3a;
			}
		}
		returnArray[0] = x0;
		returnArray[1] = y0;
		return returnArray;
	}

	/**
	 * The result switches between impedance and admittance and keeps Z0: 1/(re+j*im) = (re -
	 * j*im)/(re^2+im^2), so 3+4j -> 0.12-0.16j. Because im == 0 is tested first, infinity+0j takes
	 * the 1/re branch and gives 0.
	 */
	public SmithPoint invertPoint() {
		// { Method to return inverse of given smith point}
		// give the point back
		SmithPoint returnPoint;
		// 0 goes to infinity
		if (this.re == 0 && this.im == 0) {
			if (this.isImpedance) {
				returnPoint = new SmithPoint(this.name.substring(1),
						Double.POSITIVE_INFINITY, 0, this.Z0OfThisPoint, false);
			} else
				returnPoint = new SmithPoint(this.name.substring(1),
						Double.POSITIVE_INFINITY, 0, this.Z0OfThisPoint, true);
		}
		// these cases we check for before infinity
		// real numbers only
		else if (this.im == 0) {
			if (this.isImpedance) {
				returnPoint = new SmithPoint(this.name.substring(1), 1 / re, 0,
						this.Z0OfThisPoint, false);
			} else
				returnPoint = new SmithPoint(this.name.substring(1), 1 / re, 0,
						this.Z0OfThisPoint, true);
		}
		// infinity goes to 0
		else if (this.re == Double.POSITIVE_INFINITY) {
			if (this.isImpedance) {
				returnPoint = new SmithPoint(this.name.substring(1), 0, 0,
						this.Z0OfThisPoint, false);
			} else
				returnPoint = new SmithPoint(this.name.substring(1), 0, 0,
						this.Z0OfThisPoint, true);
		} else
		// regular math
		{
			if (this.isImpedance) {
				returnPoint = new SmithPoint(this.name.substring(1), this.re
						/ (this.re * this.re + this.im * this.im),
						-this.im / (this.re * this.re + this.im * this.im),
						this.Z0OfThisPoint, false);
			} else
				returnPoint = new SmithPoint(this.name.substring(1), this.re
						/ (this.re * this.re + this.im * this.im),
						-this.im / (this.re * this.re + this.im * this.im),
						this.Z0OfThisPoint, true);
		}
		return returnPoint;
	}

}
