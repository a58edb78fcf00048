package AlvaTro;

/**
 * The kinds of steps the engine runs on the rows it holds.
 */
public enum StepType
{
	Distinct
}
