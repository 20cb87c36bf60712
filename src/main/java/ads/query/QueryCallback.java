/*
 * Passes each outcome of query generation to an AdSignal, then calls leave on the DispatchGroup to
 * balance the enter made before the request; the result is stored first so it is in place before
 * the group is released.
 */
package ads.query;

import com.google.android.gms.ads.query.QueryInfo;
import com.google.android.gms.ads.query.QueryInfoGenerationCallback;

import dispatch.DispatchGroup;

public class QueryCallback extends QueryInfoGenerationCallback {

    private AdSignal holder;
    private DispatchGroup collector;

    public QueryCallback(AdSignal holder, DispatchGroup collector) {
        this.collector = collector;
        this.holder = holder;
    }

    @Override
    public void onFailure(String error) {
        holder.setSignal(error);
        collector.leave();
    }

    @Override
    public void onSuccess(QueryInfo queryInfo) {
        holder.setQueryInfo(queryInfo);
        collector.leave();
    }
}
