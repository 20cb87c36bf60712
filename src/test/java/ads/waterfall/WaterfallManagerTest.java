/*
 * Drives WaterfallManager through three starts on the Robolectric main looper, checking which
 * waterfall it builds, its slot order and what its listener hears. The listener turns each load
 * callback into an ad unit id by finding the current waterfall's slot whose loader is that same
 * object. Reflection reads the manager's private current waterfall and reaches a slot loader's MAX
 * listener to inject a no-fill. The starts depend on their order: the second comes within five
 * minutes of the first, and the third comes after six simulated minutes.
 */
package ads.waterfall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mediation.LoadedAd;
import prefs.PrefStore;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "ads.waterfall") // its System.currentTimeMillis() follows the test's clock
public class WaterfallManagerTest {

    /**
     * Callbacks are appended in arrival order and compared as whole lists, so both their count and
     * their order are checked.
     */
    private final List<String> heard = new ArrayList<>();
    private WaterfallManager manager;

    private final WaterfallManager.WaterfallListener listener = new WaterfallManager.WaterfallListener() {
        @Override
        public void onFailed() {
            heard.add("failed");
        }

        @Override
        public void onLoaded(MediationManager loader, LoadedAd ad) {
            for (WaterfallBase.Slot slot : current().slots) {
                if (slot != null && slot.loader == loader) {
                    heard.add("loaded " + slot.adUnitId);
                }
            }
        }
    };

    /**
     * Walks from the runtime class up through its superclasses until a declared field of that name
     * is found, so private fields of a base class are reachable; the NoSuchFieldException is
     * rethrown once the top class has been tried.
     */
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

    private WaterfallBase current() {
        try {
            return (WaterfallBase) read(manager, "current");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The MAX stand-in always fills: its listener is told of a no-fill before its answer comes. */
    private static void noFill(WaterfallBase.Slot slot) throws Exception {
        // Three reads reach the listener held by the interstitial inside the loader's
        // interstitial; calling it reports a no-fill for the slot's unit.
        MaxAdListener max = (MaxAdListener) read(read(read(slot.loader, "interstitialAd"), "interstitialAd"), "listener");
        max.onAdLoadFailed(slot.adUnitId, new MaxError() {
            @Override
            public String getMessage() {
                return "no fill";
            }

            @Override
            public String getAdLoadFailureInfo() {
                return "";
            }
        });
    }

    @Test
    public void parallelFirstThenSequentialWithinFiveMinutesInStoredWeightOrder() throws Exception {
        Robolectric.buildActivity(Cocos2dxActivity.class).setup();
        // Written before the manager is fetched and started, so the stored weights are in place
        // for the first start's slot order.
        PrefStore.putString(com.appsflyer.AppState.getContext(), "", "{\"w2\":[4]}"); // w2 won before
        manager = WaterfallManager.getInstance();
        String[] units = {"w1", "w2", "w3"};

        manager.start(units, listener);
        assertTrue(current() instanceof ParallelWaterfall);
        assertEquals("w2", current().slots[0].adUnitId);
        noFill(current().slots[0]); // the others keep loading
        // Draining the looper delivers the remaining loads: only w1 is reported, and w2's no-fill
        // alone brings no failure.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded w1"), heard);

        manager.start(units, listener); // w2 (4) before w1 (3, the last winner) before w3
        assertTrue(current() instanceof SequentialWaterfall);
        assertEquals(List.of("w2", "w1", "w3"), List.of(current().slots[0].adUnitId, current().slots[1].adUnitId, current().slots[2].adUnitId));
        noFill(current().slots[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard.size()); // the next slot starts 2 s later
        // Advancing the clock two seconds runs the delayed start of the next slot, w1, adding a
        // second load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(List.of("loaded w1", "loaded w1"), heard);

        // Six simulated minutes pass the five-minute window; this reaches the manager only because
        // its package is instrumented to follow the looper clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        manager.start(units, listener); // parallel again after five minutes; every slot fails
        assertTrue(current() instanceof ParallelWaterfall);
        for (WaterfallBase.Slot slot : current().slots) {
            noFill(slot);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded w1", "loaded w1", "failed"), heard);
    }
}
