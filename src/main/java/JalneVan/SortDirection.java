/*
 * The two orders an ORDER BY term can sort in; SortSpec puts NULLs first under Asc unless told
 * otherwise.
 */
package JalneVan;

public enum SortDirection {
    Asc, Desc
}
