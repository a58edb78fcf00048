package AlvaTro;

public interface DataListener
{
	/** Response data; type 1 is the body. */
	void onData(int type, byte[] bytes, int off, int len);
}
