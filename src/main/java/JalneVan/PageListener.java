/*
 * Callbacks for a failure with code and text, a request and a received page.
 */
package JalneVan;

public interface PageListener {
  void onFailure(int val, String str);
  void onRequest(String str, String str2, String str3, String[] senddata);
  void onPage( String recvdata );
}
