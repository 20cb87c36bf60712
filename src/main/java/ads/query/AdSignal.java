/*
 * Holds the outcome of one query-generation request for an ad unit: a QueryInfo on success, or an
 * error text kept as the signal on failure, filled in later by a callback.
 */
package ads.query;

import com.google.android.gms.ads.query.QueryInfo;

public class AdSignal {
    private String adUnitId;
    private QueryInfo queryInfo;
    private String signal;
    public AdSignal(String adUnitId){
        this.adUnitId = adUnitId;
    }


    public String getSignal() {
        return signal;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }

    /**
     * Returns null until a QueryInfo has been set, so null here means no successful query yet.
     */
    public String getQuery(){
        if (queryInfo != null)
            return queryInfo.getQuery();
        return null;
    }


    public void setQueryInfo(QueryInfo queryInfo) {
        this.queryInfo = queryInfo;
    }

    public void setSignal(String signal) {
        this.signal = signal;
    }
}
