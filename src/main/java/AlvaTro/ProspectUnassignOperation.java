/*
 * Unassigns a prospect. It sends a POST to the prospect object's unassign operation with the
 * prospectId input in the path, then writes one output row whose Success column reflects the reply
 * status.
 */
package AlvaTro;

public class ProspectUnassignOperation extends SalesforceQueryRequest
    implements OperationHandler, ResponseCallback
{

    public ProspectUnassignOperation()
    {
    }

    @Override
    public void execute(RequestContext requestContext)
        throws ApiException
    {
        // Must run before inputs, urlBuilder, request and session are read below.
        initialize(requestContext);
        String id = inputs.get("prospectId");
        urlBuilder.setObject("prospect");
        urlBuilder.setOperation("unassign");
        // A missing prospectId is concatenated as the text null.
        urlBuilder.setPath((new StringBuilder()).append("/id/").append(id).toString());
        request.setMethod("POST");
        request.setUrl(urlBuilder.getUrl());
        sendRequest(session, inputs, this, request);
    }

    @Override
    public void onResponse(ColumnMap response)
        throws ApiException
    {
        // Success is true only when the stat attribute of the reply equals ok in any letter case.
        output.setValue("Success", StringUtils.fromBoolean(StringUtils.equalsIgnoreCase(response.get("@attributes_stat"), "ok")));
        output.writeRow();
    }

    @Override
    public String getDescription()
    {
        return "";
    }
}
