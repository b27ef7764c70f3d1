package cdata.jdbc.box;

import JalneVan.ServiceException;

/**
 * Queries over a driver error: error sources and codes, named properties, formatted records,
 * visiting, and unwrapping to a ServiceException.
 */
public interface IDriverSQLException
{
    boolean containsErrorSource(String errorSource);

    int getErrorCodeFromSource(String errorSource);

    boolean containsErrorCode(int ecode);

    String findErrorProperty(String name);

    String formatErrorRecords();

    void visit(Object visitor) throws Exception;

    ServiceException unwrap();
}
