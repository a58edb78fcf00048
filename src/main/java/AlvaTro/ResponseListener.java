/*
 * Callbacks for the pieces of a parsed response: faults, raw bytes, results, key/value pairs,
 * attributes, elements, flags, status, codes, counts, character data and typed values. Only
 * onChars may throw a checked exception.
 */
package AlvaTro;

public interface ResponseListener
{
	void onFault(int errorCode, String faultString);

	void onBytes(byte[] bytes, String name, String contentType, String encoding, boolean[] flags);

	void onResult(String value);

	void onPair(String key, String value);

	void onAttribute(String name, int type, String value);

	void onElement(String element, String path, String name, String value, String type, boolean f);

	void onFlags(String tag, boolean[] flags);

	void onStatus(int statusCode, String statusMessage);

	void onCount(int count);

	void onCode(int statusCode);

	void onChars(char[] ch, int start, int length) throws Exception;

	void onInfo(int type, String value);

	void onNamed(String attributeType, int attributeSubType, String value);
}
