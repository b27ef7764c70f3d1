/*
 * Lists the kinds of value a column can hold, including unknown and null.
 */
package JalneVan;

public enum ColumnType
{
    UNKNOWN,
    NULL, 
    STRING,
    BOOLEAN,
    NUMBER,        
    DATETIME,
    BINARY      
}
