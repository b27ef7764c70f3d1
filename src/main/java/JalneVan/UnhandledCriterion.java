package JalneVan;

/**
 * A condition a filter visitor could not hand to the service.
 */
public class UnhandledCriterion {
    public final Criterion value;

    public UnhandledCriterion(Criterion value) {
        this.value = value;
    }
}
