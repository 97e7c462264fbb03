import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.JOptionPane;

public class UserInfo {
	/** Message displayed if IP address couldn't be found */
	final static String unknownHost = "Unknown Host Exception";
	/** Message that will be displayed when the ID doesn't match */
	final static String errorNotAGoodID = "Your a student but you are not logged in with the same"
			+ " username on the same PC.";
	protected String label = null;
	protected InetAddress ip = null;
	protected byte mac[] = null;
	protected String username = null;
	public boolean isStudent = false;

	public UserInfo() {
		label = null;
		ip = null;
		mac = null;
		username = null;
		isStudent = false;

	}

	public void SetIsStudent(boolean isHe) {
		this.isStudent = isHe;

	}

	/**
	 * On UnknownHostException only the dialog runs. ip, label and mac stay null, so getID,
	 * verifyID and drawLabel need a successful call first.
	 */
	public void InitUserLabel() throws SocketException {
		try {
			// get the IP adress
			this.ip = InetAddress.getLocalHost();
			// get the username
			this.username = System.getProperty("user.name");
			// get the current date
			Date time = new Date();
			// the label for the drawing panel
			this.label = this.ip + " " + this.username + " " + time;
			// get the mac adress
			NetworkInterface network = NetworkInterface.getByInetAddress(this.ip);
			if (network != null)
				this.mac = network.getHardwareAddress();
			// an address on no card, or on loopback, has no MAC: take the first card that has one
			for (Enumeration<NetworkInterface> cards = NetworkInterface.getNetworkInterfaces(); this.mac == null
					&& cards.hasMoreElements();)
				this.mac = cards.nextElement().getHardwareAddress();
		} catch (UnknownHostException e) {
			JOptionPane.showMessageDialog(null, unknownHost, "?",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Needs at least 6 MAC bytes and a username of at least 4 characters. The bytes are signed. Re
	 * and Z0 are truncated to int, and the sum wraps silently on overflow.
	 */
	public int getID(SmithPoint p) {
		// getting the ID is a combination of the PC a selected point and his
		// property
		int id = (mac[0] + mac[1] + mac[2]) * (int) p.getRe()
				+ (mac[3] + mac[4]) * (int) p.Z0OfThisPoint + mac[5]
				+ this.username.charAt(0) + this.username.charAt(2)
				* this.username.charAt(3);
		return id;
	}

	/**
	 * This must stay identical to the getID formula, or valid IDs will be rejected.
	 */
	public boolean verifyID(int toVerify, SmithPoint p) {
		// recompute the ID the same way as getID
		int testID = (mac[0] + mac[1] + mac[2]) * (int) p.getRe()
				+ (mac[3] + mac[4]) * (int) p.Z0OfThisPoint + mac[5]
				+ this.username.charAt(0) + this.username.charAt(2)
				* this.username.charAt(3);
		if (testID == toVerify)
			return true;
		else
			return false;
	}

	public void drawLabel(Graphics2D g, double x0, double y0) {
		FontMetrics fm = g.getFontMetrics();
		// The label is centred horizontally on x0.
		g.drawString(this.label, (float) (x0 - fm.stringWidth(this.label) / 2),
				(float) y0);
	}

	public boolean checkDate() {
		boolean OK=false;
		// get the current date
		Date time = new Date();
		Date end = Constants.endOfLicenseDate;
		// valid only before the end of the license date
		OK =time.before(end);
		return OK;
	}
}
