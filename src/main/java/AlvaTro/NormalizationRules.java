/*
 * Rules that never normalize identifiers; DEFAULT is the shared instance.
 */
package AlvaTro;

public class NormalizationRules
{
	public static final NormalizationRules DEFAULT = new NormalizationRules();

	public boolean normalizeIdentifiers()
	{
		return false;
	}
}
