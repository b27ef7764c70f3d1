package JalneVan;

/**
 * Replaces a select item by an equivalent one, such as DATE_ADD(d, n) by DATEADD('DAY', n, d).
 */
public interface SelectItemRewriter {
    boolean matches(SelectItem item);

    Criterion rewrite(SelectItem item) throws Exception;
}
