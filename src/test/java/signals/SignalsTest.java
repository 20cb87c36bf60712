/*
 * Runs the collector in this package and the one in ads.query side by side through one listener,
 * which records each answer in order and records a failure as "failed " plus its error. Query
 * results come back on the main looper, so a collector with units stays silent until the looper is
 * idled and then answers once; with no units it answers "" at once.
 */
package signals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.ads.query.QueryInfo;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignalsTest {

    private final List<String> answers = new ArrayList<>();
    private final SignalsListener listener = new SignalsListener() {
        @Override
        public void onSignalsCollected(String signals) {
            answers.add(signals);
        }

        @Override
        public void onSignalsCollectionFailed(String error) {
            answers.add("failed " + error);
        }
    };

    @Test
    public void bothCollectorsAnswerOnceWithOneQueryPerUnitAfterTheLastAnswers() throws Exception {
        Context activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        new SignalCollector(new SignalStore()).collectSignals(activity, new String[]{"i1"}, new String[]{"r1"}, listener);
        new ads.query.SignalCollector(new ads.query.SignalStore()).collectSignals(activity, new String[]{"i2", "i3"}, new String[0], listener);
        // Nothing has arrived yet, because the query results are still queued on the main looper.
        assertTrue(answers.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        // There is one answer per collector, in the order they were started, so answers.get(0)
        // belongs to the i1/r1 collector.
        assertEquals(2, answers.size());
        JSONObject first = new JSONObject(answers.get(0));
        // There is one key per unit id, and each value starts with its format name and a colon.
        assertEquals(2, first.length());
        assertTrue(first.getString("i1").startsWith("INTERSTITIAL:"));
        assertTrue(first.getString("r1").startsWith("REWARDED:"));
        JSONObject second = new JSONObject(answers.get(1));
        assertEquals(2, second.length());
        assertTrue(second.getString("i3").startsWith("INTERSTITIAL:"));
    }

    @Test
    public void whenEveryQueryFailsBothCollectorsReportTheFailure() {
        Context activity = Robolectric.buildActivity(Cocos2dxActivity.class).setup().get();
        // failWith is cleared before the looper runs, yet both answers fail, so a query takes its
        // outcome when it starts, not when its answer is delivered.
        QueryInfo.failWith = "no fill";
        new SignalCollector(new SignalStore()).collectSignals(activity, new String[]{"i1"}, new String[]{"r1"}, listener);
        new ads.query.SignalCollector(new ads.query.SignalStore()).collectSignals(activity, new String[]{"i2"}, new String[0], listener);
        QueryInfo.failWith = null;
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("failed no fill", "failed no fill"), answers);
    }

    @Test
    public void noUnitsAnswerEmptyAtOnce() {
        // A null context works here because no query starts when there are no units.
        new SignalCollector(new SignalStore()).collectSignals(null, new String[0], new String[0], listener);
        new ads.query.SignalCollector(new ads.query.SignalStore()).collectSignals(null, new String[0], new String[0], listener);
        assertEquals(List.of("", ""), answers);
    }
}
