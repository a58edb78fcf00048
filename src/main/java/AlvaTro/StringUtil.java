/*
 * Adds nothing to StringUtils; its static helpers are reachable through this name.
 */
package AlvaTro;

public class StringUtil extends StringUtils
{
}
