/*
 * Criteria type with no members except one shared default instance, defaultCriteria.
 */
package AlvaTro;

public class SqlCapabilityCriteria
{
	public static final SqlCapabilityCriteria defaultCriteria = new SqlCapabilityCriteria();
}
