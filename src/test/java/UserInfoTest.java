import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Jobs 18 and 19: the user's label, the ID of a point, and the licence date.
 */
public class UserInfoTest {

	@Test
	public void labelAndIdOfAPointForThisUser() throws Exception {
		UserInfo user = new UserInfo();
		user.InitUserLabel();
		assertTrue(user.label.startsWith(user.ip + " " + System.getProperty("user.name")));
		// also where the host name resolves to loopback, which has no hardware address
		assertTrue(user.mac.length >= 6);
		SmithPoint p = new SmithPoint("1", 75, 10, 50, true);
		int id = user.getID(p);
		assertTrue(user.verifyID(id, p));
		assertFalse(user.verifyID(id + 1, p));
	}

	@Test
	public void licenceDateHasPassed() {
		assertFalse(new UserInfo().checkDate());
	}
}
