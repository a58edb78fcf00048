package AlvaTro;

/**
 * The metrics a caller of a modification command asks for.
 */
public class ExecutionMetrics
{
}
