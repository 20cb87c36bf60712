package revenue;

import static org.junit.Assert.assertEquals;

import com.appsflyer.SdkLifecycle;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every hidden key reads "": the revenue JSON, the thresholds and the stored totals share one key each. */
@RunWith(RobolectricTestRunner.class)
public class RevenueTrackerTest {

    @Before
    public void clearEvents() {
        FirebaseAnalytics.EVENTS.clear();
    }

    @Test
    public void paidImpressionsGiveTheImpressionEventAndThresholdPendingAndBucketEventsOnceASourceIsSet() {
        // the start ran RevenueTracker.init(); the ad-revenue JSON reaches it through SdkLifecycle.trackAdRevenue
        SdkLifecycle.trackAdRevenue("{\"\":0.04}");
        assertEquals(1, FirebaseAnalytics.EVENTS.size()); // no source yet: only the impression event

        RevenueTracker.getInstance().setSource("{\"\":0.03}");
        SdkLifecycle.trackAdRevenue("{\"\":0.001}");
        assertEquals(2, FirebaseAnalytics.EVENTS.size()); // under every threshold and under 0.01: kept

        SdkLifecycle.trackAdRevenue("{\"\":0.04}");
        // impression, the 5 thresholds crossed, the pending total, the weighted bucket
        assertEquals(10, FirebaseAnalytics.EVENTS.size());
    }
}
