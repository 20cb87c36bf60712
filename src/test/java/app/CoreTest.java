/*
 * Checks three pieces of shared plumbing. Preferences written through app.analytics.AppUtils and
 * app.util.AppUtils land in the same store in both directions. Posts on the primary and secondary
 * launcher dispatchers reach EventTracker listeners, while EventDispatcher keeps its own listeners
 * apart. JsonCodec reads and writes an Envelope whose nested header fields keep their own names.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.appsflyer.JsonCodec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.events.AppEventListener;
import app.events.EventTracker;
import app.events.EventType;
import app.model.Envelope;
import events.EventDispatcher;
import events.EventKind;
import events.EventObserver;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void preferencesWrittenByOneAppUtilsAreReadByTheOther() {
        Context context = com.appsflyer.AppState.getContext();
        // One class writes and the other reads; then putLongPref overwrites and getLong2 reads
        // back, so sharing is covered in both directions.
        app.analytics.AppUtils.putString(context, "id", "42");
        app.analytics.AppUtils.putLong(context, "time", 7L);
        assertEquals("42", app.util.AppUtils.getString(context, "id", ""));
        assertEquals(7L, app.util.AppUtils.getLongPref(context, "time", 0L));
        app.util.AppUtils.putLongPref(context, "time", 9L);
        assertEquals(9L, app.analytics.AppUtils.getLong2(context, "time", 0L));
    }

    @Test
    public void launcherEventsReachAppBusListenersAndNetworkBusIsSeparate() {
        final List<Object> heard = new ArrayList<>();
        // Each listener records something different (an EventType, the posted data or an
        // EventKind), so the expected list shows which listener each post reached.
        EventTracker.getInstance().register(new AppEventListener() {
            @Override
            public void onEvent(EventType e, Object data) {
                heard.add(e);
            }
        }, EventType.APP_SHOWN);
        EventTracker.getInstance().register(new AppEventListener() {
            @Override
            public void onEvent(EventType e, Object data) {
                heard.add(data);
            }
        }, EventType.NETWORK_CHANGED);
        EventDispatcher.getInstance().register(new EventObserver() {
            @Override
            public void onEvent(EventKind kind, Object data) {
                heard.add(kind);
            }
        }, EventKind.RESPONSE);

        primaryevents.Dispatcher.getInstance().post(primaryevents.Events.ACTIVITY_RESUMED, null);
        secondaryevents.Dispatcher.getInstance().post(secondaryevents.Events.CONNECTIVITY_CHANGED, Boolean.TRUE);
        // This post is expected to add nothing: the expected list has no entry for it.
        primaryevents.Dispatcher.getInstance().post(primaryevents.Events.ACTIVITY_PAUSED, null);
        EventDispatcher.getInstance().post(EventKind.RESPONSE, new remote.ResponseWrapper());
        // SESSION has no observer registered, so it adds nothing; RESPONSE above is heard only by
        // the EventDispatcher observer, not by the EventTracker listeners.
        EventDispatcher.getInstance().post(EventKind.SESSION, "none");

        assertEquals(List.of(EventType.APP_SHOWN, Boolean.TRUE, EventKind.RESPONSE), heard);
    }

    @Test
    public void jsonFieldsWithEmptyAliasKeepTheirFieldNames() {
        Envelope envelope = JsonCodec.getInstance().fromJson("{\"header\":{\"title\":\"t\",\"body\":\"b\"}}", Envelope.class);
        assertEquals("t", envelope.header.title);
        assertEquals("b", envelope.header.body);
        // The absent footer stays null and is left out of toJson, so the output string equals the
        // input.
        assertNull(envelope.header.footer);
        assertEquals("{\"header\":{\"title\":\"t\",\"body\":\"b\"}}", JsonCodec.getInstance().toJson(envelope));
    }
}
