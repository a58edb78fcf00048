package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SftpClientTest {

    @Test
    void executeSetsAndReadsSettingsAndEventsCarryTheListenersAnswers()
    {
        List<String> events = new ArrayList<>();
        SftpListener listener = (SftpListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { SftpListener.class }, (proxy, method, args) -> {
                    events.add(method.getName());
                    if(method.getName().equals("onServerAuthentication")) ((boolean[]) args[6])[0] = true;
                    if(method.getName().equals("onKeyboardInteractive")) ((String[]) args[3])[0] = "secret";
                    return null;
                });
        SftpClient client = new SftpClient(listener);
        assertEquals("22", client.execute("Port"));
        assertEquals("2", client.execute("AuthMode"));
        assertEquals("", client.execute("Host"));
        assertEquals("", client.execute("Host=sftp.example.test"));
        assertEquals("sftp.example.test", client.execute("host"));
        assertThrows(SettingRuntimeException.class, () -> client.execute("NoSuchSetting"));
        assertEquals(List.of("onError"), events);

        boolean[] accept = { false };
        client.onServerAuthentication(new byte[] { 1 }, "fingerprint", "ssh-ed25519", "", "", "", accept);
        String[] response = { "" };
        client.onKeyboardInteractive("login", "", "Password: ", response, false);
        assertTrue(accept[0]);
        assertEquals("secret", response[0]);

        boolean[] refused = { false };
        new SftpClient().onServerAuthentication(new byte[] { 1 }, "fingerprint", "ssh-ed25519", "", "", "", refused);
        assertFalse(refused[0]);
    }
}
