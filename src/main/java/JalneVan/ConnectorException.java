package JalneVan;

/**
 * An error as the connector code raises it: its category and message. ConnectorErrors turns it
 * into the ServiceException the driver reports.
 */
public class ConnectorException extends ProviderException {
    private final ErrorCategory category;

    public ConnectorException(ErrorCategory category, String message) {
        // ProviderException gets the category's name along with the message.
        super(category.name(), message);
        this.category = category;
    }

    public ErrorCategory getCategory() {
        return category;
    }
}
