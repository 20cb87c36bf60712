/*
 * Reports in-app purchases, purchase validations and attribution payloads to a server, and keeps
 * unconfirmed purchase reports so they can be sent again. After init registers it as the billing
 * callback and as an event observer, a READY session state triggers a settings request;
 * applySettings then stores the plan config, queries product details and resends pending reports.
 * onPurchase feeds reportPurchase, which holds each report in pendingRequests until the server
 * answers with code 0; saveOnPause writes that map to a file and clears it, and restoreOnResume
 * merges the file back. RESPONSE events are routed by URL to processEvent or applyConfigList, and
 * the item weights they carry are checked against the session clock by trackItem, purgeExpired and
 * sendAttribution.
 */
package app.conversion;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import ads.listener.ListenerRouter;
import api.AttributionResponse;
import api.PendingResponse;
import api.PurchaseResponse;
import api.SettingsResponse;
import api.ValidateResponse;
import app.analytics.AppTracker;
import app.billing.AdTracker;
import app.billing.PurchaseCallback;
import app.model.PurchaseReport;
import app.model.Receipt;
import app.model.Stamp;
import app.model.Subscription;
import app.model.Ticket;
import app.response.Envelope;
import app.response.ItemList;
import app.util.AppUtils;
import app.util.DebugLog;
import callback.ResponseCallback;
import com.appsflyer.GameEvent;
import com.appsflyer.JsonCodec;
import com.appsflyer.GameProduct;
import com.appsflyer.GameItem;
import device.DeviceInfo;
import events.EventDispatcher;
import events.EventKind;
import events.EventObserver;
import network.NetworkClient;
import reflect.TypeHolder;
import remote.ResponseWrapper;
import session.SessionManager;
import text.StringVault;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * Acts both as the purchase callback passed to AdTracker and as the observer registered with
 * EventDispatcher; one shared instance is handed out by getInstance.
 */
public class ConversionTracker implements PurchaseCallback, EventObserver
{
	private static String logtag = "";
	private static ConversionTracker instance = null;

	private final boolean enabled;
	/**
	 * Purchase report entries keyed by the order key read from the purchase JSON; filled by
	 * reportPurchase and restoreOnResume, emptied by a success response, a count 3 event,
	 * resendPending or persistPending.
	 */
	private final Map<String, PurchaseReport.Entry> pendingRequests;
	/**
	 * Holds items whose weight had not yet passed the session clock when trackItem saw them;
	 * trackItem and purgeExpired both lock this list itself.
	 */
	private final List<ItemList.Item> expiredItems;
	/**
	 * Filled by applyConfigList and read by sendAttribution to match a payload key to a known
	 * item.
	 */
	private final Map<String, ItemList.Item> itemsById;

	/**
	 * Stays null until a settings response with code 0 and non-null data arrives; before that
	 * findPurchaseId returns -1 and onConnected does nothing.
	 */
	private SettingsResponse.SettingsData config;

	/**
	 * Runs once when the class loads, so the tag is ready before any instance logs.
	 */
	static
	{
		logtag = StringVault.decode(new byte[]{}, "");
	}

	public ConversionTracker()
	{
		enabled = false;
		pendingRequests = new HashMap<>();
		expiredItems = new LinkedList<>();
		itemsById = new HashMap<>();
	}

	/**
	 * Any failure, such as a missing file or unreadable JSON, yields an empty set, so callers
	 * treat an unreadable record as "nothing sent yet".
	 */
	private HashSet<String> loadSentIds()
	{
		String raw;
		try
		{
			raw = AppUtils.readFile(com.appsflyer.AppState.getContext(), StringVault.decode(new byte[]{}, ""), true);
			HashSet<String> parsed = JsonCodec.getInstance().fromJson(raw, new TypeHolder<Set<String>>()
			{
			}.getType());
			if (parsed == null)
			{
				parsed = new HashSet<>();
			}
			return parsed;
		}
		catch (Exception ignored)
		{
			return new HashSet<>();
		}
	}

	/**
	 * Asks for settings with a two-topic subscription; an empty response body is dropped,
	 * otherwise applySettings parses it.
	 */
	private void fetchSettings()
	{
		Subscription subscription = new Subscription();
		List<String> topics = new LinkedList<>();
		topics.add(StringVault.decode(new byte[]{}, ""));
		topics.add(StringVault.decode(new byte[]{}, ""));
		subscription.topics = topics;
		NetworkClient.getInstance().request(StringVault.decode(new byte[]{}, ""), subscription, new ResponseCallback()
		{
			@Override
			public void onResponse(ResponseWrapper response)
			{
				if (!TextUtils.isEmpty(response.body))
				{
					applySettings(response.body);
				}
			}
		});
	}

	/**
	 * Created lazily on the first call; later calls return the same object.
	 */
	public static ConversionTracker getInstance()
	{
		if (instance == null)
		{
			instance = new ConversionTracker();
		}
		return instance;
	}

	public boolean isEnabled()
	{
		return AdTracker.isActive();
	}

	/**
	 * Passing true makes submitPurchase skip values already in the sent-id record.
	 */
	public void registerPurchase(String purchaseData)
	{
		submitPurchase(purchaseData, true);
	}

	/**
	 * Branches on envelope.count: 1 forwards a one-event list unless the timestamp was already
	 * recorded, 3 clears a pending report, and any other count only builds a message.
	 */
	private void processEvent(String payload)
	{
		Envelope envelope = JsonCodec.getInstance().fromJson(payload, Envelope.class);
		int count = envelope.count;
		if (count == 1)
		{
			StringVault.decode(new byte[]{}, "");

			List<GameEvent> eventList = new LinkedList<>();
			Set<String> alreadySent = loadSentIds();

			// Ids are stored as strings, so the timestamp is turned into text first; with
			// timestamp 42 and a record holding "42", the event is logged and not forwarded.
			if (alreadySent.contains("" + envelope.timestamp))
			{
				String msg = StringVault.decode(new byte[]{}, "") + envelope.timestamp;
				com.appsflyer.AnalyticsEvents.log(StringVault.decode(new byte[]{}, "") + envelope.timestamp);
				return;
			}

			GameEvent sentEvent = new GameEvent();
			sentEvent.a = envelope.node.name;
			sentEvent.b = "" + envelope.timestamp;
			eventList.add(sentEvent);

			StringVault.decode(new byte[]{}, "");
			ListenerRouter.getInstance().allowEvents(eventList);
		}
		else if (count == 3)
		{
			StringVault.decode(new byte[]{}, "");
			try
			{
				// The attachment is written back to JSON and reparsed with org.json to read one
				// field; optString returns an empty string when the field is absent, so nothing
				// matches a real order key.
				String raw = JsonCodec.getInstance().toJson(envelope.node.attachment.content);
				JSONObject json = new JSONObject(raw);
				String eventCode = json.optString(StringVault.decode(new byte[]{}, ""));
				if (pendingRequests != null)
				{
					pendingRequests.remove(eventCode);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			String msg = StringVault.decode(new byte[]{}, "") + envelope.count;
		}
	}

	/**
	 * putAll lets loaded entries replace in-memory entries with the same key; a missing or
	 * unreadable file leaves the map unchanged.
	 */
	public void restoreOnResume(Activity activity)
	{
		try
		{
			String raw = AppUtils.readFile(com.appsflyer.AppState.getContext(), StringVault.decode(new byte[]{}, ""), true);
			if (!TextUtils.isEmpty(raw))
			{
				HashMap<String, PurchaseReport.Entry> loaded = JsonCodec.getInstance().fromJson(raw, new TypeHolder<HashMap<String, PurchaseReport.Entry>>()
				{
				}.getType());
				if (loaded != null && !loaded.isEmpty())
				{
					pendingRequests.putAll(loaded);
				}
			}
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * Drops items whose weight is below the elapsed millis: with elapsed 6000, weight 5000 is
	 * removed and weight 6000 stays. AdTracker.flush runs only when at least one item was removed.
	 */
	private void purgeExpired()
	{
		try
		{
			if (expiredItems.size() <= 0)
			{
				return;
			}
			boolean mutated = false;
			synchronized (expiredItems)
			{
				Iterator<ItemList.Item> iterator = expiredItems.iterator();
				while (iterator.hasNext())
				{
					ItemList.Item item = iterator.next();
					if (item.weight < SessionClock.getInstance().getElapsedMillis())
					{
						mutated = true;
						iterator.remove();
					}
				}
			}
			if (mutated)
			{
				AdTracker.flush();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The whole map is written as JSON and then cleared, so after a pause the entries live only in
	 * the file until restoreOnResume loads them again.
	 */
	private void persistPending()
	{
		try
		{
			if (pendingRequests == null)
			{
				return;
			}
			String serialized = JsonCodec.getInstance().toJson(pendingRequests);
			if (!TextUtils.isEmpty(serialized))
			{
				AppUtils.writeToFile(com.appsflyer.AppState.getContext(), StringVault.decode(new byte[]{}, ""), serialized, true);
				// Reached only after the write returned; if writing throws, the catch skips this
				// and the entries stay in memory.
				pendingRequests.clear();
			}
		}
		catch (Exception ignored)
		{
		}
	}

	public void saveOnPause(Activity activity)
	{
		persistPending();
	}

	/**
	 * Must run before billing callbacks or events can reach this object; onEvent handles SESSION,
	 * RESPONSE and CLEANUP, and START falls to its default branch.
	 */
	public void init(Activity activity)
	{
		AdTracker.register(activity, this);
		EventDispatcher.getInstance().register(this, EventKind.START);
		EventDispatcher.getInstance().register(this, EventKind.RESPONSE);
		EventDispatcher.getInstance().register(this, EventKind.CLEANUP);
		EventDispatcher.getInstance().register(this, EventKind.SESSION);
	}

	/**
	 * raw must parse as a non-negative long: "123" becomes expiresAt 123, while "abc" throws,
	 * keeps -1, logs and returns without recording anything.
	 */
	private void submitPurchase(String raw, boolean persist)
	{
		HashSet<String> itemNames = loadSentIds();
		// The duplicate check applies only when persist is true, but the value is recorded below
		// in both cases.
		if (persist && itemNames.contains(raw))
		{
			return;
		}
		long purchaseTime = -1;
		try
		{
			purchaseTime = Long.parseLong(raw);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (purchaseTime < 0)
		{
			Log.e(logtag, StringVault.decode(new byte[]{}, ""));
			return;
		}

		// The id is saved before the request is made, so a failed request is not retried by a
		// later registerPurchase with the same value.
		itemNames.add(raw);
		saveSentIds(itemNames);

		Ticket ticket = new Ticket();
		ticket.expiresAt = purchaseTime;
		String uri = StringVault.decode(new byte[]{}, "");

		NetworkClient.getInstance().request(uri, ticket, new ResponseCallback()
		{
			@Override
			public void onResponse(ResponseWrapper response)
			{
				if (!TextUtils.isEmpty(response.body))
				{
					String body = response.body;
					PurchaseResponse resp = JsonCodec.getInstance().fromJson(body, PurchaseResponse.class);
					if (resp.code != 0)
					{
						Log.e(StringVault.decode(new byte[]{}, ""), resp.message);
					}
				}
			}
		});
	}

	/**
	 * Picks one of two URIs by whether AdTracker calls the product a subscription, then needs the
	 * loaded config to map the product to a plan id.
	 */
	public void validatePurchase(final String raw)
	{
		boolean isSubscription = AdTracker.isSubscription(raw);
		String uri = StringVault.decode(new byte[]{}, "");
		if (isSubscription)
		{
			uri = StringVault.decode(new byte[]{}, "");
		}
		long purchaseTime = findPurchaseId(raw, isSubscription);
		if (purchaseTime < 0)
		{
			Log.e(logtag, StringVault.decode(new byte[]{}, ""));
			return;
		}

		Stamp stamp = new Stamp();
		stamp.time = purchaseTime;
		NetworkClient.getInstance().request(uri, stamp, new ResponseCallback()
		{
			@Override
			public void onResponse(ResponseWrapper response)
			{
				if (!TextUtils.isEmpty(response.body))
				{
					String body = response.body;
					ValidateResponse resp = JsonCodec.getInstance().fromJson(body, ValidateResponse.class);
					if (resp.code != 0)
					{
						Log.e(StringVault.decode(new byte[]{}, ""), resp.message);
						return;
					}
					if (resp.data == null)
					{
						return;
					}

					// Reached only for a response with code 0 and non-null data.
					AdTracker.markValidated(raw);
				}
			}
		});
	}

	/**
	 * A payload whose key matches a stored item still within its weight is tracked locally and not
	 * sent; otherwise, or when the payload is not JSON with that field, it is counted and posted
	 * as a receipt.
	 */
	private void sendAttribution(String payload)
	{
		StringVault.decode(new byte[]{}, "");
		DebugLog.write(logtag, StringVault.decode(new byte[]{}, "") + payload);
		try
		{
			String key = new JSONObject(payload).getString(StringVault.decode(new byte[]{}, ""));
			if (itemsById != null && !itemsById.isEmpty())
			{
				ItemList.Item item = itemsById.get(key);
				if (item != null && item.weight >= SessionClock.getInstance().getElapsedMillis())
				{
					StringVault.decode(new byte[]{}, "");
					trackItem(item);
					return;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		AppTracker.trackCount(StringVault.decode(new byte[]{}, ""), 1, true);
		Receipt receipt = new Receipt();
		receipt.payload = new Receipt.Payload();
		receipt.payload.data = payload;
		if (NetworkClient.getInstance().request(StringVault.decode(new byte[]{}, ""), receipt, new ResponseCallback()
		{
			@Override
			public void onResponse(ResponseWrapper response)
			{
				if (!TextUtils.isEmpty(response.body))
				{
					String body = response.body;
					AttributionResponse resp = JsonCodec.getInstance().fromJson(body, AttributionResponse.class);
					if (resp.code != 0)
					{
						Log.e(StringVault.decode(new byte[]{}, ""), resp.message);
					}
					else
					{
						AppTracker.trackCount(StringVault.decode(new byte[]{}, ""), 1, true);
					}
				}
			}
		}))
		{
			AppTracker.trackCount(StringVault.decode(new byte[]{}, ""), 1, true);
		}
	}

	/**
	 * Each item is mirrored into a GameItem of id and weight and indexed by id; two items with the
	 * same id both reach the list and trackItem, but the map keeps only the later one.
	 */
	private void applyConfigList(String payload)
	{
		ItemList itemList = JsonCodec.getInstance().fromJson(payload, ItemList.class);
		if (itemList != null && itemList.items != null)
		{
			List<GameItem> entries = new LinkedList<>();
			for (ItemList.Item item : itemList.items)
			{
				GameItem entry = new GameItem();
				entry.a = item.id;
				entry.b = item.weight;
				entries.add(entry);
				itemsById.put(item.id, item);
				trackItem(item);
			}
			StringVault.decode(new byte[]{}, "");
			ListenerRouter.getInstance().onPurchaseList(entries);
		}
	}

	/**
	 * Only a code 0 response with data replaces config; responses with other codes or null data
	 * leave the previous config in place.
	 */
	private void applySettings(String payload)
	{
		SettingsResponse response = JsonCodec.getInstance().fromJson(payload, SettingsResponse.class);
		if (response.code != 0)
		{
			Log.e(logtag, response.message);
			return;
		}
		SettingsResponse.SettingsData data = response.data;
		if (data == null)
		{
			return;
		}
		config = data;
		List<SettingsResponse.Plan> inAppPlans = data.inAppPlans;
		List<SettingsResponse.Plan> subscriptionPlans = data.subscriptionPlans;
		String[] subscriptionIds = null;
		String[] inAppIds;
		// Ids are placed by position, so a plan without a product leaves a null slot: plans A,
		// none, B give {"A", null, "B"}.
		if (inAppPlans != null && inAppPlans.size() > 0)
		{
			inAppIds = new String[inAppPlans.size()];
			for (int i = 0; i < inAppPlans.size(); i++)
			{
				if (inAppPlans.get(i).product != null)
				{
					inAppIds[i] = inAppPlans.get(i).product.productId;
				}
			}
		}
		else
		{
			inAppIds = null;
		}
		if (subscriptionPlans != null && subscriptionPlans.size() > 0)
		{
			subscriptionIds = new String[subscriptionPlans.size()];
			for (int i = 0; i < subscriptionPlans.size(); i++)
			{
				if (subscriptionPlans.get(i).product != null)
				{
					subscriptionIds[i] = subscriptionPlans.get(i).product.productId;
				}
			}
		}
		// The user id is set and SKUs queried only when at least one plan list was non-empty;
		// flush and resendPending run in either case.
		if (inAppIds != null || subscriptionIds != null)
		{
			AdTracker.setUserId("" + DeviceInfo.getInstance().getUserId());
			AdTracker.querySkus(inAppIds, subscriptionIds);
		}
		AdTracker.flush();
		resendPending();
	}

	@Override
	public void onEvent(EventKind kind, Object data)
	{
		switch (kind)
		{
			case SESSION:
				purgeExpired();
				break;
			case RESPONSE:
			{
				// data is cast to the type that goes with each kind; the catch below logs parse
				// failures so the dispatcher call returns normally.
				ResponseWrapper response = (ResponseWrapper) data;
				try
				{
					String url = response.url;
					if (url.equals(StringVault.decode(new byte[]{}, "")))
					{
						processEvent(response.body);
					}
					else if (url.equals(StringVault.decode(new byte[]{}, "")))
					{
						applyConfigList(response.body);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
					com.appsflyer.AnalyticsEvents.log(StringVault.decode(new byte[]{}, "") + e.getMessage());
				}
				break;
			}
			case CLEANUP:
				onSessionState((SessionManager.State) data);
				break;
			default:
				break;
		}
	}

	/**
	 * Counts the attempt, then builds an entry with the app's package name and the order key read
	 * from the purchase JSON.
	 */
	private void reportPurchase(String json, String extra)
	{
		StringVault.decode(new byte[]{}, "");
		AppTracker.trackCount(StringVault.decode(new byte[]{}, ""), 1, true);
		try
		{
			PurchaseReport.Entry entry = new PurchaseReport.Entry();
			entry.json = json;
			entry.extra = extra;
			entry.packageName = com.appsflyer.AppState.getContext().getPackageName();
			String orderKey = null;
			try
			{
				JSONObject object = new JSONObject(json);
				orderKey = object.optString(StringVault.decode(new byte[]{}, ""), "");
				// The value read here is discarded.
				object.optString(StringVault.decode(new byte[]{}, ""), "");
				// kept until the server confirms, so it can be resent later
				if (!TextUtils.isEmpty(orderKey))
				{
					// Stored before the request so a failed or unanswered request can be resent;
					// JSON that cannot be parsed or has no order key is never stored, so it is
					// sent only this once.
					pendingRequests.put(orderKey, entry);
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			PurchaseReport report = new PurchaseReport();
			report.entry = entry;
			final String key = orderKey;
			if (NetworkClient.getInstance().request(StringVault.decode(new byte[]{}, ""), report, new ResponseCallback()
			{
				@Override
				public void onResponse(ResponseWrapper response)
				{
					if (!TextUtils.isEmpty(response.body))
					{
						String body = response.body;
						PendingResponse resp = JsonCodec.getInstance().fromJson(body, PendingResponse.class);
						if (resp.code != 0)
						{
							Log.e(StringVault.decode(new byte[]{}, ""), resp.message);
						}
						else
						{
							AppTracker.trackCount(StringVault.decode(new byte[]{}, ""), 1, true);
							if (!TextUtils.isEmpty(key))
							{
								// Only a code 0 response removes the entry; error codes and empty
								// bodies leave it pending for resendPending.
								pendingRequests.remove(key);
							}
						}
					}
				}
			}))
			{
				AppTracker.trackCount(StringVault.decode(new byte[]{}, ""), 1, true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * For each plan whose product has non-empty AdTracker details, builds a GameProduct; in-app
	 * plans go to onInstallData and subscription plans to onAttributionList, and a list is still
	 * sent when empty as long as its plan list exists.
	 */
	@Override
	public void onConnected()
	{
		SettingsResponse.SettingsData config = this.config;
		if (config != null)
		{
			if (config.inAppPlans != null)
			{
				List<GameProduct> products = new LinkedList<>();
				for (SettingsResponse.Plan plan : config.inAppPlans)
				{
					SettingsResponse.Product product = plan.product;
					String details;
					if (product != null)
					{
						details = AdTracker.getDetails(product.productId);
					}
					else
					{
						details = null;
					}
					if (TextUtils.isEmpty(details))
					{
						continue;
					}
					GameProduct entry = new GameProduct();
					String productId = entry.a = plan.product.productId;
					entry.c = details;
					entry.d = AdTracker.getInfo(productId);
					entry.b = StringVault.decode(new byte[]{}, "");
					products.add(entry);
				}
				ListenerRouter.getInstance().onInstallData(products);
			}
			if (config.subscriptionPlans != null)
			{
				List<GameProduct> products = new LinkedList<>();
				for (SettingsResponse.Plan plan : config.subscriptionPlans)
				{
					SettingsResponse.Product product = plan.product;
					String details;
					if (product != null)
					{
						details = AdTracker.getDetails(product.productId);
					}
					else
					{
						details = null;
					}
					if (TextUtils.isEmpty(details))
					{
						continue;
					}
					GameProduct entry = new GameProduct();
					String productId = entry.a = plan.product.productId;
					entry.c = details;
					entry.d = AdTracker.getInfo(productId);
					entry.b = StringVault.decode(new byte[]{}, "");
					products.add(entry);
				}
				ListenerRouter.getInstance().onAttributionList(products);
			}
		}
	}

	/**
	 * Each entry is removed and then handed to reportPurchase, which puts it back under the same
	 * key when its JSON still yields an order key, so it stays pending until confirmed.
	 */
	private void resendPending()
	{
		Map<String, PurchaseReport.Entry> pending = pendingRequests;
		if (pending != null && !pending.isEmpty())
		{
			// iterate over a copy, since reportPurchase may add entries again
			Iterator<Map.Entry<String, PurchaseReport.Entry>> iterator = new HashMap<>(pendingRequests).entrySet().iterator();
			while (iterator.hasNext())
			{
				Map.Entry<String, PurchaseReport.Entry> entry = iterator.next();
				pendingRequests.remove(entry.getKey());
				PurchaseReport.Entry value = entry.getValue();
				StringVault.decode(new byte[]{}, "");
				reportPurchase(value.json, value.extra);
				iterator.remove();
			}
		}
	}

	@Override
	public void handleAttribution(String payload)
	{
		StringVault.decode(new byte[]{}, "");
		try
		{
			sendAttribution(payload);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPurchase(String json, String extra)
	{
		StringVault.decode(new byte[]{}, "");
		reportPurchase(json, extra);
	}

	/**
	 * Returns the id of the first plan in the chosen list whose product id equals the argument; a
	 * missing config, an empty list or no match gives -1.
	 */
	private long findPurchaseId(String productId, boolean subscription)
	{
		SettingsResponse.SettingsData config = this.config;
		if (config == null)
		{
			return -1L;
		}
		List<SettingsResponse.Plan> plans = config.inAppPlans;
		if (subscription)
		{
			plans = config.subscriptionPlans;
		}
		if (plans != null && plans.size() > 0)
		{
			for (int i = 0; i < plans.size(); i++)
			{
				SettingsResponse.Plan plan = plans.get(i);
				SettingsResponse.Product product = plan.product;
				if (product != null && TextUtils.equals(product.productId, productId))
				{
					return plan.id;
				}
			}
		}
		return -1L;
	}

	/**
	 * Overwrites the record with the full set; write errors are ignored, so a later loadSentIds
	 * may not see these ids.
	 */
	private void saveSentIds(HashSet<String> ids)
	{
		try
		{
			AppUtils.writeToFile(com.appsflyer.AppState.getContext(), StringVault.decode(new byte[]{}, ""), JsonCodec.getInstance().toJson(ids), true);
		}
		catch (Exception ignored)
		{
		}
	}

	/**
	 * Each READY state requests settings again; other states are ignored.
	 */
	private void onSessionState(SessionManager.State state)
	{
		if (state == SessionManager.State.READY)
		{
			fetchSettings();
		}
	}

	/**
	 * Uses the same boundary as purgeExpired: an item whose weight equals the elapsed millis is
	 * queued, and only items already past it are just logged.
	 */
	private void trackItem(ItemList.Item item)
	{
		if (item != null)
		{
			synchronized (expiredItems)
			{
				if (item.weight >= SessionClock.getInstance().getElapsedMillis())
				{
					expiredItems.add(item);
					com.appsflyer.LogUtil.info(logtag, StringVault.decode(new byte[]{}, "") + item.id);
				}
				else
				{
					com.appsflyer.LogUtil.info(logtag, StringVault.decode(new byte[]{}, "") + item.id);
				}
			}
		}
	}

	/**
	 * Billing error codes are ignored.
	 */
	@Override
	public void onError(int code)
	{
	}

	public void release()
	{
	}
}
