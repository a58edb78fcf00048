/*
 * Writes a service response, with or without a result item as its source.
 */
package AlvaTro;

public interface ResponseWriter {

	void write(ServiceResponse response, ResultItem source) throws ApiException;

	void writeResponse(ServiceResponse response) throws ApiException;
}
