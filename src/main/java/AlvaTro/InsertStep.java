package AlvaTro;

public class InsertStep
{
}
