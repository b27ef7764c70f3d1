package cdata.jdbc.box;

import java.util.Map;

/**
 * Callbacks that take a driver error's message and its records, each with table name, table index,
 * record name, value and properties.
 */
public interface IDriverExceptionVisitor
{
    public void exceptionInfo(String msg) throws Exception;

    public void nextRecordFromTop(String tableName, int tableIndex, String recordName, String recordValue, Map<String, String> props)
            throws Exception;
}
