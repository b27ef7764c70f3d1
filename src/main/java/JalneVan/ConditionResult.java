/*
 * Pairs a target criterion and a negation flag, both fixed at construction, with a result
 * criterion and matched and valid flags that setState fills in later; before that call, result is
 * null and both flags are false.
 */
package JalneVan;

public final class ConditionResult {

    private Criterion target;
    private boolean negated;
    private Criterion result;
    private boolean matched;
    private boolean valid;

    public ConditionResult(Criterion target, boolean negated) {
        this.target = target;
        this.negated = negated;
    }

    public void setState(Criterion result, boolean matched, boolean valid) {
        this.result = result;
        this.matched = matched;
        this.valid = valid;
    }

    public boolean isNegated() {
        return negated;
    }

    public boolean isValid() {
        return valid;
    }

    public Criterion getResult() {
        return result;
    }

    public Criterion getTarget() {
        return target;
    }

    public boolean isMatched() {
        return matched;
    }
}
