package AlvaTro;

public class SalesforceQueryRequest extends BaseRequest
{
    protected PardotQuery jsonParams;
    protected QueryType xmlParams;

    @Override
    public void initialize() throws ApiException {
        resultCollector = new ResultCollector();
        jsonParams = new PardotQuery();
        query = jsonParams;
        requestHandler = new PardotRequestHandler();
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
        jsonParams.setVersion(Strings.equalsIgnoreCase(settings.get("schema"), "salesforcepardotv3") ? "3" : "4");
        jsonParams.setOutput(settings.get("ResponseMode"));
        jsonParams.setSandbox(Strings.toBoolean(settings.get("IsDemoAccount"), false));
        jsonParams.prepareOperation();
    }

    protected String buildQueryString() throws ApiException {
        final StringBuilder sb = new StringBuilder();
        for (final String name : jsonParams.getParamNames()) {
            final ColumnInfo columnInfo = (ColumnInfo)jsonParams.getColumnInfos().get(name);
            sb.append(Strings.ifEmpty((columnInfo.getMetadata() == null) ? null : columnInfo.getMetadata().getAttribute("other:internalname"), columnInfo.getName())).append("=").append(java.net.URLEncoder.encode(columnInfo.getValue(), java.nio.charset.StandardCharsets.UTF_8)).append("&");
        }
        return (sb.length() == 0) ? "" : sb.substring(0, sb.length() - 1);
    }

    @Override
    public boolean supports(final CommandType commandType) {
        return super.supports(commandType) || commandType == CommandType.GETDELETED;
    }
}
