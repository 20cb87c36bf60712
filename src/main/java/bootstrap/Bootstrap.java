package bootstrap;

import android.app.Application;

import launcher.LauncherFacade;

/**
 * Early set-up at the app's start: loads the stored remote settings, which the server session's host list
 * and the flags come from.
 */
public class Bootstrap {
    private static final Bootstrap INSTANCE = new Bootstrap();

    private Bootstrap() {}

    public static Bootstrap getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        LauncherFacade.getInstance().refreshSettings();
    }
}
