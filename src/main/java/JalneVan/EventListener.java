/*
 * Callback pair that receives a value list at begin and again at end.
 */
package JalneVan;

interface EventListener
{
  public void onBegin(ValueList params);
  public void onEnd(ValueList params);
}
