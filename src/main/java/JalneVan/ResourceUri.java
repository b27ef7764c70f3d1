package JalneVan;

/**
 * A name qualified by a scheme ("rsb:if" has scheme "rsb" and path "if").
 */
public interface ResourceUri
{
    String getScheme();

    String getPath();
}
