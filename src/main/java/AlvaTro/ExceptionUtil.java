/*
 * A class that adds no members to StringUtils and inherits what StringUtils declares.
 */
package AlvaTro;

public class ExceptionUtil extends StringUtils
{
}
