package AlvaTro;

/**
 * The URL of the page an operation reads next; empty when there is none.
 */
public class PageProvider
{
	private String nextUrl;

	public void setNextUrl(String nextUrl)
	{
		this.nextUrl = nextUrl;
	}

	public String getNextUrl()
	{
		return nextUrl;
	}
}
