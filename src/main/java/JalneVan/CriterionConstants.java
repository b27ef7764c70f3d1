package JalneVan;

/**
 * Criteria with a fixed meaning.
 */
public final class CriterionConstants {
    /** Always true: takes a removed condition's place so an AND keeps its shape. */
    public static final Criterion NEUTRAL = new LiteralExpression(Literal.TRUE);

    /**
     * Not instantiable; only the constants are used.
     */
    private CriterionConstants() {
    }
}
