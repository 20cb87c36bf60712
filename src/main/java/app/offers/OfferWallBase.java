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
            if (com.appsflyer.b.b() != null
                    && !com.appsflyer.b.b().isFinishing()
                    && !com.appsflyer.b.b().isDestroyed()) {
                if (dialog == null) {
                    dialog = LoadingDialogs.showLoadingDialog(com.appsflyer.b.b());
                }
                if (!dialog.isShowing())
                    dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract void prepare();

    public abstract void release();
}
