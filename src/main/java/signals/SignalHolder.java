/*
 * Holds the outcome of one ad unit's query generation: a QueryInfo on success or an error string
 * on failure. Both stay null until the callback arrives.
 */
package signals;

import com.google.android.gms.ads.query.QueryInfo;

public class SignalHolder {

    private String adUnitId;
    private QueryInfo queryInfo;
    private String error;

    public SignalHolder(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getError() {
        return error;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }

    /**
     * Returns null instead of failing when no QueryInfo has arrived, which lets the collector skip
     * failed units.
     */
    public String getQuery() {
        return this.queryInfo != null ? this.queryInfo.getQuery() : null;
    }

    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setError(String error) {
        this.error = error;
    }
}
