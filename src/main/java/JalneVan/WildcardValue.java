/*
 * Represents the wildcard value "*": both constructors pass "*" to ValueBase, matches accepts only
 * that exact string, isNegated always returns false, and clone copies the value onto a new
 * instance with the same parent.
 */
package JalneVan;

public final class WildcardValue extends ValueBase implements ValueMatcher {

   public WildcardValue() {
      super("*");
   }

   public WildcardValue(ValueParent target) {
      super(target, "*");
   }

   @Override
   public boolean matches(String value) {
      return StringUtils.isNullOrEmpty(value)?false:value.equals("*");
   }

   @Override
   public boolean isNegated() {
      return false;
   }

   @Override
   public ValueType getType() {
      return ValueType.wildcard();
   }

   @Override
   public Object clone() {
      WildcardValue clone = new WildcardValue(this.parent);
      clone.copyFrom(this);
      return clone;
   }
}
