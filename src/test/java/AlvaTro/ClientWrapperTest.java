/*
 * Checks that string settings given to DefaultSoapRequest reach the StorageClient it wraps as
 * numeric codes. That client is read through reflection. It also checks that payloads are stored
 * apart from the caller's array, that bad enum names or null throw, and that onError reaches the
 * supplied RequestSettings.
 */
package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import org.junit.jupiter.api.Test;

class ClientWrapperTest {

	/**
	 * client is private to ClientWrapper, so reflection is the only way to read it;
	 * DefaultSoapRequest is passed where a ClientWrapper is expected.
	 */
	private static StorageClient clientOf(ClientWrapper wrapper) throws ReflectiveOperationException {
		Field field = ClientWrapper.class.getDeclaredField("client");
		field.setAccessible(true);
		return (StorageClient) field.get(wrapper);
	}

	@Test
	void settingsLandWhereTheyAreRead() throws Exception {
		String[] errors = new String[1];
		DefaultSoapRequest request = new DefaultSoapRequest(new RequestSettings() {
			@Override
			public void onError(String message) {
				errors[0] = message;
			}
		});
		StorageClient client = clientOf(request);
		// Values present straight after construction, before any setter runs.
		assertEquals("us-east-1", client.region);
		assertEquals(60, client.idleTimeout);
		assertFalse(client.loadingDefaults);

		request.setProxyType("SOCKS5");
		request.setProxyPort(1080);
		request.setProxyHost("proxy.local");
		request.setAuthType("NTLM");
		request.setPersistMode("TUNNEL");
		request.setPartSize(5);
		request.setServiceProvider("CLOUDFLARE_R2");
		request.setServer("storage.local");
		// Enum names map to codes: SOCKS5 to 3, NTLM to 4, TUNNEL to 3, CLOUDFLARE_R2 to 10.
		assertEquals(3, client.getProxy().type);
		assertEquals(1080, client.getProxy().port);
		assertEquals("proxy.local", client.getProxy().host);
		assertEquals(4, client.getSettings().authType);
		assertEquals(3, client.getSettings().persistMode);
		assertEquals(5, client.getSettings().partSize);
		assertEquals(10, client.serviceType);
		assertEquals("storage.local", client.server);

		byte[] payload = {1, 2};
		request.setPayload(payload);
		// Changing the caller's array after setPayload must not change what getPayload returns.
		payload[0] = 9;
		assertArrayEquals(new byte[] {1, 2}, request.getPayload());

		SettingRuntimeException e = assertThrows(SettingRuntimeException.class, () -> request.setAuthType("KERBEROS"));
		assertEquals("The Enum string value 'KERBEROS' is invalid.", e.getMessage());
		assertThrows(SettingRuntimeException.class, () -> request.setProxyType(null));

		request.onError("lost");
		assertEquals("lost", errors[0]);
	}
}
