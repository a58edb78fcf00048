package AlvaTro;

public class ProviderOperationCaller
{
}
