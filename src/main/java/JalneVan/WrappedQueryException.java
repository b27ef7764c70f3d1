/*
 * Creates a QueryException that carries another one's code, message and detail; the given
 * exception itself is not passed to the superclass.
 */
package JalneVan;

class WrappedQueryException extends QueryException {
   public WrappedQueryException(QueryException cause) {
      super(cause.getCode(), cause.getMessage(), cause.getDetail());
   }
}
