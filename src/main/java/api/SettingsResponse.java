package api;

import java.util.List;

/** The purchase settings: the in-app and subscription plans, each with its store product. */
public class SettingsResponse {
    public int code;
    public String message;
    public SettingsData data;

    public static class SettingsData {
        public List<Plan> inAppPlans;
        public List<Plan> subscriptionPlans;
    }

    public static class Plan {
        public long id;
        public Product product;
    }

    public static class Product {
        public String productId;
    }
}
