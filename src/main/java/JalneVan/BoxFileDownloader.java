package JalneVan;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class BoxFileDownloader extends ResponseBuffer implements BatchCapable
{
	public static final String[] ERROR_PATHS = { "/json/message", "/json/context_info/errors/*/message" };
	public static final String[] STATUS_PATHS = { "/json/status" };

	private RequestContext context;
	private HttpExecutor httpRequest;
	private OutputStream os;
	private QueryException qe;

	@Override
	public void execute(RequestContext context) throws QueryException {
		this.context = context;
		String fileId = context.getParameter("FileID");
		if(StringUtils.isNullOrEmpty(fileId))
		{
			throw QueryError.missingParameter(context, "FileID");
		}

		ConnectionContext cc = (ConnectionContext) context.getObject("connection");
		/* optional 'DownloadTo' parameter */
		String downloadTo = context.getParameter("DownloadTo");
		boolean saveToDisk = StringUtils.isNullOrEmpty(downloadTo) ? false : true;

		if(saveToDisk)
		{
			cc.requirePermission("diskio", "DownloadFile");
		}

		OperationContext headers = context.getContext();
		StringUtils.copyParameters(context.getInput(), headers, false);
		StringUtils.setErrorPaths(headers, this.ERROR_PATHS, this.STATUS_PATHS);

		HttpRequest req = new HttpRequest(headers, ColumnUtils.getHttpOptions(context));
		req.setAuthorization("Bearer " + headers.getValue("accesstoken"));
		req.setAccept("*/*");
		req.setHeader("Expect", "100-Continue");
		req.setHeader("Proxy-Connection", "Keep-Alive");
		req.setOptions("CloseStreamAfterTransfer=FALSE");
		String userId = context.getParameter("AsUserId");
		if (!StringUtils.isNullOrEmpty(userId)) {
			req.setHeader("As-User", userId);
		}

		String fileVersionId = context.getParameter("FileVersionID");
		String version = StringUtils.isNullOrEmpty(fileVersionId) ? "" : "?version=" + fileVersionId;

		req.setUrl("https://api.box.com/2.0/files/" + context.getParameter("FileID") + "/content" + version);

		/*
		 * Without a Name, this object receives the response so that
		 * onHeader can take the file name from the content-disposition header.
		 */
		ResponseBuffer rb = new ResponseBuffer();
		os = (OutputStream) context.getObject("stream:FileStream");
		if(os == null && saveToDisk) {
			String name = context.getParameter("Name");
			if(!StringUtils.isNullOrEmpty(name)) {

				boolean useSimpleName = StringUtils.toBoolean(context.getParameter("UseSimpleName"), false);
				if(useSimpleName) {
					name = sanitizeFileName(name);
				}
				os = FileStreams.openOutput(context, StringUtils.combinePath(downloadTo, name), 2);
			} else {
				rb = this;
			}
		}

		req.setOutputStream(os);
		httpRequest = new HttpExecutor(req);
		byte[] result = rb.send(httpRequest, "GET");
		if(qe != null) throw qe;
		/* Close the output stream once the download is complete. */
		if(os != null) {
			try {
				os.close();
			}
			catch (Exception e)
			{
				throw QueryError.wrap(e, "Failed to close the stream for the FileStream object/File handle you have specified.");
			}
		}
		context.getOutput().remove("*");
		if(result != null && result.length > 0) {
			context.setOutput("FileData", StringUtils.encodeBytes(result));
		}
		context.setOutput("Success", "true");
		context.emit();
	}

	private static String parseFileName(String contentDisposition) throws QueryException
	{
		String ret = StringUtils.split(contentDisposition,';')[2];
		String[] fields = StringUtils.splitOn(ret, "''");
		ret = StringUtils.replace(fields[1], "\"", "");
		ret = StringUtils.decode(ret);
		return ret;
	}

	private static String sanitizeFileName(String fileName) {

		String[] illegalCharacters = {
				"/",
				"\\",
				":",
				"*",
				"?",
				"\"",
				"<",
				">",
				"|"
		};
		for(String symbol : illegalCharacters) {
			fileName = StringUtils.replace(fileName, symbol, "");
		}
		return fileName;
	}

	@Override
	public void onHeader(String headerName, String headerValue)
	{
		super.onHeader(headerName, headerValue);
		if(!StringUtils.equalsIgnoreCase(headerName, "content-disposition"))
		{
			return;
		}

		try
		{
			String downloadTo = this.context.getParameter("DownloadTo");
			String fileName = parseFileName(headerValue);
			boolean useSimpleName = StringUtils.toBoolean(this.context.getParameter("UseSimpleName"), false);
			if(useSimpleName) {
				fileName = sanitizeFileName(fileName);
			}
			String newFileName = StringUtils.combinePath(downloadTo, fileName);
			requireInsideFolder(downloadTo, newFileName);
			this.os = FileStreams.openOutput(this.context, newFileName, 2);
			this.httpRequest.redirectOutput(this.os);
		}
		catch(Exception ex)
		{
			this.qe = QueryError.wrap(ex,"The filename, directory name, or volume label syntax is incorrect, please double-check the values provided for Name and DownloadTo parameters, or configure UseSimpleName connection property to clean invalid characters from file names.");
		}
	}

	private static void requireInsideFolder(String folder, String path) throws IOException {
		File base = new File(folder).getCanonicalFile();
		File target = new File(path).getCanonicalFile();
		if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
			throw new IOException("The file name resolves to a location outside the DownloadTo folder.");
		}
	}

	@Override
	public String getTagName() {
		return null;
	}
}
