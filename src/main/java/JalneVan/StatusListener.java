/*
 * Callback receiving a numeric status code and a message.
 */
package JalneVan;

public interface StatusListener {
  public void onStatus(int status, String message);
}
