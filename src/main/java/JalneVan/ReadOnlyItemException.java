/*
 * Fixed-message error raised when an item cannot be modified.
 */
package JalneVan;

class ReadOnlyItemException extends QueryException {
  public ReadOnlyItemException() {
    super("rsb:item", "This item cannot be modified.");
  }
}
