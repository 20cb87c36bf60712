package device;

import launcher.LauncherFacade;

/** The device's user, as the launcher's profile holds it. */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getUserId() {
        return LauncherFacade.getInstance().getUserId();
    }
}
