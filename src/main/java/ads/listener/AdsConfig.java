package ads.listener;

/** The ad SDK's state: {@link #started} once NativeBridge's initSdk/initWithConfig has started it. */
public class AdsConfig {
    private static final AdsConfig instance = new AdsConfig();

    public boolean started;

    public static AdsConfig getInstance() {
        return instance;
    }
}
