/*
 * Shows an update dialog on the current activity from `ActivityStack`, with a button that opens a
 * store page or a URL and a second button. When `force` is true, cancelling or pressing the second
 * button calls `System.exit(0)`. A non-forced cancel sets `dismissed`, and later calls to `show`
 * then return early. The two dialog fields keep the last dialog shown so that a second prompt is
 * not stacked while one is visible.
 */
package launcher;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDialog;

import lifecycle.ActivityStack;
import text.StringDecoder;
import app.util.AppInfo;
import util.MarketLinks;

/**
 * Shows a dialog that sends the user to the store or to a link; when forced,
 * leaving the dialog exits the process.
 */
public class UpdatePrompt {
    private static final UpdatePrompt INSTANCE = new UpdatePrompt();
    private Dialog dialog = null;
    private AppCompatDialog compatDialog = null;
    /**
     * Set only by a non-forced cancel and never cleared here. Since the object is a singleton, one
     * cancel blocks every later `show` while the process lives.
     */
    private boolean dismissed = false;

    private UpdatePrompt() {}

    public static UpdatePrompt getInstance() {
        return INSTANCE;
    }

    /**
     * Targets are tried in order: the given package, then the given URL as an intent, then the
     * app's own package. Store links use the channel from `LauncherFacade`.
     */
    private void openStore(Activity activity, String packageName, String url) {
        try {
            if (!TextUtils.isEmpty(packageName)) {
                MarketLinks.open(activity, packageName, LauncherFacade.getInstance().getChannel());
            } else if (!TextUtils.isEmpty(url)) {
                activity.startActivity(new Intent(StringDecoder.decode(new byte[]{}, ""), Uri.parse(url)));
            } else {
                MarketLinks.open(activity, AppInfo.getPackageName(com.appsflyer.AppState.getContext()), LauncherFacade.getInstance().getChannel());
            }
        } catch (Exception e1) {
            // A failure to open, such as no activity handling the intent, is printed and the
            // dialog has already closed.
            e1.printStackTrace();
        }
    }

    /**
     * The guards run in order: the stack must be enabled, the prompt must not be dismissed, a live
     * current activity must exist, and no earlier dialog may still be showing. If any guard fails,
     * the method returns without a prompt.
     */
    public void show(String message, boolean force, String packageName, String url) {
        if (!ActivityStack.getInstance().enabled) {
            return;
        }
        if (this.dismissed) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            // A null or empty message is replaced by a decoded default, so the dialog always has
            // text.
            message = StringDecoder.decode(new byte[]{}, "");
        }
        Activity activity = ActivityStack.getInstance().current();
        if (activity != null && !activity.isDestroyed()) {
            if (activity instanceof Activity) {
                Dialog shown = this.dialog;
                // Returning while either saved dialog is visible means a repeated call only shows
                // the existing prompt; it never adds a second one.
                if (shown != null && shown.isShowing()) {
                    return;
                }
                Dialog shownCompat = this.compatDialog;
                if (shownCompat != null && shownCompat.isShowing()) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(message);
                // The store button never exits, even when forced, and the builder's button closes
                // the dialog after the click.
                builder.setPositiveButton(StringDecoder.decode(new byte[]{}, ""),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        UpdatePrompt.this.openStore(activity, packageName, url);
                    }
                });
                // A button press closes the dialog without cancelling it, so on a non-forced
                // prompt this leaves `dismissed` false and a later `show` can prompt again.
                builder.setNeutralButton(StringDecoder.decode(new byte[]{}, ""),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        if (force) {
                            System.exit(0);
                        }
                    }
                });
                // Cancel covers back-press or outside touch. If forced, the process ends;
                // otherwise the prompt is suppressed for good.
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface di) {
                        if (force) {
                            System.exit(0);
                        } else {
                            UpdatePrompt.this.dismissed = true;
                        }
                    }
                });
                (this.dialog = builder.create()).show();
            } else {
                // Builds the same message and three handlers with the AppCompat builder and keeps
                // the result in `compatDialog`.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setMessage(message);
                builder.setPositiveButton(StringDecoder.decode(new byte[]{}, ""),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        UpdatePrompt.this.openStore(activity, packageName, url);
                    }
                });
                builder.setNeutralButton(StringDecoder.decode(new byte[]{}, ""),
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        if (force) {
                            System.exit(0);
                        }
                    }
                });
                builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface di) {
                        if (force) {
                            System.exit(0);
                        } else {
                            UpdatePrompt.this.dismissed = true;
                        }
                    }
                });
                (this.compatDialog = builder.create()).show();
            }
        }
    }
}
