/*
 * Turns an encodable item, or a result together with options, into a string.
 */
package AlvaTro;

public interface ResponseEncoder {

	String encodeItem(EncodableItem item);

	String encodeResult(EncodableItem result, Object options);
}
