/*
 * Builds form-encoded requests that carry a business-unit header. On failure it parses the
 * response strictly and maps known error codes to exceptions: code 66 raises MatchRule, and codes
 * in errorCodes raise ApiErrorException. Any other code falls through to the base error handling.
 */
package AlvaTro;

public class PardotRequestHandler extends BaseHandler {

  /**
   * Codes are compared as exact strings against the parsed code.
   */
  private static final String[] errorCodes = {
    "3", "4", "10", "11", "12", "16", "24", "35", "38", "39", "48", "55", "61", "68", "77", "79", "86", "92", "97", "110"
  };

  @Override
  public RequestBody buildBody() throws ApiException {
    FormRequestBody body = new FormRequestBody(settings);
    body.encoder.setContentType(ContentTypes.FORM);

    // The delimiter is overridden only when valuedelimiter is non-empty; otherwise the encoder
    // keeps its own.
    if (!StringUtils.isNullOrEmpty(settings.getConfig().getValue("valuedelimiter"))) {
      body.encoder.setDelimiter(settings.getConfig().getValue("valuedelimiter"));
    }
    return body;
  }

  @Override
  public void prepare(RequestContext request) throws ApiException {
    super.prepare(request);
  }

  @Override
  public void applyHeaders() throws ApiException {
    headers.setContentType("application/x-www-form-urlencoded");
    headers.add("Pardot-Business-Unit-Id", settings.getValue("BusinessUnitID"));
  }

  @Override
  public void onError(Exception cause) throws ApiException {
    checkForErrors();
    super.onError(cause);
  }

  // Turns an error code found in the response into a specific exception.
  private void checkForErrors() throws ApiException {
    ResponseParser parser = new ResponseParser(request.getResponse(), headers);
    parser.setStrict(true);
    parser.setOptions(options.getErrorOptions());

    String message = parser.getMessage();
    // An empty message skips the code checks entirely, even if the response carries a code.
    if (!StringUtils.isNullOrEmpty(message)) {
      String code = parser.getCode();
      if (StringUtils.equals(code, "66")) {
        throw new MatchRule(code, message);
      }
      for (String errorCode : errorCodes) {
        if (errorCode.equals(code)) {
          throw new ApiErrorException(message);
        }
      }
    }
  }

}
