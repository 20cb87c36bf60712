package util;

import android.widget.Toast;

import com.mysuperstar.swarrior.MYApplication;

/** Shows a short toast on the main thread. */
public class Toaster {

    public static void show(final String msg) {
        ThreadUtil.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MYApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
