/*
 * A step that setLastPage tells whether it is on its last page.
 */
package AlvaTro;

public interface RetryableStep
{
	void setLastPage(boolean lastPage) throws ApiException;
}
