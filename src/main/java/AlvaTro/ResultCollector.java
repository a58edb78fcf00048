package AlvaTro;

public class ResultCollector
{
}
