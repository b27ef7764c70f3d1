/*
 * Writes log data to files whose directory and base name come from templates with %...%
 * placeholders, and forwards each write to the log context as a byte array. createLogFile must run
 * before anything reaches disk. It expands and creates the directory, reserves a unique ".log"
 * file under a lock shared by all instances, and stores the base path. Until then appendToFile
 * skips the write, but forwarding to the context still happens. Every write appends to the base
 * path plus a suffix, so one base path can back several files. Silent mode turns each failure into
 * a quiet return instead of a ProcessingException with code 701.
 */
package JalneVan;

import java.io.File;
import java.io.FileOutputStream;

class FileLogger implements LogWriter {

  /**
   * Static, so the probe-and-create loop in createLogFile runs one instance at a time across all
   * loggers in the process.
   */
  private static Object lock = new Object();
  /**
   * Full base path without extension, or empty while no file has been reserved; isOpen and
   * appendToFile both test this.
   */
  private String logPath = "";
  private String directory = "";
  private String directoryTemplate = "";
  private boolean enabled = false;
  private String fileNamePattern = "%Timestamp%";
  private boolean deleteExisting = false;
  private LogContext context = null;
  private boolean silent = false;
  private static String lastMessage = "";
  private static int counter = 0;

  /**
   * Millisecond precision, so two logs opened in the same second still get different %Timestamp%
   * names.
   */
  public static String timestamp() {
    return DateUtil.formatNow("yyyy-MM-dd-HH-mm-ss-SSS");
  }

  public FileLogger(LogContext context) {
    this.context = context;
  }

  public void resetLogPath() {
    this.logPath = "";
  }

  public boolean isOpen() {
    return !logPath.equals("");
  }

  public boolean isTemplateEmpty() {
    return this.directoryTemplate.length() == 0;
  }

  public boolean isSilent() {
    return silent;
  }

  public void setSilent(boolean silent) {
    this.silent = silent;
  }

  public String getLogPath() {
    return logPath;
  }

  /**
   * Before a file is reserved this returns the raw template; afterwards it returns the directory
   * expanded by createLogFile.
   */
  public String getActiveDirectory() {
    if (isOpen())
      return this.directory;
    else
      return directoryTemplate;
  }

  public String getDirectoryTemplate() {
    return directoryTemplate;
  }

  public void setDirectoryTemplate(String value) {
    this.directoryTemplate = value;
  }

  public String getFileNamePattern() {
    return this.fileNamePattern;
  }

  public void setFileNamePattern(String fileNamePattern) {
    this.fileNamePattern = fileNamePattern;
  }

  public boolean isDeleteExisting() {
    return this.deleteExisting;
  }

  public void setDeleteExisting(boolean deleteExisting) {
    this.deleteExisting = deleteExisting;
  }

  /**
   * Null or empty text is ignored. The file gets the bytes as given, while the copy sent to the
   * context is trimmed of line breaks at both ends.
   */
  public void writeText(String sfx, String s) throws ProcessingException {
    if (s == null || s.length() == 0)
      return;
    byte[] bs = ByteUtil.toBytes(s);
    appendToFile(sfx, bs, 0, bs.length);
    sendToSink(sfx, bs, 0, bs.length, true);
  }

  public void writeBytes(String sfx, byte[] bs) throws ProcessingException {
    writeRange(sfx, bs, 0, bs.length);
  }

  /**
   * Out-of-range requests return quietly, and the length is clamped to what the array holds.
   * Example: a 10-byte array with s=8 and l=5 gives l=min(2,5)=2, so only bytes 8 and 9 are
   * written.
   */
  public void writeRange(String sfx, byte[] bs, int s, int l)
      throws ProcessingException {
    if (bs == null || s >= bs.length || l <= 0)
      return;
    l = Math.min(bs.length - s, l);
    if (l <= 0)
      return;
    appendToFile(sfx, bs, s, l);
    sendToSink(sfx, bs, s, l, false);
  }

  public void createLogFile() throws ProcessingException {
    // The template is expanded on every call, so placeholders such as %Date% take the values
    // current at the moment the file is created.
    this.directory = expandPattern(context, this.directoryTemplate);
    String idx = this.directory;

    try {
      // The canonical path gets a trailing separator so that the expanded file name can be
      // appended by plain concatenation. The boolean returned by mkdirs is not checked; a
      // directory that cannot be made shows up only when the file is created.
      File f = new File(idx);
      idx = f.getCanonicalPath();
      if (!idx.endsWith(File.separatorChar + ""))
        idx += File.separatorChar;
      f = new File(idx);
      f.mkdirs();
    } catch (Exception ex) {
      if (silent)
        return;
      String msg = "Cannot create log directory \"" + idx + "\": "
          + StringUtils.errorMessage(ex);
      throw new ProcessingException(701, msg);
    }

    // A null or empty pattern falls back to %Timestamp%.
    String baseName = this.fileNamePattern;
    if (baseName == null || baseName.length() <= 0)
      baseName = "%Timestamp%";

    baseName = idx + expandPattern(context, baseName);
    File f;
    int exCtr = 2;

    // Probes base.log, then base-2.log through base-2000.log, and keeps the first one it can
    // create; the chosen number becomes part of logPath. Example: if app.log and app-2.log exist,
    // app-3.log is created and logPath ends in "app-3".
    synchronized (lock) {
      f = new File(baseName + ".log");
      try {
        // createNewFile returns false when the file already exists, so a file created between the
        // exists check and this call is also treated as taken.
        if (f.exists() || !f.createNewFile()) {
          // The base name is taken, so try numbered variants.
          boolean created = false;
          for (exCtr = 2; exCtr <= 2000; exCtr++) {
            f = new File(baseName + "-" + exCtr + ".log");
            if (!f.exists() && f.createNewFile()) {
              created = true;
              break;
            }
          }

          if (!created) {
            if (silent)
              return;
            String msg;
            msg = "Cannot create log file in directory \"" + idx
                + "\": access denied or too many duplicate logs detected.";
            throw new ProcessingException(701, msg);
          }

          baseName = baseName + "-" + exCtr;
        }
      } catch (Exception ex) {
        if (silent)
          return;
        String msg = "Cannot create log file in directory \"" + idx + "\": "
            + StringUtils.errorMessage(ex);
        throw new ProcessingException(701, msg);
      }
    }

    // Set only after a file has been reserved; a silent failure returns earlier and leaves the
    // previous logPath in place.
    this.logPath = baseName;
    if (deleteExisting) {
      try {
        new File(logPath + ".log").delete();
      }
      catch (Exception ex) {
      }
    }
  }

  // Expands %Timestamp%, %Date%, %date:<format>% and context variables.
  private String expandPattern(LogContext context, String src) {
    // A string of zero or one character cannot hold a %name% pair, so it is returned as is, and so
    // is null.
    if (src == null || src.length() <= 1)
      return src;

    String retval;

    StringBuffer buf = new StringBuffer();
    StringBuffer pending = new StringBuffer();
    boolean readingValue = false;

    char[] chars = src.toCharArray();
    // Text outside percent signs is copied. On the closing '%' the name is matched
    // case-insensitively; "date:" uses the rest of the name as the date format. Other names go to
    // context.resolveVariable, which appends the value and returns true. Otherwise "%name" is kept
    // and the closing '%' opens a new placeholder. Example: "a%x%b" with x unresolved builds "a%x"
    // and pending "b", and the tail step below turns that back into "a%x%b".
    for (int idx = 0; idx < chars.length; idx++) {
      char c = chars[idx];
      if (readingValue) {
        if (c == '%') {
          readingValue = false;
          String val = pending.toString();
          pending.setLength(0);
          if (val.equalsIgnoreCase("Timestamp"))
            buf.append(timestamp());
          else if (val.equalsIgnoreCase("Date"))
            buf.append(DateUtil.formatNow("yyyy-MM-dd"));
          else if (val.toLowerCase().startsWith("date:"))
            buf.append(DateUtil.formatNow(val.substring(5)));
          else {
            if (!context.resolveVariable(buf, val)) {
              buf.append('%' + val);
              readingValue = true;
            }
          }
        } else
          pending.append(c);
      } else {
        if (c == '%')
          readingValue = true;
        else
          buf.append(c);
      }
    }

    // An unterminated placeholder is restored literally; for example, "log%abc" comes back as
    // "log%abc".
    if (readingValue)
      buf.append('%');
    if (pending.length() > 0)
      buf.append(pending.toString());
    retval = buf.toString();
    return retval;
  }

  /**
   * Strips one leading dot and uppercases, so ".log" becomes "LOG". The suffix must be non-empty,
   * because charAt(0) is read first.
   */
  private String normalizeExtension(String ext) {
    if (ext.charAt(0) == '.')
      ext = ext.substring(1);
    ext = ext.toUpperCase();
    return ext;
  }

  /**
   * Each call opens the file in append mode, writes the range and closes it again, so no handle
   * stays open between writes. The file name is logPath plus the suffix, for example base.log, or
   * base.dat followed by the tag for writeTagged.
   */
  private void appendToFile(String sfx, byte[] bs, int s, int l) {
    if (logPath.length() == 0)
      return;
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(logPath + sfx, true);
      fos.write(bs, s, l);
    } catch (Exception ex) {
      if (silent)
        return;
      String msg = "Unable to write log file " + logPath + ": "
          + StringUtils.errorMessage(ex);
      throw new ProcessingException(701, msg);
    } finally {
      if (fos != null)
        try {
          fos.close();
        }
        catch (Exception ex) {
        }
    }
  }

  private void sendToSink(String sfx, byte[] bs, int s, int l, boolean text) {
    if (context == null) {
      return;
    }

    // Only text output is trimmed. Whole two-byte line-break pairs are removed from the front and
    // the back, and a message made only of such pairs is not forwarded at all.
    if (text) {
      // Strip leading and trailing line breaks from text output.
      while (l >= 2 && bs[s] == ByteConstants.LINE_BREAK[0] && bs[s + 1] == ByteConstants.LINE_BREAK[1]) {
        s += 2;
        l -= 2;
      }
      while (l >= 2 && bs[s + l - 2] == ByteConstants.LINE_BREAK[0]
          && bs[s + l - 1] == ByteConstants.LINE_BREAK[1]) {
        l -= 2;
      }
      if (l <= 0)
        return;
    }

    // The range is copied into a new array only when it is not the whole input array; otherwise
    // the caller's array itself is passed on.
    if (s != 0 || l != bs.length) {
      byte[] temp = new byte[l];
      System.arraycopy(bs, s, temp, 0, l);
      bs = temp;
    }

    sfx = normalizeExtension(sfx);

    context.receiveLogData(sfx, bs);
  }

  @Override
  public void writeTagged(String tag, byte[] data, int offset, int length) {
    writeRange(".dat" + tag, data, offset, length);
  }

  @Override
  public void write(String suffix, byte[] data, int offset, int length) {
    writeRange(suffix, data, offset, length);
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  @Override
  public int getLevel() {
    // Reports level 3 when enabled and 1 otherwise.
    return enabled ? 3 : 1;
  }

  @Override
  public void log(int level, String message, String category) {
    // The level and category are ignored. A message already ending in "\n" is written as is; any
    // other message gets "\r\n" added. The result goes through writeBytes, so the copy sent to the
    // context is not trimmed.
    if (enabled)
      if (message.endsWith("\n"))
        writeBytes(".log", ByteUtil.toTextBytes(message));
      else
        writeBytes(".log", ByteUtil.toTextBytes(message + "\r\n"));
  }
}
