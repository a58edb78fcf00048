/*
 * Wraps a result item with a header flag that starts true until setHeader changes it.
 */
package AlvaTro;

public class EncodableItem {

	final ResultItem item;
	boolean header = true;

	public EncodableItem(ResultItem item) {
		this.item = item;
	}

	public void setHeader(boolean value) {
		header = value;
	}
}
