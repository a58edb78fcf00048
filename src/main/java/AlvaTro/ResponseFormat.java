/*
 * The formats a response can take; JSON is the one constant.
 */
package AlvaTro;

public enum ResponseFormat
{
	JSON
}
