package AlvaTro;

/**
 * The scope a modification command runs in, handed to its steps.
 */
public class ExecutionScope
{
}
