package AlvaTro;

/**
 * Callback that receives alerts as a numeric level and a message text.
 */
public interface SessionHandler {

  void onAlert(int level, String message);
}
