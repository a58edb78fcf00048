/*
 * Names the provider properties that ProviderCapabilities can be asked about.
 */
package AlvaTro;

public enum ProviderProperty
{
	DeleteOptimizationBehavior, SupportDeleteAll, BatchOperationMode
}
