/*
 * Exercises the AdController singleton as the game uses it. @Before builds the game activity, sets
 * one recording AdListener for each ad kind, drains the main looper so the first loads answer, and
 * then clears what was heard. Each test calls the controller, drains the looper and compares the
 * ordered "<kind> <event> <id>" strings. Reflection reaches the MAX listener inside
 * InterstitialAdLoader and AppTracker's pending event list. ShadowLog messages under fixed tags
 * show calls passed on to other SDK layers, and AppUtils counters show per-network impression
 * counts under remote waterfall configs.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxAdView;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ads2.InterstitialAdLoader;
import app.analytics.AppTracker;
import app.analytics.EventRecord;
import app.util.AppUtils;
import listeners.AdListener;
import record.ShowRecord;

/** The ad jobs from the start: MYApplication and the game activity, on the MAX stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    private final AdController ads = AdController.getInstance();
    private final List<String> heard = new ArrayList<>();
    private Activity game;

    /**
     * Each callback prefixes the kind, so all three ad kinds share one list and their relative
     * order is checked too.
     */
    private AdListener listener(final String kind) {
        return new AdListener() {
            public void onAdLoaded(String id) {
                heard.add(kind + " loaded " + id);
            }

            public void onAdLoadFailed(String id) {
                heard.add(kind + " failed " + id);
            }

            public void onAdDisplayed(String id) {
                heard.add(kind + " displayed " + id);
            }

            public void onAdClicked(String id) {
                heard.add(kind + " clicked " + id);
            }

            public void onAdHidden(String id) {
                heard.add(kind + " hidden " + id);
            }

            public void onAdRewarded(String id) {
                heard.add(kind + " rewarded " + id);
            }
        };
    }

    /**
     * Runs every main-looper task already due, without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Object read(Object target, String name) throws Exception {
        for (Class<?> type = target.getClass(); ; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                if (type.getSuperclass() == null) throw e;
            }
        }
    }

    @Before
    public void startTheGame() {
        // Kept for tests that look at its content view or use it as the preferences context.
        game = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        ads.setRewardedListener(listener("rewarded"));
        ads.setInterstitialListener(listener("interstitial"));
        ads.setBannerListener(listener("banner"));
        idle(); // the MAX stand-in answers the loads
        heard.clear();
    }

    @Test
    public void rewardedTellsTheSiteAndFallsBackToTheInterstitialGrantingTheRewardOnClose() {
        ads.requestInterstitial("lvl3");
        ads.requestInterstitial("lvl4"); // the rewarded ad is on screen: none ready, the interstitial serves
        idle();
        // When the interstitial serves a rewarded request, the reward and the rewarded hidden
        // event still reach the rewarded listener, and both come before the interstitial's own
        // hidden event.
        assertEquals(List.of("rewarded displayed lvl3", "rewarded rewarded lvl3", "rewarded hidden lvl3",
                "interstitial displayed lvl4", "rewarded rewarded lvl4", "rewarded hidden lvl4",
                "interstitial hidden lvl4"), heard);
    }

    @Test
    public void interstitialTellsDisplayedHiddenAndClickedAndRecordsTheShowTime() throws Exception {
        // Taken before the show so the recorded last-shown time can be bounded from below.
        long before = System.currentTimeMillis();
        ads.prepareInterstitial("menu");
        idle();
        // the stand-in shows without a tap: the user's tap is given to the MAX listener
        MaxAdListener max = (MaxAdListener) read(read(read(InterstitialAdLoader.getInstance(), "interstitialAd"), "interstitialAd"), "listener");
        // The click comes last because the show already ran to its hidden event during idle; only
        // these getters are supplied.
        max.onAdClicked(new MaxAd() {
            public String getNetworkName() {
                return "StandIn";
            }

            public String getAdUnitId() {
                return "max-interstitial";
            }

            public double getRevenue() {
                return 0;
            }

            public String getNetworkPlacement() {
                return "menu";
            }

            public MaxAdFormat getFormat() {
                return MaxAdFormat.INTERSTITIAL;
            }
        });
        assertEquals(List.of("interstitial displayed menu", "interstitial hidden menu", "interstitial clicked menu"), heard);
        assertTrue(ads.getLastShownTime() >= before);
        // The controller and ShowRecord hold the same value, so one show sets both.
        assertEquals(ads.getLastShownTime(), ShowRecord.getInstance().getLastShowTime());
    }

    @Test
    public void readinessFollowsTheLoadsAndTheShows() {
        // After the loads in @Before, both kinds of readiness hold for an arbitrary placement id.
        assertTrue(ads.isAdReady("x"));
        assertTrue(ads.isAdAvailable("x"));
        ads.prepareInterstitial("x");
        assertFalse(ads.isAdAvailable("x")); // shown: none until the reload answers
        assertTrue(ads.isAdReady("x"));      // the rewarded ad is still ready
        ads.requestInterstitial("x");
        // The request shows the rewarded ad, so it is not ready until the looper answers its
        // reload.
        assertFalse(ads.isAdReady("x"));
        idle();
        assertTrue(ads.isAdReady("x"));
        assertTrue(ads.isAdAvailable("x"));
    }

    @Test
    public void bannerShowsAtTheBottomRefreshesOnlyWhileAttachedAndIsRebuiltAfterHidingAndOnANewScreen() {
        // The banner is looked up as the last child of the activity's content frame.
        FrameLayout content = game.findViewById(android.R.id.content);
        ads.showBanner(0);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);

        ads.hideBanner();
        assertNull(banner.getParent());
        // Cleared so the auto-refresh messages checked below come only from the hide and the
        // reshow.
        ShadowLog.clear();
        // Draining the looper loads a fresh banner while it is detached, and its auto-refresh is
        // logged as off.
        idle();
        assertEquals(List.of("banner loaded "), heard); // a new banner, loaded while detached: no refresh
        assertTrue(logs("MaxStandIn").contains("banner auto-refresh off max-banner"));
        // Showing again attaches that new view, not the one that was hidden, and turns
        // auto-refresh on.
        ads.showBanner(0);
        View rebuilt = content.getChildAt(content.getChildCount() - 1);
        assertNotSame(banner, rebuilt);
        assertSame(content, rebuilt.getParent());
        assertTrue(logs("MaxStandIn").contains("banner auto-refresh on max-banner"));

        Activity next = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get(); // a new game screen
        // With a new activity on screen, the banner leaves the old content frame, and a MaxAdView
        // built on the new activity's context sits in the new content frame.
        ads.showBanner(0);
        assertNull(rebuilt.getParent());
        FrameLayout nextContent = next.findViewById(android.R.id.content);
        View moved = nextContent.getChildAt(nextContent.getChildCount() - 1);
        assertTrue(moved instanceof MaxAdView);
        assertSame(next, moved.getContext());
    }

    /**
     * Returns only the message texts for one tag, in logging order.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @SuppressWarnings("unchecked")
    private static List<EventRecord> queued() throws Exception {
        Field instance = AppTracker.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return (List<EventRecord>) read(instance.get(null), "pendingEvents");
    }

    @Test
    public void reportsAndEveryShownAdReachAppTrackerAndTheTrackers() throws Exception {
        // Emptied first so the counts that follow come only from this report.
        queued().clear();
        ads.reportAdImpression("zone-7");
        assertEquals(1, queued().size());
        // The impression becomes a single record whose payload JSON carries the zone id.
        assertTrue(queued().get(0).getCallback().toJson().toString().contains("zone-7"));

        queued().clear();
        ShadowLog.clear();
        ads.prepareInterstitial("menu");
        idle();
        // displayed, revenue paid, hidden: each one a purchase report (two records), an AttributionEvents event and an AnalyticsEvents event naming the network
        assertEquals(6, queued().size());
        assertEquals(3, logs("AttributionEvents").size());
        assertEquals(List.of(" StandIn", " StandIn", " StandIn"), logs("AnalyticsEvents"));
    }

    @Test
    public void remoteWaterfallConfigAppliesOnceAndItsCapsHoldAcrossRestarts() {
        AppUtils.putIntPref(game, "1", 1); // the first network (its name and caps read "1") reached its cap
        ads.applySdkConfig("{\"\":[{\"\":\"1\"},{\"\":\"2\"}]}");
        ads.requestInterstitial("lvl1"); // the second network serves, and counts its impression
        idle();
        assertEquals(List.of("rewarded displayed lvl1", "rewarded rewarded lvl1", "rewarded hidden lvl1"), heard);
        // The serving network's counter, stored under its name, rises from 0 to 1.
        assertEquals(1, AppUtils.getIntPref(game, "2", 0));

        ads.applySdkConfig("{\"\":[{\"\":\"9\"}]}"); // applied already: ignored
        ads.requestInterstitial("lvl2");
        idle();
        // The counter reaching 2 shows that the earlier waterfall still serves; nothing is counted
        // under the name from the ignored config.
        assertEquals(2, AppUtils.getIntPref(game, "2", 0));
        assertEquals(0, AppUtils.getIntPref(game, "9", 0));
    }

    @Test
    public void interstitialAndIconConfigsApplyOnce() {
        AppUtils.putIntPref(game, "1", 1); // the first network (its name and caps read "1") reached its cap
        ads.applyInterstitialConfig("{\"\":[{\"\":\"1\"},{\"\":\"2\"}]}");
        ads.prepareInterstitial("shop"); // the second network serves, and counts its impression
        idle();
        assertEquals(List.of("interstitial displayed shop", "interstitial hidden shop"), heard);
        // As with the SDK config, the capped first network is skipped and the second counts one
        // impression.
        assertEquals(1, AppUtils.getIntPref(game, "2", 0));

        ShadowLog.clear();
        // handleIconConfig is gated by the remoteAdConfig flag, which is switched here through
        // FeatureFlags.
        primaryconfig.FeatureFlags.getInstance().update(java.util.Map.of("remoteAdConfig", "false"));
        ads.handleIconConfig("{\"\":[{\"\":\"off\"}]}"); // its flag is off: ignored
        primaryconfig.FeatureFlags.getInstance().update(java.util.Map.of("remoteAdConfig", "true"));
        ads.handleIconConfig("{\"\":[{\"\":\"icon\"}]}");
        ads.handleIconConfig("{\"\":[{\"\":\"other\"}]}");
        // Only the first config sent while the flag was on reaches the mediation log; the later
        // one is dropped because the icon config applies once.
        assertEquals(List.of("icon config [{\"\":\"icon\"}]"), logs("MiscMediationStandIn"));
    }
}
