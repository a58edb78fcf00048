package AlvaTro;

public class UpdateStep
{
}
