package AlvaTro;

public class ExecuteOperationStep
{
}
