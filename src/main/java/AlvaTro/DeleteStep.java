package AlvaTro;

public class DeleteStep
{
}
