package AlvaTro;

public class GetDeletedStep
{
}
