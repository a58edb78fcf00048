/*
 * Public mutable fields with no logic of their own; callers read and write them directly.
 */
package AlvaTro;

class ConnectionParams {

  public String host;
  public String user;
  public String password;
  public String database;
  public int port;

}
