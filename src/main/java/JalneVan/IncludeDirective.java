/*
 * Script element that copies a file's bytes to the query's output stream. The constructor records
 * the resolved element name and the script's directory. It accepts only attributes whose names
 * start with "file" or "document", in any case; a later match replaces an earlier one, and any
 * other attribute aborts construction with a ScriptException. The file name is kept unresolved
 * until execute. execute sets the location and brackets the work with enter and leave. On failure
 * it reports the error to the context, then rethrows it.
 */
package JalneVan;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;

public class IncludeDirective implements ScriptNode
{
  /**
   * Element names this directive is registered under, one per scheme prefix.
   */
  static final SchemeMapper providerNames = 
      new SchemeMapper("includec", "rsb:includec", "api:includec", "arc:includec");

  private String resolvedName = null;
  private ScriptElement context;
  private ScriptValue fileSource;
  private String basePath = null;

  public IncludeDirective(ScriptElement context) throws ScriptException
  {
    this.context = context;
    resolvedName = providerNames.resolveRequest(context);
    this.basePath = this.context.getScript().directory;

    Enumeration n = context.attributes.elements();
    while (n.hasMoreElements())
    {
      ScriptAttribute attr = (ScriptAttribute)n.nextElement();
      String key = attr.getName();
      String val = attr.getValue();
      if (key.toLowerCase().startsWith("file") || key.toLowerCase().startsWith("document")) 
      {
        fileSource = new ScriptValue(val, context);
      }
      else throw new ScriptException(getResolvedName(), "Unknown attribute " + key + ".", context);
    }
  }

  @Override
  public void execute(QueryContext qc) throws QueryException
  {
    qc.setLocation(context.location);
    qc.enter(this);
    try
    {
      includeFile(this, qc);
    }
    catch (QueryException ex)
    {
      qc.onError(this, ex);
      throw ex;
    }
    finally
    {
      qc.leave(this);
    }
  }
  
  /**
   * Does nothing without an output stream or with a missing or empty file name.
   */
  public static void includeFile(IncludeDirective directive, QueryContext qc) throws QueryException
  { 
    OutputStream os = qc.getOutputStream();
    if (os == null) return;
    // The file name is resolved against the query context at execution time, so it can depend on
    // runtime values.
    String fileName = (directive.fileSource == null) ? null : directive.fileSource.resolve(qc);
    try
    {

      if (fileName != null && !fileName.equals(""))
      {

        String basePath = directive.basePath;
        // A name containing '~' is resolved as home-relative and the script directory is ignored;
        // otherwise the name is taken relative to the script directory. Either way the result then
        // gets a final resolution to a path.
        if (fileName.indexOf('~') != -1) fileName = PathResolver.resolveHome(qc, fileName);
        else if (basePath != null) fileName = PathResolver.resolveRelative(qc, basePath, fileName);

        fileName = PathResolver.resolve(qc, fileName).path;

        InputStream is = null;
        try
        {
          is = new java.io.FileInputStream(fileName);

          // Reads in 10240-byte chunks, and each chunk is passed through StringEncoder.encode
          // before it is written. The loop ends when read returns 0 or -1.
          byte[] buffer = new byte[10240];
          int count;
          while ((count = is.read(buffer, 0, buffer.length)) > 0)
          {
            os.write(StringEncoder.encode(buffer, 0, count));
          }         
        }
        finally
        {
          try { if (is != null) is.close(); }
          catch (Exception ex) { }
        }

      }

    }
    catch (Exception ex)
    {
      // Any exception during resolution, opening or copying becomes a ScriptException that names
      // the element and the file and includes the formatted stack trace.
      throw new ScriptException(
          directive.getResolvedName(),
          "Could not include file " + fileName + ". " + StackTraceFormatter.format(ex),
          directive.context);
    }
 
  }

  public String getResolvedName()
  {
    return resolvedName;
  }  
}
