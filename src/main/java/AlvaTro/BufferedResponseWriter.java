/*
 * Encodes result items or whole responses as text, converts the text to bytes and writes it to the
 * response stream. Each write appends to the buffer and flushes at once, so the buffer holds at
 * most one call's text. A null or empty encoding writes nothing.
 */
package AlvaTro;

public class BufferedResponseWriter implements ResponseWriter
{
	private ResponseEncoder encoder = null;
	private StringBuffer buffer = new StringBuffer();
	public BufferedResponseWriter(ResponseEncoder encoder) {
		this.encoder = encoder;
	}
	
	@Override
	public void write(ServiceResponse response,ResultItem source) throws ApiException {	
		
		EncodableItem smartTable = new EncodableItem(source);	
		// Items written one at a time are encoded without a header.
		smartTable.setHeader(false);					
		String text = encoder.encodeItem(smartTable);	
		if(text != null && !text.equals(""))	
		{					
			this.buffer.append(text);
			flushBuffer(response);	
		}
	}

	private void flushBuffer(ServiceResponse response) throws ApiException {
		try
		{
			byte buf[] = TextEncoding.toBytes(this.buffer.toString());	
			if(response.out != null)
			{
				response.out.write(buf);	
				response.out.flush();		
			}
			// The buffer is replaced after the write, so the text is dropped even when the
			// response has no stream.
			this.buffer = new StringBuffer();	
		}catch (Exception e)
		{
			throw new ApiException("rsb:repsonse","Unable to write to the response."+			
					"The write failed because of the following error." + ErrorText.describe(e));
		}
	}
	
	@Override
	public void writeResponse(ServiceResponse response) throws ApiException {		
		String text = encoder.encodeResult(new EncodableItem(response.getResult()), 	null);
		if(text != null && !text.equals(""))
		{						
			this.buffer.append(text);
			flushBuffer(response);			
		}
	}
}
