package AlvaTro;

public interface PagingAwareProperties extends Request
{
	/**
	 * Whether the provider's options turn the given option on for this connection (ClientPagingMode...).
	 */
	default boolean isEnabled(PropertyKey key)
	{
		return Boolean.TRUE.equals(getConnection().getContext().getOptions().get(key));
	}
}
