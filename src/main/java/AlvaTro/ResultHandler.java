/*
 * A ResponseCallback whose ColumnMap callback casts the map to ConfigSource and forwards it.
 */
package AlvaTro;

public interface ResultHandler extends ResponseCallback
{
	void onResponse(ConfigSource response) throws ApiException;

	default void onResponse(ColumnMap response) throws ApiException
	{
		onResponse((ConfigSource)response);
	}
}
