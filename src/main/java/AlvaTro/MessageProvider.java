package AlvaTro;

import java.util.Hashtable;

public class MessageProvider implements MessageSource {

  public static MessageProvider instance = new MessageProvider();

  private Hashtable<String, String> overrides;

  public MessageProvider() {
    overrides = new Hashtable<String, String>();
  }

  // Static helper method for creating exceptions from error codes and messages.
  public static ApiException createError(String code, String template, Object... args) {
    return MessageFactory.createError(MessageProvider.instance, code, template, args);
  }

  // MessageSource Implementation

  @Override
  public String getMessage(String source, String code) {
    String result = code;
    if (source.equals(MessageFactory.OVERRIDE_SOURCE)) {
      // A stored non-empty override replaces the default message.
      String override = overrides.get(code);
      if (!StringUtils.isNullOrEmpty(override)) {
        result = override;
      }
    }
    return result;
  }

}
