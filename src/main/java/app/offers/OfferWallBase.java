/*
 * Base for offer walls that keeps one loading dialog on the activity currently held by AppState;
 * subclasses supply prepare and release.
 */
package app.offers;

import android.app.Dialog;

import strings.StringDecoder;
import ui.dialog.LoadingDialogs;

public abstract class OfferWallBase {

    public static final String TAG = StringDecoder.decode(new byte[]{}, "");

    private Dialog dialog;

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public void showDialog() {
        try {
            if (com.appsflyer.AppState.getActivity() != null
                    && !com.appsflyer.AppState.getActivity().isFinishing()
                    && !com.appsflyer.AppState.getActivity().isDestroyed()) {
                // The dialog is built once and reused, so repeated calls show the same instance
                // instead of stacking new ones.
                if (dialog == null) {
                    dialog = LoadingDialogs.showLoadingDialog(com.appsflyer.AppState.getActivity());
                }
                if (!dialog.isShowing())
                    dialog.show();
            }
        } catch (Exception e) {
            // Any failure while showing is only printed, so callers never see an exception.
            e.printStackTrace();
        }
    }

    public abstract void prepare();

    public abstract void release();
}
