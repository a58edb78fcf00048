/*
 * Holds an output stream and a result item, the latter read through getResult.
 */
package AlvaTro;

import java.io.OutputStream;

public class ServiceResponse {

	public OutputStream out;
	ResultItem result;

	public ResultItem getResult() {
		return result;
	}
}
