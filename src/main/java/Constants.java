/*
 * Holds the shared messages, formatting objects and licence settings as static fields, which are
 * built once when the class loads. Dialogs show the messages, SmithPoint reuses df and symbols,
 * and UserInfo.checkDate compares the current time with endOfLicenseDate.
 */
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.ResourceBundle;

/**
 * This file contains all the constants that are used in the app.
 * 
 */
public class Constants {
	final static String jibberish = "Input not valid. \n"
			+ "Only numbers and a dot as decimal seperator are allowed.";
	/**
	 * Prints up to six decimals and drops trailing zeros, so 0.5 gives "0.5" and 1/3 gives
	 * "0.333333".
	 */
	static final DecimalFormat df = new DecimalFormat("#.######");
	/**
	 * If no "version" bundle is found, getBundle throws, so loading this class fails.
	 */
	static final ResourceBundle rb = ResourceBundle
			.getBundle("version");
	static final String noPointSelected = "There is no point selected";
	static final String errorNegValue = "Why so negative?";
	static final String errorNegReValue = "The Re part should be positive!";
	static final String errorNegReValueWhenAddToSelected = "The total Re part should be positive!";
	static final String unknownHost = "Unknown Host Exception";
	static final String errorSWR = "Shouldn't the SWR be at least 1?";
	static final String errorReflection = "The reflection should be between 0 and 1";
	static final String errorIntersecting = "The circles are not intersecting or"
			+ " totally intersecting";
	static final String errorZ0 = "Z0 should be bigger than 0.";
	static final String errorNotAGoodDATFile = "Your DAT file is "
			+ "corrupted. The parsing is very limited"
			+ " never alter it yourself";
	static final String errorNotAGoodID = "Your a student but you are not logged in with the same"
			+ " username on the same PC.";
	/**
	 * This one mutable instance is shared. SmithPoint sets its decimal and grouping separators
	 * before formatting.
	 */
	static final DecimalFormatSymbols symbols = new DecimalFormatSymbols();
	/**
	 * The deprecated Date constructor counts years from 1900 and months from zero.
	 */
	static final Date endOfLicenseDate = new Date(114, 9, 1);
	/**
	 * The date text is fixed when the class loads, using Date.toString in the default time zone.
	 */
	static final String noLongerValid = "The Full version is only "
			+ "valid until " + endOfLicenseDate + "\n"
			+ "You can still use the student edition";
	static final String openingMessage = "Note: The student edition adds a watermark \n"
			+ "and doesn't allow you to import gnssc files \n"
			+ "from another user.  \n" + "\n" + "Please select:";
}
