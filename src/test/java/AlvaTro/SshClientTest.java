/*
 * Checks that SshClient reads back its default settings as strings and throws
 * SettingRuntimeException for an unknown name. It also checks that events go to an SshListener
 * only when one is passed to the constructor.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SshClientTest {

	@Test
	void defaultsReadBackAndEventsReachTheListenerOnlyWhenOneIsSet() {
		List<String> events = new ArrayList<>();
		SshListener listener = (SshListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SshListener.class }, (proxy, method, args) -> {
					events.add(method.getName());
					return null;
				});
		SshClient client = new SshClient(listener);
		assertEquals("22", client.readString("Port"));
		assertEquals("60", client.readString("Timeout"));
		assertEquals("2", client.readString("ProtocolVersion"));
		assertTrue(client.readString("CipherAlgorithms").startsWith("aes256-ctr,aes192-ctr,"));
		assertThrows(SettingRuntimeException.class, () -> client.readString("NoSuchSetting"));
		client.onBanner("Welcome");
		// The failed unknown-setting read reports logError to the listener before the banner is
		// forwarded.
		assertEquals(List.of("logError", "onBanner"), events);

		SshClient alone = new SshClient();
		assertThrows(SettingRuntimeException.class, () -> alone.readString("NoSuchSetting"));
		// Without a listener the same calls must still work, and the unknown read throws as
		// before.
		alone.onBanner("Welcome");
	}
}
