/*
 * Checks TlsSessionWrapper's default properties, which are returned as strings. It also checks
 * that an unknown property name throws SettingRuntimeException and that onAlert passes the level
 * and message unchanged to the listener's reportAlert.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TlsSessionWrapperTest {

	@Test
	void settingsPropertiesAndAlerts() {
		StringBuilder alerts = new StringBuilder();
		TlsSessionWrapper session = new TlsSessionWrapper(new NoOpListener() {
			public void reportAlert(int level, String message) {
				alerts.append(level).append(' ').append(message);
			}
		});
		assertEquals("TLSv1.3", session.getProperty("Version"));
		assertEquals("true", session.getProperty("SessionTickets"));
		assertEquals("false", session.getProperty("LegacyMode"));
		assertEquals("0", session.getProperty("SessionCacheSize"));
		assertThrows(SettingRuntimeException.class, () -> session.getProperty("NoSuchProperty"));
		session.onAlert(1, "close_notify");
		assertEquals("1 close_notify", alerts.toString());
	}
}
