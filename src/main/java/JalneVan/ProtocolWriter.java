/*
 * Callbacks that receive a status code, a text header and a byte body.
 */
package JalneVan;

public interface ProtocolWriter {
  public void writeStatus(int code, String message);
  public void writeHeader(String reqMethod, String reqURL, String reqVersion, String msg);
  public void writeBody(String reqMethod, String reqURL, String reqVersion, byte[] msg);
}
