package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an app's store page, with the channel as the install referrer when there is one.
 */
public class MarketLinks {
    public static void open(Activity activity, String packageName, String channel) {
        String link = "market://details?id=" + packageName;
        if (!TextUtils.isEmpty(channel)) {
            link += "&referrer=" + Uri.encode(channel);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
