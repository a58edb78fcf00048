package AlvaTro;

/**
 * Receives each row of a response, its nested names joined with '_' (@attributes_stat).
 */
public interface ResponseCallback
{
	void onResponse(ColumnMap response) throws ApiException;
}
