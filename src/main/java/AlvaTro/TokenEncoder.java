/*
 * Joins authz, user and password with NUL characters, turning a null authz into an empty string,
 * and encodes the result unless mode is -1.
 */
package AlvaTro;

class TokenEncoder extends BaseEncoder {

  public String encodeCredentials(String user, String password, String authz) {
    String token = (authz == null ? "" : authz) + '\0' + user + '\0' + password;
    if (mode != -1) {
      token = UnsafeUtil.encode(mode, token);
      if (mode == 1) {
        // Strip line breaks from the encoded output.
        token = token.replace("\r", "").replace("\n", "");
      }
    }
    return token;
  }

}
