package AlvaTro;

public interface PagingAwareProperties extends Request
{
}
