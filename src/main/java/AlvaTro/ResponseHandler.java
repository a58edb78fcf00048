/*
 * Callback that receives a finished service response and may raise ApiException.
 */
package AlvaTro;

public interface ResponseHandler {
	public void handle(ServiceResponse response) throws ApiException;	
}
