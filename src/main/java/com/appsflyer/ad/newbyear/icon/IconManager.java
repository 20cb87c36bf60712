/*
 * Keeps a process-wide registry of configured ad items keyed by id, which parseConfig fills and
 * refreshes from JSON. showPopup checks an item's frequency cap before showing it, and for one
 * item type it also creates and caches an H5PageHolder in popups; closeItem destroys the item and
 * drops that cached page. The report methods send AppTracker events and JSON payloads to an
 * optional IconEventCallback. parseConfig must run before any show call, since unknown ids are
 * ignored. Both maps are plain HashMaps with no locking.
 */
package com.appsflyer.ad.newbyear.icon;

import app.analytics.AppTracker;

import ads2.AppContextHelper;

import callback.IconEventCallback;

import util.StringDecoder;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IconManager {
    /**
     * The instance is created eagerly, so configured items live as long as the process.
     */
    private static final IconManager instance = new IconManager();

    /**
     * Entries are added by parseConfig and never removed. closeItem therefore keeps an item's
     * config and frequency cap for later shows.
     */
    private Map<String, IconOverlay> items = new HashMap<>();

    /**
     * Caches at most one page per id, only for items of one fixed type, until closeItem removes
     * it.
     */
    private Map<String, H5PageHolder> popups = new HashMap<>();

    private IconManager() {
    }

    public static IconManager getInstance() {
        return instance;
    }

    /**
     * Returns null for an unknown id, and each caller checks for that, so unknown ids are silently
     * ignored.
     */
    private IconOverlay findItem(String id) {
        if (items.containsKey(id)) {
            return items.get(id);
        }
        return null;
    }

    /**
     * Only items of the cached popup type have an entry to remove. For any other type this does
     * nothing.
     */
    private void removePopup(String id) {
        IconOverlay item = findItem(id);
        if (item != null && TextUtils.equals(item.config.type, StringDecoder.decode(new byte[]{}, ""))) {
            popups.remove(item.config.id);
        }
    }

    /**
     * Returns the live map rather than a copy, so callers see later changes and can alter the
     * cache.
     */
    public Map<String, H5PageHolder> getPopups() {
        return popups;
    }

    public void showItem(String id) {
        IconOverlay item = findItem(id);
        if (item != null) {
            item.showPage();
        }
    }

    /**
     * Merges instead of replacing. An existing id is updated in place and keeps its IconOverlay
     * and FrequencyCap, and ids absent from the new JSON stay registered. Elements without a
     * non-empty id are skipped. Only the outer JSONObject constructor can throw here, so malformed
     * JSON leaves all items unchanged.
     */
    public void parseConfig(String json) {
        if (AppContextHelper.isAppDebuggable(AppContextHelper.getApplication())) {
            StringDecoder.decode(new byte[]{}, "");
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject root = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, ""));
            if (root != null) {
                JSONArray array = root.optJSONArray(StringDecoder.decode(new byte[]{}, ""));
                if (array != null) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject element = array.optJSONObject(i);
                        if (element != null) {
                            String id = element.optString(StringDecoder.decode(new byte[]{}, ""));
                            if (!TextUtils.isEmpty(id)) {
                                IconOverlay item = findItem(id);
                                if (item == null) {
                                    item = new IconOverlay();
                                    items.put(id, item);
                                }

                                String name = element.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                String icon = element.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                String type = element.optString(StringDecoder.decode(new byte[]{}, ""));
                                String rewardVideo = element.optString(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                                String url = element.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                // For the matching rewardVideo value, a fixed substring in the url
                                // is replaced with AppTracker's stored id.
                                if (TextUtils.equals(rewardVideo, StringDecoder.decode(new byte[]{}, "")) && !TextUtils.isEmpty(url)) {
                                    url = url.replace(StringDecoder.decode(new byte[]{}, ""), AppTracker.getStoredId());
                                }
                                String remark = element.optString(StringDecoder.decode(new byte[]{}, ""), "");
                                // Missing numeric fields default to -1. A duration of -1 means
                                // H5PageView builds no countdown, since it requires a positive
                                // duration.
                                long duration = element.optLong(StringDecoder.decode(new byte[]{}, ""), -1);
                                long window = element.optLong(StringDecoder.decode(new byte[]{}, ""), -1);
                                int maxCount = element.optInt(StringDecoder.decode(new byte[]{}, ""), -1);
                                if (item.config == null) {
                                    item.config = new AdConfig();
                                }
                                item.config.id = id;
                                item.config.name = name;
                                item.config.icon = icon;
                                item.config.type = type;
                                item.config.rewardVideo = rewardVideo;
                                item.config.url = url;
                                item.config.remark = remark;
                                item.config.packageName = remark;
                                item.config.duration = duration;
                                item.config.window = window;
                                item.config.maxCount = maxCount;

                                // The cap is created once per id and reconfigured on every parse.
                                // In debug mode its history is reset on each parse. The window is
                                // narrowed to int seconds, so a value beyond int range wraps.
                                if (item.frequencyCap == null) {
                                    item.frequencyCap = new FrequencyCap(AppContextHelper.getApplication(), id);
                                }
                                if (AppContextHelper.isDebugEnabled()) {
                                    item.frequencyCap.reset();
                                }
                                item.frequencyCap.setMaxCount(item.config.maxCount);
                                item.frequencyCap.setWindowSeconds((int) item.config.window);
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing happens for an unknown id, a missing cap, or when the cap refuses the show.
     * item.show takes width and height before x and y, the reverse of this method's parameters.
     * The page is created after the item is shown.
     */
    public void showPopup(Activity activity, String id, int x, int y, int width, int height) {
        IconOverlay item = findItem(id);
        if (item != null && item.frequencyCap != null && item.frequencyCap.canShow()) {
            item.show(activity, width, height, x, y);
            createPopup(activity, id);
        }
    }

    /**
     * Destroys the overlay and drops any cached page, but the item stays in items and can be shown
     * again.
     */
    public void closeItem(String id) {
        IconOverlay item = findItem(id);
        if (item != null) {
            item.destroy();
            removePopup(id);
        }
    }

    /**
     * Creates a page only for the fixed popup type and only if none is cached for this id, so
     * repeated shows reuse one H5PageHolder.
     */
    private void createPopup(Activity activity, String id) {
        IconOverlay item = findItem(id);
        if (item != null && TextUtils.equals(item.config.type, StringDecoder.decode(new byte[]{}, "")) && !popups.containsKey(item.config.id)) {
            H5PageHolder page = new H5PageHolder(activity, item.config);
            popups.put(item.config.id, page);
        }
    }

    /**
     * Hides only the item's page. The item and its cached popup stay in place.
     */
    public void dismissItem(String id) {
        IconOverlay item = findItem(id);
        if (item != null) {
            item.hidePage();
        }
    }


    /**
     * Both tracking reports pass all ten arguments through to AppTracker.trackPurchaseDetailed,
     * with price 0 and empty currency and receipt.
     */
    private void trackEvent(String userId, String eventId, String scene, String eventType,
                            String productId, double price, String currency, String receipt, String payload, String extraId) {
        AppTracker.trackPurchaseDetailed(userId, eventId, scene, eventType, productId, price, currency, receipt, payload, extraId);
    }

    /**
     * Optional. When it is null, reportClick and reportReward do nothing, while reportImpression
     * and reportRewardClick still track.
     */
    private IconEventCallback callback;

    public void setCallback(IconEventCallback callback) {
        this.callback = callback;
    }

    /**
     * Puts four fixed keys: the config id, a fixed value, the config type and the event name.
     * putOpt skips null values, so a null type omits its key. A null config or any failure returns
     * a fixed fallback string instead.
     */
    private String buildEventJson(AdConfig config, String event) {
        if (config != null) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.putOpt(StringDecoder.decode(new byte[]{}, ""), config.id);
                jsonObject.putOpt(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                jsonObject.putOpt(StringDecoder.decode(new byte[]{}, ""), config.type);
                jsonObject.putOpt(StringDecoder.decode(new byte[]{}, ""), event);
                return jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Tracks with AppTracker even when no callback is set, passing the config id as both the scene
     * and the last argument. It then notifies the callback with the JSON payload.
     */
    public void reportImpression(IconOverlay item) {
        if (item == null || item.config == null) {
            return;
        }
        trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), item.config.id,
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0, "", "",
                StringDecoder.decode(new byte[]{}, ""), item.config.id);
        if (callback != null) {
            callback.onImpression(buildEventJson(item.config, StringDecoder.decode(new byte[]{}, "")));
        }
    }

    /**
     * Sends only the callback; there is no AppTracker event for a plain click.
     */
    public void reportClick(IconOverlay item) {
        if (callback != null && item != null && item.config != null) {
            callback.onClick(buildEventJson(item.config, StringDecoder.decode(new byte[]{}, "")));
        }
    }

    public void reportReward(IconOverlay item) {
        if (callback != null && item != null && item.config != null) {
            callback.onReward(buildEventJson(item.config, StringDecoder.decode(new byte[]{}, "")));
        }
    }

    /**
     * Follows the same pattern as reportImpression: it always tracks, then notifies the callback
     * if one is set.
     */
    public void reportRewardClick(IconOverlay item) {
        if (item == null || item.config == null) {
            return;
        }
        trackEvent(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), item.config.id,
                StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""), 0, "", "",
                StringDecoder.decode(new byte[]{}, ""), item.config.id);
        if (callback != null) {
            callback.onRewardClick(buildEventJson(item.config, StringDecoder.decode(new byte[]{}, "")));
        }
    }

    /** An icon is configured under this id (AdManager.isIconReady). */
    public boolean hasItem(String id) {
        return items.containsKey(id);
    }
}
