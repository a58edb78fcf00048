package AlvaTro;

public class PardotAuthStep
{
}
