/*
 * An ErrorFactory that adds nothing of its own, under a provider-specific name.
 */
package AlvaTro;

public class ProviderErrors extends ErrorFactory
{
}
