/*
 * Builds a POST asking the remote email API to send an email to one prospect or list, then reports
 * whether the reply's stat attribute was ok. Inputs are checked in groups: a recipient, then a
 * template or full text content, then a sender, and each group raises an error when none of its
 * options is complete. The optional reply-to, operational and HTML fields are added last.
 */
package AlvaTro;

public class SendEmailCommand extends SalesforceQueryRequest implements Operation,ResultHandler
{
	@Override
	public void execute(RequestContext requestContext) throws ApiException {
		
		initialize(requestContext);

		String campaignId = inputs.get("campaignId");
		jsonParams.add("campaign_id",campaignId);
		
		String prospectId = inputs.get("prospectId");
		String prospectEmail = inputs.get("prospectEmail");
		String listId = inputs.get("listId");
		
		// Recipients are tried in order: prospect id, then prospect email, then list. Only the
		// first one present is used, and the two prospect forms also extend the URL path.
		if(!StringUtils.isNullOrEmpty(prospectId)) {
			jsonParams.appendPath("/prospect_id/"+prospectId);
			jsonParams.add("prospect_id",prospectId);
		}
		else if(!StringUtils.isNullOrEmpty(prospectEmail)) {
			// The email is URL-encoded in the path but added to the parameters unencoded.
			jsonParams.appendPath("/prospect_email/"+StringUtils.urlEncode(prospectEmail));
			jsonParams.add("prospect_email",prospectEmail);
		}
		else if(!StringUtils.isNullOrEmpty(listId)) {
			jsonParams.add("list_ids[]",listId);
		}
		else
			throw new ApiException("500",StringUtils.format("One of the following should be specified: {0}", StringUtils.join(" or ", new String[] {"ProspectId", "ProspectEmail", "ListIDs"})));
		
		
		String emailTemplateId = inputs.get("templateId");
		String textContent = inputs.get("textContent");
		String name = inputs.get("name");
		String subject = inputs.get("subject");
		String fromEmail = inputs.get("fromEmail");
		String fromName = inputs.get("fromName");
		String fromUserId = inputs.get("fromUserId");
		
		// When a template id is given, the text content, name, subject and sender inputs are not
		// checked or sent.
		if(!StringUtils.isNullOrEmpty(emailTemplateId))
			jsonParams.add("email_template_id",emailTemplateId);
		else if(StringUtils.isNullOrEmpty(textContent) || StringUtils.isNullOrEmpty(name) || StringUtils.isNullOrEmpty(subject))
			throw new ApiException("500",StringUtils.format("One of the following should be specified: {0}", StringUtils.join(" or ", new String[] {"EmailTemplateId", "(TextContent & Name & Subject)"})));
		else {
			jsonParams.add("text_content",textContent);
			jsonParams.add("name",name);
			jsonParams.add("subject",subject);
			
			// The sender email and name are used only as a pair; without both, a sender user id is
			// required.
			if(!StringUtils.isNullOrEmpty(fromEmail) && !StringUtils.isNullOrEmpty(fromName)) {
				jsonParams.add("from_email",fromEmail);
				jsonParams.add("from_name",fromName);
			}
			else if(!StringUtils.isNullOrEmpty(fromUserId))
				jsonParams.add("from_user_id",fromUserId);
			else
				throw new ApiException("500",StringUtils.format("One of the following should be specified: {0}", StringUtils.join(" or ", new String[] {"(FromEmail & FromName)", "FromUserId"})));
		}
		
		String replyto_email = inputs.get("replyToEmail");
		String operational_email = inputs.get("operationalEmail");
		String html_content = inputs.get("htmlContent");
		
		if(!StringUtils.isNullOrEmpty(replyto_email))
			jsonParams.add("replyto_email", replyto_email);
		if(!StringUtils.isNullOrEmpty(operational_email))
			jsonParams.add("operational_email", operational_email);
		if(!StringUtils.isNullOrEmpty(html_content))
			jsonParams.add("html_content", html_content);
			
		// The object and action are set before build, which produces the request URL.
		jsonParams.setObject("email");
		jsonParams.setAction("send");
		
		httpRequest.setUrl(jsonParams.build());
		httpRequest.setMethod("POST");
		httpRequest.setBody(buildQueryString());
		
		send(client,inputs,this,httpRequest);
		return;
	}		
			
	@Override
	public void onResponse(ConfigSource response) throws ApiException {
		
		// Example: a stat of OK yields Success true; any other value yields false.
		boolean status = StringUtils.equalsIgnoreCase(response.get("@attributes_stat"), "ok");
		output.set("Success", StringUtils.fromBoolean(status));
		output.writeRow();
	}
	
	@Override
	public String getResponseSuffix()
	{
		return "";
	}
}
