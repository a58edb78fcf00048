/*
 * Names STRING as the default ConnectionUtil value type.
 */
package AlvaTro;

public class TypeCodes
{
	public static final ConnectionUtil.ValueType DEFAULT_TYPE = ConnectionUtil.ValueType.STRING;
}
