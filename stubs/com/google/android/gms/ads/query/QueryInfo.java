// Stand-in for Google Mobile Ads (not available here): a bidding query. generate answers on the main looper with a fresh
// opaque query string for the format asked (or, while a test sets failWith, with that failure).
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.util.UUID;

public class QueryInfo {

    /** Test hook: while set, each query asked for fails with this error (a no-fill, which nothing here stands in for). */
    public static String failWith;

    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public static void generate(Context context, final AdFormat format, AdRequest request,
                                final QueryInfoGenerationCallback callback) {
        final String error = failWith;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    callback.onFailure(error);
                } else {
                    callback.onSuccess(new QueryInfo(format.name() + ":" + UUID.randomUUID()));
                }
            }
        });
    }

    public String getQuery() {
        return query;
    }
}
