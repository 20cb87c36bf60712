package primaryconfig;

import app.config.ConfigCache;

/**
 * The game's remote settings: read from {@link FeatureFlags}, the channel falling back to ConfigCache's.
 */
public class RemoteSettings {
    private static final RemoteSettings INSTANCE = new RemoteSettings();

    protected RemoteSettings() {}

    public static RemoteSettings getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return FeatureFlags.getInstance().getBoolean("enabled", true);
    }

    public float getScale() {
        return FeatureFlags.getInstance().getFloat("scale", 1F);
    }

    public String getChannel() {
        return FeatureFlags.getInstance().getString("channel", ConfigCache.getInstance().getChannel());
    }

    // Reloads the stored remote config and takes its values into the flags.
    public void refresh() {
        ConfigCache.getInstance().refresh();
        FeatureFlags.getInstance().update(ConfigCache.getInstance().getExtras());
    }
}
