/*
 * Downloads one file's content through the Box API into one of three places: a stream the caller
 * supplies, a file under the DownloadTo folder, or the FileData column. execute builds the
 * authorised GET request and chooses who receives the response. It hands the response to this
 * object when DownloadTo is set without a Name, so that onHeader names the file and redirects the
 * transfer. context and httpRequest must be set before send runs onHeader. Errors raised in
 * onHeader wait in headerError until send returns.
 */
package JalneVan;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class BoxFileDownloader extends ResponseBuffer implements BatchCapable
{
	/**
	 * Response JSON paths handed to StringUtils.setErrorPaths together with each request's
	 * headers.
	 */
	public static final String[] ERROR_PATHS = { "/json/message", "/json/context_info/errors/*/message" };
	public static final String[] STATUS_PATHS = { "/json/status" };

	private RequestContext context;
	private HttpExecutor httpRequest;
	private OutputStream os;
	/**
	 * Failure caught in onHeader, which cannot throw checked exceptions; execute rethrows it right
	 * after send, so a bad file name still fails the call.
	 */
	private QueryException headerError;

	@Override
	public void execute(RequestContext context) throws QueryException {
		this.context = context;
		String fileId = context.getInput("FileID");
		if(StringUtils.isNullOrEmpty(fileId))
		{
			throw ParameterException.missingParameter(context, "FileID");
		}

		ConnectionContext connection = (ConnectionContext) context.getObject("connection");
		/* optional 'DownloadTo' parameter */
		String downloadTo = context.getInput("DownloadTo");
		// Any non-empty DownloadTo means saving to disk, which first needs the diskio permission
		// from the connection.
		boolean saveToDisk = StringUtils.isNullOrEmpty(downloadTo) ? false : true;

		if(saveToDisk)
		{
			connection.requirePermission("diskio", "DownloadFile");
		}

		OperationContext headers = context.createContext();
		StringUtils.copyProperties(context.getInput(), headers, false);
		StringUtils.setErrorPaths(headers, this.ERROR_PATHS, this.STATUS_PATHS);

		HttpRequest req = new HttpRequest(headers, ColumnUtils.getHttpSettings(context));
		req.setAuthorization("Bearer " + headers.getProperty("accesstoken"));
		req.setAccept("*/*");
		req.setHeader("Expect", "100-Continue");
		req.setHeader("Proxy-Connection", "Keep-Alive");
		// Keeps the target stream open after the transfer, since execute closes os itself.
		req.setOptions("CloseStreamAfterTransfer=FALSE");
		String userId = context.getInput("AsUserId");
		if (!StringUtils.isNullOrEmpty(userId)) {
			req.setHeader("As-User", userId);
		}

		String fileVersionId = context.getInput("FileVersionID");
		// An optional FileVersionID appends a query string, e.g. 123 gives /content?version=123.
		String version = StringUtils.isNullOrEmpty(fileVersionId) ? "" : "?version=" + fileVersionId;

		req.setUrl("https://api.box.com/2.0/files/" + context.getInput("FileID") + "/content" + version);

		/*
		 * Without a Name, this object receives the response so that
		 * onHeader can take the file name from the content-disposition header.
		 */
		ResponseBuffer rb = new ResponseBuffer();
		os = (OutputStream) context.getObject("stream:FileStream");
		if(os == null && saveToDisk) {
			String name = context.getInput("Name");
			if(!StringUtils.isNullOrEmpty(name)) {

				boolean useSimpleName = StringUtils.parseBoolean(context.getInput("UseSimpleName"), false);
				if(useSimpleName) {
					name = sanitizeFileName(name);
				}
				// With a Name the path is fixed before the request, e.g. Name a?b.txt with
				// UseSimpleName true opens ab.txt under DownloadTo.
				os = FileStreams.openOutput(context, StringUtils.combinePath(downloadTo, name), 2);
			} else {
				// If no content-disposition header arrives, os stays null: no file is opened and
				// nothing is closed afterwards.
				rb = this;
			}
		}

		req.setOutputStream(os);
		httpRequest = new HttpExecutor(req);
		byte[] result = rb.send(httpRequest, "GET");
		if(headerError != null) throw headerError;
		/* Close the output stream once the download is complete. */
		if(os != null) {
			try {
				os.close();
			}
			catch (Exception e)
			{
				throw ConnectorErrors.wrap(e, new ConnectorException(ErrorCategory.DATA_SOURCE, "Failed to close the stream for the FileStream object/File handle you have specified."));
			}
		}
		// One result row: Success, plus FileData only when send returned bytes.
		context.resetColumns("*");
		if(result != null && result.length > 0) {
			context.setValue("FileData", StringUtils.encodeBytes(result));
		}
		context.setValue("Success", "true");
		context.emitRow();
	}

	/**
	 * Takes the third ';'-separated part and the text after its '' marker, strips quotes, then
	 * decodes, e.g. attachment; filename="x"; filename*=UTF-8''a%20b.txt gives a%20b.txt before
	 * StringUtils.decode. onHeader catches any exception thrown here.
	 */
	private static String parseFileName(String contentDisposition) throws QueryException
	{
		String ret = StringUtils.splitByChar(contentDisposition,';')[2];
		String[] fields = StringUtils.split(ret, "''");
		ret = StringUtils.replace(fields[1], "\"", "");
		ret = StringUtils.decode(ret);
		return ret;
	}

	/**
	 * Removes, rather than replaces, each of the nine listed characters, e.g. a:b*.txt becomes
	 * ab.txt.
	 */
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
			String downloadTo = this.context.getInput("DownloadTo");
			String fileName = parseFileName(headerValue);
			boolean useSimpleName = StringUtils.parseBoolean(this.context.getInput("UseSimpleName"), false);
			if(useSimpleName) {
				fileName = sanitizeFileName(fileName);
			}
			String newFileName = StringUtils.combinePath(downloadTo, fileName);
			// Rejects a name that resolves to the folder itself or outside it, before any file is
			// opened.
			requireInsideFolder(downloadTo, newFileName);
			this.os = FileStreams.openOutput(this.context, newFileName, 2);
			this.httpRequest.redirectOutput(this.os);
		}
		catch(Exception ex)
		{
			this.headerError = ConnectorErrors.wrap(ex, new ConnectorException(ErrorCategory.DATA_SOURCE, "The filename, directory name, or volume label syntax is incorrect, please double-check the values provided for Name and DownloadTo parameters, or configure UseSimpleName connection property to clean invalid characters from file names."));
		}
	}

	/**
	 * Compares canonical paths, so .. segments are resolved before the check; Path.startsWith
	 * compares whole name elements, so folder out does not contain out2/x.
	 */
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
