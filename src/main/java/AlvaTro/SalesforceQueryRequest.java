/*
 * Prepares a JSON query request. initialize creates the collaborators and may load the table
 * schema, and configure then applies settings to the query object. sendRequest runs the HTTP call
 * and passes each response row to a callback. buildQueryString turns the query's parameters into
 * an encoded query string.
 */
package AlvaTro;

public class SalesforceQueryRequest extends BaseRequest
{
    protected PardotQuery jsonParams;
    protected QueryType xmlParams;
    protected ConfigSource inputs = new ConfigSource();
    protected ResultCollector output;
    protected PardotQuery urlBuilder;
    protected RequestContext session, client;
    protected HttpRequest httpRequest, request;

    @Override
    public void initialize() throws ApiException {
        resultCollector = new ResultCollector();
        jsonParams = new PardotQuery();
        query = jsonParams;
        requestHandler = new PardotRequestHandler();
        output = resultCollector;
        urlBuilder = jsonParams;
        // session and client point to the same context, and the next line makes request and
        // httpRequest one object. jsonParams, query and urlBuilder likewise share one query
        // object, so a change made through one name shows through the others.
        session = client = context;
        request = httpRequest = new HttpRequest();
        // The schema is loaded only for a non-empty table name when no loaded cached schema
        // exists, with "#temp" removed from the name first.
        if (!Strings.isNullOrEmpty(tableName) && (cachedSchema == null || !cachedSchema.isLoaded())) {
            tableSchema = ConnectionUtil.getTableSchema(connection, Strings.replace(tableName, "#Temp".toLowerCase(), ""), true);
        }
    }

    @Override
    public void configure(final RequestContext context) throws ApiException {
        errorPaths = new String[] { "/json/err" };
        errorCodePaths = new String[] { "/json/@attributes/err_code" };
        super.configure(context);
        responseOptions.setFormat(ResponseFormat.JSON);
        settings.set("valuedelimiter", connectionSettings.get("valuedelimiter"));
        if (tableSchema != null) {
            jsonParams.trackMinimum(tableSchema);
            jsonParams.setApiObject(tableSchema.getAttribute("other:object"));
        }
        // Version 3 is chosen only when the schema setting matches the v3 schema name, ignoring
        // case; anything else gives 4.
        jsonParams.setVersion(Strings.equalsIgnoreCase(settings.get("schema"), "salesforcepardotv3") ? "3" : "4");
        jsonParams.setOutput(settings.get("ResponseMode"));
        jsonParams.setSandbox(Strings.toBoolean(settings.get("IsDemoAccount"), false));
        jsonParams.prepareOperation();
    }

    protected String buildQueryString() throws ApiException {
        final StringBuilder sb = new StringBuilder();
        for (final String name : jsonParams.getParamNames()) {
            final ColumnInfo columnInfo = jsonParams.getColumnInfos().get(name);
            // Each pair uses the metadata's internal-name attribute, falling back to the column
            // name, and the URL-encoded String.valueOf of the value, so a null value is sent as
            // "null".
            sb.append(Strings.ifEmpty((columnInfo.getMetadata() == null) ? null : columnInfo.getMetadata().getAttribute("other:internalname"), columnInfo.getName())).append("=").append(Strings.urlEncode(String.valueOf(columnInfo.getValue()))).append("&");
        }
        // Drops the trailing &, e.g. "a=1&b=2&" becomes "a=1&b=2"; with no parameters the result
        // is an empty string.
        return (sb.length() == 0) ? "" : sb.substring(0, sb.length() - 1);
    }

    // Sends a stored procedure's request and hands each row of the response (the whole JSON object) to the callback.
    protected void sendRequest(RequestContext session, ConfigSource inputs, ResponseCallback callback, HttpRequest request) throws ApiException {
        JsonReader reader = new JsonReader();
        reader.setRepeatPath("/json");
        setTimeout(session.getConnection().getTimeout());
        for (final ConfigSource row : reader.read(execute(session, request))) {
            callback.onResponse(row);
        }
    }

    protected void send(RequestContext client, ConfigSource inputs, ResultHandler handler, HttpRequest request) throws ApiException {
        sendRequest(client, inputs, handler, request);
    }

    @Override
    public boolean supports(final CommandType commandType) {
        // Adds GETDELETED to whatever the base class supports.
        return super.supports(commandType) || commandType == CommandType.GETDELETED;
    }
}
