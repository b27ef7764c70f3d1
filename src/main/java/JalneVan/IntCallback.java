/*
 * Callback that receives a single int value through onValue.
 */
package JalneVan;

public interface IntCallback 
{
  public void onValue (int value);
}
