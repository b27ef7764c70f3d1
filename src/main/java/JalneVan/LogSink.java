/*
 * Logging target with a level-based log method, one method per severity, and start and stop calls.
 */
package JalneVan;

public interface LogSink
{
  public void log(int level, String str);

  public void debug(String str);
  public void info(String str);
  public void warn(String str);
  public void error(String str);
  public void fatal(String str);
  public void start();
  public void stop();
}
