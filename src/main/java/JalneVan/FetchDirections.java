package JalneVan;

import java.sql.ResultSet;

/**
 * The order rows are expected in, as the java.sql.ResultSet FETCH_ code.
 */
public enum FetchDirections {
    FORWARD(ResultSet.FETCH_FORWARD), REVERSE(ResultSet.FETCH_REVERSE), UNKNOWN(ResultSet.FETCH_UNKNOWN);

    /**
     * The value ResultSet.setFetchDirection takes and getFetchDirection returns.
     */
    final int code;

    FetchDirections(int code) {
        this.code = code;
    }
}
