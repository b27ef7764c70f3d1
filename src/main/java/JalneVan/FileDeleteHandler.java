/*
 * Deletes a remote file by sending an HTTP DELETE with an empty body to files/<FileID>, and emits
 * a single Success row when the response is 200 or 204.
 */
package JalneVan;

public class FileDeleteHandler implements BatchCapable {
	private int statusCode;
	private String fileId;

	@Override
	public void execute(RequestContext oc)
		throws QueryException
	{
		fileId = oc.getInput("FileID");
		HttpRequest httpUtils = new HttpRequest(oc);
		httpUtils.setMethod("DELETE");
		httpUtils.setPath(
		             "files/" + fileId);
		httpUtils.setBody(
		           "");
		if(StringUtils.isNullOrEmpty(fileId))
			throw ParameterException.missingParameter(oc, "FileID");
		httpUtils.send();
		statusCode = httpUtils.getStatusCode();
		// Any other status emits no row and throws nothing.
		if(statusCode == 200 || statusCode == 204)
		{
			oc.beginRow();
			oc.setValue("Success", "true");
			oc.emitRow();
		}
	}

	@Override
	public String getTagName()
	{
		return null;
	}
}
