/*
 * A QueryEvaluator subtype that adds or overrides nothing.
 */
package AlvaTro;

public class V5QueryEvaluator extends QueryEvaluator
{
}
