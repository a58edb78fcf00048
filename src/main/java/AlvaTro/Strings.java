/*
 * Exposes the StringUtils helpers under the second class name Strings and adds nothing of its own.
 */
package AlvaTro;

public class Strings extends StringUtils
{
}
