/*
 * Chooses which ad adapter receives a site id when an ad is requested. It keeps two ordered lists
 * of adapters, one of InterstitialAdapter and one of RewardedAdapter. Each list is filled from
 * configuration or with a single default entry, then walked in order to find an adapter that can
 * take the request. When no adapter in a list can take it, the request goes to RewardedAdManager
 * or InterstitialAdLoader. Every adapter reports to an internal listener that passes events on to
 * the optional outside listener. On close or reward, that internal listener resets click counts
 * when the last dispatch has set the matching pending flag.
 */
package app.ads;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mediation.InterstitialListener;
import mediation.InterstitialAdapter;
import mediation.RewardedAdapter;
import mediation.RewardedListener;

import ads2.AppContextHelper;
import ads2.RewardedAdManager;
import ads2.InterstitialAdLoader;

import app.ads2.BackupRewardedAd;
import app.ads2.RewardedVideoAd;
import app.ads2.SdkRewardedAd;
import app.ads2.InterstitialAd2;

import Strings.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskDispatcher {

    private final String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Ordered list of primary adapters. List order sets the priority in dispatchPrimary and
     * routeToPrimary. It is empty until reset or loadPrimary fills it, so until then every primary
     * request goes straight to RewardedAdManager.
     */
    private List<InterstitialAdapter> primaryTasks = null;
    /**
     * Set by dispatchPrimary when a dispatch reached the end of the list or a limit. It is read on
     * ad close by flushPrimary and cleared only at the start of the next dispatch's bookkeeping.
     */
    private boolean primaryFinishPending = false;
    /**
     * Ordered list of secondary adapters, handled the same way as primaryTasks. Its fallback is
     * InterstitialAdLoader.
     */
    private List<RewardedAdapter> secondaryTasks = null;
    /**
     * Secondary counterpart of primaryFinishPending. It is read by flushSecondary when a reward
     * event arrives.
     */
    private boolean secondaryFinishPending = false;
    /**
     * Created lazily by getInstance on its first call.
     */
    private static TaskDispatcher instance;
    /**
     * Outside receiver of secondary events. It may be null, and each forward checks for that.
     */
    private RewardedListener secondaryListener;
    private InterstitialListener listener;

    /**
     * Returns the one shared dispatcher, building it on the first call so the internal listeners
     * exist before any adapter is wired.
     */
    public static TaskDispatcher getInstance() {
        if (instance == null) {
            instance = new TaskDispatcher();
        }
        return instance;
    }

    /**
     * Creates both lists empty and builds the two internal listeners. Adapters made later by reset
     * and the load methods are wired to these listeners rather than to the outside ones, so
     * changing the outside listener later still takes effect.
     */
    private TaskDispatcher() {
        primaryTasks = new ArrayList<InterstitialAdapter>();
        // Forwards each adapter event to whatever outside listener is set at the moment the event
        // fires. A null listener means the event is dropped.
        internalListener = new InterstitialListener() {

            @Override
            public void onAdLoaded(InterstitialAdapter adapter) {
                if (getListener() != null) {
                    getListener().onAdLoaded(adapter);
                }
            }

            @Override
            public void onAdFailed(InterstitialAdapter adapter) {
                if (getListener() != null) {
                    getListener().onAdFailed(adapter);
                }
            }

            @Override
            public void onAdShown(InterstitialAdapter adapter) {
                if (getListener() != null) {
                    getListener().onAdShown(adapter);
                }
            }

            @Override
            public void onAdClosed(InterstitialAdapter adapter) {
                if (getListener() != null) {
                    getListener().onAdClosed(adapter);
                }
                // Runs after the event is forwarded, so the outside listener sees the close before
                // click counts are reset.
                flushPrimary();
            }
        };
        secondaryTasks = new ArrayList<RewardedAdapter>();
        // Same forwarding for rewarded adapters. Here the reward event, not a close, triggers the
        // pending flush.
        internalSecondaryListener = new RewardedListener() {

            @Override
            public void onAdLoaded(RewardedAdapter adapter) {
                if (getSecondaryListener() != null) {
                    getSecondaryListener().onAdLoaded(adapter);
                }
            }

            @Override
            public void onAdFailed(RewardedAdapter adapter) {
                if (getSecondaryListener() != null) {
                    getSecondaryListener().onAdFailed(adapter);
                }
            }

            @Override
            public void onRewarded(RewardedAdapter adapter) {
                if (getSecondaryListener() != null) {
                    getSecondaryListener().onRewarded(adapter);
                }
                // Click counts are reset only when the last secondary dispatch set
                // secondaryFinishPending.
                flushSecondary();
            }
        };
    }

    /**
     * Replaces the outside primary listener; passing null stops forwarding. Already wired adapters
     * pick up the change because they report through internalListener.
     */
    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void setSecondaryListener(RewardedListener listener) {
        this.secondaryListener = listener;
    }

    public RewardedListener getSecondaryListener() {
        return secondaryListener;
    }

    public InterstitialListener getListener() {
        return listener;
    }

    /**
     * Assigned in the constructor and shared by every adapter in the matching list.
     */
    private RewardedListener internalSecondaryListener;
    private InterstitialListener internalListener;

    /**
     * Replaces both lists with one default adapter each, built with the application context from
     * AppContextHelper and wired to the internal listeners. Any configured adapters, and their
     * limits, are discarded.
     */
    public void reset() {
        primaryTasks.clear();
        InterstitialAdapter im = new BackupRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
        im.setListener(internalListener);
        primaryTasks.add(im);
        secondaryTasks.clear();
        RewardedAdapter rv = new SdkRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
        rv.setListener(internalSecondaryListener);
        secondaryTasks.add(rv);
    }


    /**
     * Calls resetClicks on every secondary adapter, but only while secondaryFinishPending is set.
     * The flag itself is left unchanged here.
     */
    private void flushSecondary() {
        if (secondaryFinishPending) {
            if (secondaryTasks != null && secondaryTasks.size() > 0) {
                for (int i = 0; i < secondaryTasks.size(); i++) {
                    RewardedAdapter adapter = secondaryTasks.get(i);
                    adapter.resetClicks();
                }
            }
        }
    }

    /**
     * Primary counterpart of flushSecondary, called from the internal listener's onAdClosed.
     */
    private void flushPrimary() {
        if (primaryFinishPending) {
            if (primaryTasks != null && primaryTasks.size() > 0) {
                for (int i = 0; i < primaryTasks.size(); i++) {
                    InterstitialAdapter adapter = primaryTasks.get(i);
                    adapter.resetClicks();
                }
            }
        }
    }

    /**
     * Second pass used when dispatchPrimary found no adapter. It ignores limits and hands the site
     * id to the first adapter that reports isLoaded.
     */
    private void routeToPrimary(String siteId) {
        boolean show = false;
        if (primaryTasks != null && primaryTasks.size() > 0) {
            for (int i = 0; i < primaryTasks.size(); i++) {
                InterstitialAdapter ad = primaryTasks.get(i);
                if (ad.isLoaded()) {
                    ad.setAdUnit(siteId);
                    show = true;
                    break;
                }
            }
        }
        // Reached when the list is empty or nothing in it is loaded.
        if (!show) {
            RewardedAdManager.getInstance().showAd(siteId);
        }
    }

    /**
     * Secondary counterpart of routeToPrimary; it falls back to InterstitialAdLoader instead of
     * RewardedAdManager.
     */
    private void routeToSecondary(String siteId) {
        boolean show = false;
        if (secondaryTasks != null && secondaryTasks.size() > 0) {
            for (int i = 0; i < secondaryTasks.size(); i++) {
                RewardedAdapter ad = secondaryTasks.get(i);
                if (ad.isLoaded()) {
                    ad.setAdUnit(siteId);
                    show = true;
                    break;
                }
            }
        }
        if (!show) {
            InterstitialAdLoader.getInstance().show(siteId);
        }
    }

    /**
     * Hands siteId to one primary adapter through setAdUnit, then decides whether every adapter's
     * click count must be reset. With one adapter, it is used only if loaded, and a reset always
     * follows. With several, the first adapter whose canShow is true wins. For example, with A, B
     * and C, if A has reached its limit and B can show, B gets the id and no reset happens.
     */
    public void dispatchPrimary(String siteId) {
        if (primaryTasks != null && primaryTasks.size() > 0) {
            boolean show = false;
            boolean finish = false;
            int primarySize = primaryTasks.size();
            if (primarySize == 1) {
                InterstitialAdapter adapter = primaryTasks.get(0);
                if (adapter.isLoaded()) {
                    adapter.setAdUnit(siteId);
                    show = true;
                }
                finish = true;
            } else {
                for (int i = 0; i < primaryTasks.size(); i++) {
                    InterstitialAdapter adapter = primaryTasks.get(i);
                    if (adapter.canShow()) {
                        // The winner starts a reset only when it is the last adapter and nearLimit
                        // is true. For example, if A and B are at their limits and C can show but
                        // is near its limit, C gets the id and all counts are reset.
                        if (adapter.nearLimit() && i == primarySize - 1) {
                            finish = true;
                        }
                        adapter.setAdUnit(siteId);
                        show = true;
                        break;
                    }
                    // An adapter that can't show and has reached its limit is passed over silently
                    // unless it is the last one. Any other adapter that can't show marks the
                    // dispatch as finished, but the loop still goes on to look for a winner.
                    if (adapter.limitReached() && i != primarySize - 1) {

                    } else {
                        finish = true;
                    }
                }
            }
            if (!show) {
                // Nothing passed the limit-aware scan, so routeToPrimary tries any loaded adapter
                // before the outside manager.
                routeToPrimary(siteId);
            }
            // Clears the flag left by the previous dispatch, so flushPrimary on the next close
            // only acts for this dispatch's outcome.
            primaryFinishPending = false;
            if (finish) {
                // The counts are reset now, and the flag makes flushPrimary reset them again when
                // the ad closes.
                primaryFinishPending = true;
                for (int k = 0; k < primaryTasks.size(); k++) {
                    InterstitialAdapter adapter = primaryTasks.get(k);
                    adapter.resetClicks();
                }
            }
        } else {
            // An empty list sends the request directly to RewardedAdManager.
            RewardedAdManager.getInstance().showAd(siteId);
        }
    }

    /**
     * Reports whether a primary request could be served. Because can stays true once set, the
     * result is true if any adapter is loaded. For example, with loaded states true, false, false
     * it returns true. With an empty list the answer comes from RewardedAdManager.isReady.
     */
    public boolean canHandlePrimary(String siteId) {
        boolean can = false;
        if (primaryTasks != null && primaryTasks.size() > 0) {
            for (int i = 0; i < primaryTasks.size(); i++) {
                InterstitialAdapter adapter = primaryTasks.get(i);
                if (adapter.isLoaded() || can) {
                    can = true;
                } else {
                    can = false;
                }
            }
        }else{
            // Same fallback that dispatchPrimary uses for an empty list, so the two methods agree.
            can = RewardedAdManager.getInstance().isReady(siteId);
        }
        return can;
    }

    /**
     * Rebuilds primaryTasks from a JSON array of task objects, one adapter per entry and in array
     * order. The mediator name picks the adapter class, and two numeric fields become the
     * impression and click limits. A null or empty array, or an exception outside the per-entry
     * try, leaves a single default adapter.
     */
    public void loadPrimary(JSONArray tasks) {
        StringDecoder.decode(new byte[]{}, "");
        // A value of -1 marks a limit as not given.
        int impressionLimit = -1;
        int clickLimit = -1;
        try {
            if (tasks != null && tasks.length() > 0) {
                primaryTasks.clear();
                for (int k = 0; k < tasks.length(); k++) {
                    // Reset for every entry, so a value missing from one entry does not inherit
                    // the previous entry's limit.
                    clickLimit = -1;
                    impressionLimit = -1;
                    // optJSONObject returns null for a non-object element. The opt calls then
                    // throw, and the inner catch lets the entry be built with the default name and
                    // both limits at -1.
                    JSONObject task = tasks.optJSONObject(k);
                    String mediatorName = StringDecoder.decode(new byte[]{}, "");
                    try {
                        mediatorName = (String)task.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object ob = task.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                // Parsing through double accepts "3", "3.0" or a JSON number. The
                                // cast truncates, so "2.9" becomes 2. Text that is not a number
                                // leaves the limit at -1.
                                impressionLimit = (int) Double.parseDouble(value);
                            }catch(Exception ignored){}
                        }
                        ob = task.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                clickLimit = (int) Double.parseDouble(value);
                            }catch(Exception ignored){}
                        }
                        String mediatorNamex = StringDecoder.decode(new byte[]{}, "") + mediatorName + StringDecoder.decode(new byte[]{}, "") + impressionLimit + StringDecoder.decode(new byte[]{}, "") + clickLimit;
                    } catch (Exception e) {
                        // A failure here, such as a name that is not a String, is printed and not
                        // rethrown. The entry is still added with whatever values were read before
                        // the failure.
                        e.printStackTrace();
                    }
                    // The name is compared with TextUtils.equals, which treats two nulls as equal.
                    if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        BackupRewardedAd backupRewardedAd = new BackupRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        backupRewardedAd.setImpressionLimit(impressionLimit);
                        backupRewardedAd.setClickLimit(clickLimit);
                        backupRewardedAd.setListener(internalListener);
                        primaryTasks.add(backupRewardedAd);
                    } else if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(AppContextHelper.getApplication(), mediatorName);
                        rewardedVideoAd.setImpressionLimit(impressionLimit);
                        rewardedVideoAd.setClickLimit(clickLimit);
                        rewardedVideoAd.setListener(internalListener);
                        primaryTasks.add(rewardedVideoAd);
                    } else {
                        // Any name that matches neither branch still gets a BackupRewardedAd, so
                        // every entry adds exactly one adapter.
                        BackupRewardedAd backupRewardedAd = new BackupRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        backupRewardedAd.setImpressionLimit(impressionLimit);
                        backupRewardedAd.setClickLimit(clickLimit);
                        backupRewardedAd.setListener(internalListener);
                        primaryTasks.add(backupRewardedAd);
                    }
                }
            } else {
                // An empty or null array does not leave the list empty; one default adapter keeps
                // dispatching inside the list instead of going to the fallback manager.
                primaryTasks.clear();
                InterstitialAdapter ad = new BackupRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                ad.setListener(internalListener);
                primaryTasks.add(ad);
            }
        } catch (Exception e) {
            // Any exception escaping the loop discards entries already added and restores the
            // single default adapter.
            primaryTasks.clear();
            InterstitialAdapter ad = new BackupRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            ad.setListener(internalListener);
            primaryTasks.add(ad);
        }
        // Each adapter's reset is called only when AppContextHelper reports debug enabled.
        if (isEnabled()) {
            if (primaryTasks != null && primaryTasks.size() > 0) {
                for (int i = 0; i < primaryTasks.size(); i++) {
                    InterstitialAdapter adapter = primaryTasks.get(i);
                    adapter.reset();
                }
            }
        }
    }

    /**
     * Same rebuilding as loadPrimary, but entries are maps read with Map.get. Here a failed parse
     * explicitly sets the limit back to -1. A null map in the list throws inside the per-entry
     * try, is printed, and still yields an adapter with default values.
     */
    public void loadPrimaryFromMaps(List<Map<String, Object>> tasks) {
        StringDecoder.decode(new byte[]{}, "");
        int impressionLimit = -1;
        int clickLimit = -1;
        try {
            if (tasks != null && tasks.size() > 0) {
                primaryTasks.clear();
                for (int k = 0; k < tasks.size(); k++) {
                    clickLimit = -1;
                    impressionLimit = -1;
                    Map<String, Object> task = tasks.get(k);
                    String mediatorName = StringDecoder.decode(new byte[]{}, "");
                    try {
                        // A non-String value makes this cast throw, so the limits are never read
                        // and that entry keeps both at -1.
                        mediatorName = (String)task.get(StringDecoder.decode(new byte[]{}, ""));
                        Object ob = task.get(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                impressionLimit = (int) Double.parseDouble(value);
                            }catch(Exception ignored){
                                impressionLimit = -1;
                            }
                        }
                        ob = task.get(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                clickLimit = (int) Double.parseDouble(value);
                            }catch(Exception ignored){
                                clickLimit = -1;
                            }
                        }
                        String mediatorNamex = StringDecoder.decode(new byte[]{}, "") + mediatorName + StringDecoder.decode(new byte[]{}, "") + impressionLimit + StringDecoder.decode(new byte[]{}, "") + clickLimit;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Same name-to-class choice as loadPrimary, with BackupRewardedAd for
                    // unmatched names.
                    if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        BackupRewardedAd backupRewardedAd = new BackupRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        backupRewardedAd.setImpressionLimit(impressionLimit);
                        backupRewardedAd.setClickLimit(clickLimit);
                        backupRewardedAd.setListener(internalListener);
                        primaryTasks.add(backupRewardedAd);
                    } else if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        RewardedVideoAd rewardedVideoAd = new RewardedVideoAd(AppContextHelper.getApplication(), mediatorName);
                        rewardedVideoAd.setImpressionLimit(impressionLimit);
                        rewardedVideoAd.setClickLimit(clickLimit);
                        rewardedVideoAd.setListener(internalListener);
                        primaryTasks.add(rewardedVideoAd);
                    } else {
                        BackupRewardedAd backupRewardedAd = new BackupRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        backupRewardedAd.setImpressionLimit(impressionLimit);
                        backupRewardedAd.setClickLimit(clickLimit);
                        backupRewardedAd.setListener(internalListener);
                        primaryTasks.add(backupRewardedAd);
                    }
                }
            } else {
                // A null or empty list gives the same single default adapter as loadPrimary.
                primaryTasks.clear();
                InterstitialAdapter ad = new BackupRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                ad.setListener(internalListener);
                primaryTasks.add(ad);
            }
        } catch (Exception e) {
            primaryTasks.clear();
            InterstitialAdapter ad = new BackupRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            ad.setListener(internalListener);
            primaryTasks.add(ad);
        }
        // Adapters are reset only under the debug condition, as in loadPrimary.
        if (isEnabled()) {
            if (primaryTasks != null && primaryTasks.size() > 0) {
                for (int i = 0; i < primaryTasks.size(); i++) {
                    InterstitialAdapter adapter = primaryTasks.get(i);
                    adapter.reset();
                }
            }
        }
    }

    /**
     * Secondary counterpart of dispatchPrimary, using the same selection and finish rules on
     * secondaryTasks. Its fallbacks are routeToSecondary and then InterstitialAdLoader.
     */
    public void dispatchSecondary(String siteId) {
        if (secondaryTasks != null && secondaryTasks.size() > 0) {
            boolean show = false;
            boolean finish = false;
            int secondarySize = secondaryTasks.size();
            if (secondarySize == 1) {
                RewardedAdapter adapter = secondaryTasks.get(0);
                if (adapter.isLoaded()) {
                    adapter.setAdUnit(siteId);
                    show = true;
                }
                finish = true;
            } else {
                for (int i = 0; i < secondaryTasks.size(); i++) {
                    RewardedAdapter adapter = secondaryTasks.get(i);
                    if (adapter.canShow()) {
                        // As in the primary path, only a winning last adapter that is near its
                        // limit starts a reset.
                        if (adapter.nearLimit() && i == secondarySize - 1) {
                            finish = true;
                        }
                        adapter.setAdUnit(siteId);
                        show = true;
                        break;
                    }
                    // Adapters at their limit are skipped unless last; any other adapter that
                    // can't show sets finish.
                    if (adapter.limitReached() && i != secondarySize - 1) {

                    } else {
                        finish = true;
                    }
                }
            }
            if (!show) {
                // Falls back to the first loaded adapter, ignoring limits, and then to
                // InterstitialAdLoader.
                routeToSecondary(siteId);
            }
            // The previous dispatch's pending state is dropped before this dispatch's result is
            // recorded.
            secondaryFinishPending = false;
            if (finish) {
                secondaryFinishPending = true;
                for (int k = 0; k < secondaryTasks.size(); k++) {
                    RewardedAdapter adapter = secondaryTasks.get(k);
                    adapter.resetClicks();
                }
            }
        } else {
            // An empty secondary list goes straight to InterstitialAdLoader.
            InterstitialAdLoader.getInstance().show(siteId);
        }
    }

    /**
     * True if any secondary adapter is loaded; for an empty list the answer comes from
     * InterstitialAdLoader.isReady.
     */
    public boolean canHandleSecondary(String siteId) {
        boolean can = false;
        if (secondaryTasks != null && secondaryTasks.size() > 0) {
            for (int i = 0; i < secondaryTasks.size(); i++) {
                RewardedAdapter adapter = secondaryTasks.get(i);
                if (adapter.isLoaded() || can) {
                    can = true;
                } else {
                    can = false;
                }
            }
        }else{
            can = InterstitialAdLoader.getInstance().isReady(siteId);
        }
        return can;
    }

    /**
     * Rebuilds secondaryTasks from a JSON array in the same way as loadPrimary. It builds
     * SdkRewardedAd or InterstitialAd2 adapters and wires them to internalSecondaryListener. Empty
     * or failing input leaves one default SdkRewardedAd.
     */
    public void loadSecondary(JSONArray tasks) {
        StringDecoder.decode(new byte[]{}, "");
        int impressionLimit = -1;
        int clickLimit = -1;
        try {
            if (tasks != null && tasks.length() > 0) {
                secondaryTasks.clear();
                for (int k = 0; k < tasks.length(); k++) {
                    clickLimit = -1;
                    impressionLimit = -1;
                    // A non-object element throws inside the per-entry try and yields an adapter
                    // with the default name and both values at -1.
                    JSONObject task = tasks.optJSONObject(k);
                    String mediatorName = StringDecoder.decode(new byte[]{}, "");
                    try {
                        mediatorName = (String)task.opt(StringDecoder.decode(new byte[]{}, ""));
                        Object ob = task.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                // The same parse rule as loadPrimary applies: truncation toward
                                // zero, and -1 kept when the text is not a number.
                                clickLimit = (int) Double.parseDouble(value);
                            }catch(Exception ignored){}
                        }
                        ob = task.opt(StringDecoder.decode(new byte[]{}, ""));
                        if (ob != null) {
                            String value = ob.toString();
                            try {
                                impressionLimit = (int) Double.parseDouble(value);
                            }catch(Exception ignored){}
                        }
                        String mediatorNamex = StringDecoder.decode(new byte[]{}, "") + mediatorName + StringDecoder.decode(new byte[]{}, "") + clickLimit + StringDecoder.decode(new byte[]{}, "") + impressionLimit;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unmatched names fall through to SdkRewardedAd, so each entry adds one
                    // adapter.
                    if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        SdkRewardedAd sdkRewardedAd = new SdkRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        sdkRewardedAd.setImpressionLimit(clickLimit);
                        sdkRewardedAd.setClickLimit(impressionLimit);
                        sdkRewardedAd.setListener(internalSecondaryListener);
                        secondaryTasks.add(sdkRewardedAd);
                    } else if (TextUtils.equals(mediatorName, StringDecoder.decode(new byte[]{}, ""))) {
                        InterstitialAd2 interstitialAd = new InterstitialAd2(AppContextHelper.getApplication(), mediatorName);
                        interstitialAd.setImpressionLimit(clickLimit);
                        interstitialAd.setClickLimit(impressionLimit);
                        interstitialAd.setListener(internalSecondaryListener);
                        secondaryTasks.add(interstitialAd);
                    } else {
                        SdkRewardedAd sdkRewardedAd = new SdkRewardedAd(AppContextHelper.getApplication(), mediatorName);
                        sdkRewardedAd.setImpressionLimit(clickLimit);
                        sdkRewardedAd.setClickLimit(impressionLimit);
                        sdkRewardedAd.setListener(internalSecondaryListener);
                        secondaryTasks.add(sdkRewardedAd);
                    }
                }
            } else {
                // Null or empty input keeps one default adapter rather than an empty list.
                secondaryTasks.clear();
                RewardedAdapter ad = new SdkRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
                ad.setListener(internalSecondaryListener);
                secondaryTasks.add(ad);
            }
        } catch (Exception e) {
            // An exception outside the per-entry try discards any partial list.
            secondaryTasks.clear();
            RewardedAdapter ad = new SdkRewardedAd(AppContextHelper.getApplication(), StringDecoder.decode(new byte[]{}, ""));
            ad.setListener(internalSecondaryListener);
            secondaryTasks.add(ad);
        }
        // Adapter reset is called only when the debug check is true.
        if (isEnabled()) {
            if (secondaryTasks != null && secondaryTasks.size() > 0) {
                for (int i = 0; i < secondaryTasks.size(); i++) {
                    RewardedAdapter adapter = secondaryTasks.get(i);
                    adapter.reset();
                }
            }
        }
    }

    /**
     * Gates the adapter reset at the end of each load method on AppContextHelper's debug flag.
     */
    private boolean isEnabled() {
        return AppContextHelper.isDebugEnabled();
    }
}
