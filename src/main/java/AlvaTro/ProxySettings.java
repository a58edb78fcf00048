/*
 * Holds proxy settings as plain strings, port and ssl included, with no parsing or checks.
 */
package AlvaTro;

public class ProxySettings {

	public String autoDetect;
	public String server;
	public String user;
	public String password;
	public String port;
	public String authScheme;
	public String ssl;
	public String firewallType;
}
