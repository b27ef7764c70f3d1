package JalneVan;

/**
 * A condition a filter visitor could not hand to the service.
 */
public class Fig {
    public final Criterion value;

    public Fig(Criterion value) {
        this.value = value;
    }
}
