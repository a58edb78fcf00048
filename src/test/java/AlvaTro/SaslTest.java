package AlvaTro;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Base64;
import java.util.Map;
import javax.security.auth.callback.Callback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.sasl.AuthorizeCallback;
import javax.security.sasl.Sasl;
import javax.security.sasl.SaslException;
import javax.security.sasl.SaslServer;
import org.junit.jupiter.api.Test;

class SaslTest {
  static final String RFC_CHALLENGE = "realm=\"elwood.innosoft.com\",nonce=\"OA6MG9tEQGm2hh\",qop=\"auth\",algorithm=md5-sess,charset=utf-8";

  // The IMAP example of RFC 2831, section 4.
  @Test
  void digestAnswersRfc2831Example() {
    DigestAuthenticator digest = new DigestAuthenticator();
    digest.setUri("imap/elwood.innosoft.com");
    digest.setCnonce("*OA6MHXh6VqTrRk");
    digest.processChallenge(RFC_CHALLENGE);
    assertEquals("username=\"chris\",realm=\"elwood.innosoft.com\",nonce=\"OA6MG9tEQGm2hh\",cnonce=\"OA6MHXh6VqTrRk\",nc=00000001,"
        + "qop=auth,digest-uri=\"imap/elwood.innosoft.com\",response=d388dad90d4bbd760a152321f2143af7,charset=utf-8",
        digest.buildAuthorization("chris", "secret", null));
  }

  @Test
  void digestWrapsTokensInBase64() {
    DigestAuthenticator digest = new DigestAuthenticator();
    digest.wrapAlgorithm = 1;
    digest.setUri("imap/elwood.innosoft.com");
    digest.setCnonce("*OA6MHXh6VqTrRk");
    digest.processChallenge(Base64.getMimeEncoder(20, "\r\n".getBytes()).encodeToString(RFC_CHALLENGE.getBytes()));
    String response = new String(Base64.getDecoder().decode(digest.buildAuthorization("chris", "secret", null)));
    assertTrue(response.contains(",response=d388dad90d4bbd760a152321f2143af7,"), response);
  }

  // The JDK's DIGEST-MD5 server checks the response and sends rspauth; without utf8 it sends no charset.
  static void loginToJdkServer(boolean utf8, String password) throws Exception {
    SaslServer server = Sasl.createSaslServer("DIGEST-MD5", "imap", "mail.example",
        Map.of("com.sun.security.sasl.digest.utf8", String.valueOf(utf8)), callbacks -> {
          for (Callback callback : callbacks) {
            if (callback instanceof PasswordCallback) ((PasswordCallback)callback).setPassword("secret".toCharArray());
            if (callback instanceof AuthorizeCallback) ((AuthorizeCallback)callback).setAuthorized(true);
          }
        });
    DigestAuthenticator digest = new DigestAuthenticator();
    digest.setUri("imap/mail.example");
    String challenge = new String(server.evaluateResponse(new byte[0]));
    assertEquals(utf8, challenge.contains("charset=utf-8"));
    digest.processChallenge(challenge);
    String rspauth = new String(server.evaluateResponse(digest.buildAuthorization("chris", password, null).getBytes()));
    digest.processChallenge(rspauth);
    assertEquals("chris", server.getAuthorizationID());
    assertEquals(rspauth, "rspauth=" + digest.getRspAuth());
  }

  @Test
  void digestLogsIntoJdkServer() throws Exception {
    loginToJdkServer(true, "secret");
    loginToJdkServer(false, "secret");
    assertThrows(SaslException.class, () -> loginToJdkServer(true, "guess"));
  }

  // The examples of RFC 4616, section 4.
  @Test
  void plainTokenRawAndBase64() {
    TokenEncoder encoder = new TokenEncoder();
    assertEquals("\0tim\0tanstaaftanstaaf", encoder.encodeCredentials("tim", "tanstaaftanstaaf", null));
    encoder.mode = 1;
    assertEquals("AHRpbQB0YW5zdGFhZnRhbnN0YWFm", encoder.encodeCredentials("tim", "tanstaaftanstaaf", null));
    assertEquals("VXJzZWwAS3VydAB4aXBqM3BsbXE=", encoder.encodeCredentials("Kurt", "xipj3plmq", "Ursel"));
  }
}
