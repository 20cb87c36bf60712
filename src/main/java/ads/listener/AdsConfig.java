package ads.listener;

/** The ad SDK's state: {@link #started} once its start (SdkLifecycle.init/start, from NativeBridge's initSdk/initWithConfig) has run. */
public class AdsConfig {
    private static final AdsConfig instance = new AdsConfig();

    public boolean started;

    public static AdsConfig getInstance() {
        return instance;
    }
}
