// Stand-in for Google Mobile Ads (not available here): the answer to a query; each does nothing unless overridden.
package com.google.android.gms.ads.query;

public abstract class QueryInfoGenerationCallback {
    public void onSuccess(QueryInfo queryInfo) {
    }

    public void onFailure(String error) {
    }
}
