package AlvaTro;

public interface AuthStrategy
{
	String getAuthCode();

	void login2(RequestContext context) throws ApiException;
}
