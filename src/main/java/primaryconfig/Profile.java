package primaryconfig;

/**
 * The player's profile as the server's login reply gives it.
 */
public class Profile {
    private static final Profile INSTANCE = new Profile();

    protected Profile() {}

    public static Profile getInstance() {
        return INSTANCE;
    }

    public String getUserName() {
        return FeatureFlags.getInstance().getString("userName", "");
    }

    public String getUserId() {
        return FeatureFlags.getInstance().getString("userId", "");
    }
}
