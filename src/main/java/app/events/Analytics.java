/*
 * Collects analytics events as JSON and hands them off for sending. A lazily created singleton
 * loads its log level, developer id and session id in init, either from a config object or from
 * shared preferences. Each logging method builds an EventParams. logEventInternal drops the event
 * unless its level is at most the instance level, adds the common fields, and wraps the event with
 * a device-info object in a BulkEventRequest. sendEvents then posts to the main looper, where an
 * EventSyncTask is started. Timed events are stored by id in startEventWithDuration and completed
 * by endEventWithDuration.
 */
package app.events;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;

import core.AppIdentity;
import app.util2.AppUtils;
import app.util2.DeviceUtils;
import app.util2.DisplayUtils;
import app.util2.Logger;
import app.util2.SdkSettings;

public class Analytics {

	/**
	 * Set only in init: the config's SessionID (0 if absent), or -1 when no config is given. Every
	 * event carries this value.
	 */
	private long sessionId;
	private String userReferral, developerId;
	/**
	 * Fallback log level used when neither the config nor the preferences provide one. A static
	 * int starts at 0, so unless it is assigned before init, only events of level 0 or below pass
	 * the filter.
	 */
	public static int defaultLogLevel;
	/**
	 * An event passes when its level is at most this value; with 1, a level 1 event is logged and
	 * a level 2 event is dropped.
	 */
	private int logLevel;
	/**
	 * Pending timed events keyed by a caller-chosen id; startEventWithDuration fills it and
	 * endEventWithDuration empties it.
	 */
	private SparseArray<EventParams> activeEvents = new SparseArray<>();

	/**
	 * Shared by all instances and created on first use in getHandler.
	 */
	private static AppUtils.LooperHandler handler;

	/**
	 * Level used by logContentClick; the sponsored methods use defaultLogLevel instead.
	 */
	public static int logEventLevel = 1;

	/**
	 * Levels of the parental-gate password, feed impression and parental-lock events.
	 */
	public static final int PASSWORD_LEVEL = 1;
	public static final int IMPRESSION_LEVEL = 1;
	public static final int TYPE_PARENTAL_LOCK = 1;

	public static int configStyleId = 0;

	private Analytics() {
		super();
	}

	private static Analytics instance = null;

	/**
	 * Writes the shared fields into entry. A null category, action, label, widget type or style id
	 * is skipped, while SessionID and SdkVersion are always written. Returns 0 in every case.
	 */
	private int addCommonParams(EventParams entry, String category,
								String action, String label, String widgetType, String styleId) {
		if (category != null) {
			entry.addStringParam("Category", category);
		}

		if (action != null) {
			entry.addStringParam("Action", action);
		}

		if (label != null) {
			entry.addStringParam("Label", label);
		}

		entry.addLongParam("SessionID", sessionId);

		if (widgetType != null) {
			entry.addStringParam("WidgetType", widgetType);
		}
		if (styleId != null) {
			entry.addStringParam("StyleId", styleId);
		}

		entry.addStringParam("SdkVersion", "8.9.9");

		return 0;
	}


	/**
	 * Builds the per-request device object. A null context yields an empty object. An exception
	 * part-way through is logged, and the fields added before it are kept.
	 */
	private JSONObject createDeviceParams(Context context) {
		JSONObject ret = new JSONObject();
		if (context != null) {

			try {

				// Lazily reads the developer id from the same preferences file that init writes,
				// in case init has not set it.
				if (developerId == null) {
					final SharedPreferences prefs = context.getSharedPreferences("events_shared_preferences", Context.MODE_PRIVATE);
					developerId = prefs.getString("DeveloperID", "");
				}


				ret.put("UserRefferal", userReferral);
				// When AppIdentity supplies an app name, it replaces the package name in both
				// PackageID and AppID.
				ret.put("PackageID", AppIdentity.getAppName() != null ? AppIdentity.getAppName() : context.getPackageName());

				PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				ret.put("AppVersion", String.valueOf(pInfo.versionName));
				ret.put("AppID", AppIdentity.getAppName() != null ? AppIdentity.getAppName() : String.valueOf(pInfo.packageName));
				ret.put("DeveloperID", developerId);
				ret.put("EventVersion", 0);
				ret.put("DeviceType", String.valueOf(Build.DEVICE));
				ret.put("DeviceBrand", String.valueOf(Build.MANUFACTURER));
				ret.put("DeviceModel", String.valueOf(Build.MODEL));
				// The masked value is the screen size class: 1 small, 2 normal, 3 large, 4 extra
				// large, 0 undefined.
				ret.put("ScreenType", String.valueOf(context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK));
				ret.put("ScreenSize", String.valueOf(DisplayUtils.getScreenDiagonalInches(context)));

				WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				mgr.getDefaultDisplay().getMetrics(metrics);

				ret.put("DpiFactor", String.valueOf(metrics.densityDpi));
				ret.put("ScreenW", String.valueOf(DisplayUtils.getDisplayDimension(context, true)));
				ret.put("ScreenH", String.valueOf(DisplayUtils.getDisplayDimension(context, false)));

				ret.put("OsType", "Android");
				ret.put("OsVersion", String.valueOf(Build.VERSION.SDK_INT));
				ret.put("DeviceLang", String.valueOf(Locale.getDefault().getLanguage()));
				// A signed hour offset such as "+02", from TimeZones.
				ret.put("TimeZone", TimeZones.getTimeZoneOffset());
				ret.put("Country", String.valueOf(Locale.getDefault().getCountry()));

				ret.put("EventType", "Device Info");
				ret.put("SdkVersion", "8.9.9");
				ret.put("ExtensionType", SdkSettings.defaultCount);

			} catch (Exception ex) {
				Logger.logError("Error when trying to create device params: " + ex.getMessage());
			}
		}

		return ret;
	}

	/**
	 * The first call builds the instance and runs init with a null config, so settings come from
	 * preferences and the session id is -1. Later calls ignore context and return the same
	 * instance.
	 */
	public static Analytics getInstance(Context context) {
		if (instance == null) {
			instance = new Analytics();
			instance.init(context, null);
		}
		return instance;
	}

	/**
	 * Bound to the main looper and used only to post runnables; messages sent to it are ignored.
	 */
	private Handler getHandler() {
		if (handler == null) {
			handler = new AppUtils.LooperHandler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
				}
			};
		}
		return handler;
	}

	/**
	 * Synchronized, so concurrent callers build and queue requests one at a time. Returns 0
	 * whether the event was sent, dropped by level, or failed; an exception while building or
	 * posting is not reported.
	 */
	private synchronized int logEventInternal(final Context context, String widgetType, String styleId, int logLevel,
											  EventParams params, String category,
											  String action, String label) {
		int ret = -1;

		if (logLevel <= this.logLevel) {
			if (params == null) {
				// A fresh EventParams still gets the two log-time fields from its constructor.
				params = new EventParams();
			}

			addCommonParams(params, category, action, label, widgetType,
					styleId);

			try {
				BulkEventRequest request = new BulkEventRequest();
				request.setDeviceParams(createDeviceParams(context));
				// Each request carries exactly one entry, held in a mutable list.
				request.setEntries(new ArrayList<>(Collections.singletonList(params)));

				sendEvents(context, request);
			} catch (Exception ex) {

			}

		}
		ret = 0;

		return ret;
	}

	private void sendEvents(final Context context, final BulkEventRequest request) {
		// The task is started on the main thread and then runs on AsyncTask's shared thread pool
		// executor with the request.
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				EventSyncTask syncTask = new EventSyncTask(context);
				try {
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
						syncTask.execute();
					} else {
						syncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
					}
				} catch (OutOfMemoryError er) {
					// OutOfMemoryError is an Error, not an Exception, so it needs its own catch;
					// either failure is only logged, and the event is not sent.
					Logger.logError("Failed server syncing event.");
				} catch (Exception ex) {
					Logger.logError("Failed server syncing event.");
				}
			}
		});
	}

    /**
     * Sends one event carrying intField alongside the common fields, and returns what
     * logEventInternal returns.
     */
    public int logEventWithIntField(Context context, String widgetType, String styleId, int logLevel, String category, String action, String label, int intField) {

        EventParams params = new EventParams();
        params.addIntParam("intField", intField);
        return logEventInternal(context, widgetType, styleId, logLevel, params, category, action, label);
    }

	/**
	 * Sets up the referral, log level, developer id and session id. Exceptions from the resource
	 * lookup are ignored. Exceptions while reading the config or preferences are logged, and the
	 * values set before them stay.
	 */
	public void init(Context context, JSONObject config) {

		userReferral = DeviceUtils.getReferralId(context);

		try {
			// A string resource named PROPERTY_APPLICATION_REFFERAL in the app's package overrides
			// the referral id from DeviceUtils; getIdentifier returns 0 when that resource is
			// absent.
			int stringId = context.getResources().getIdentifier("PROPERTY_APPLICATION_REFFERAL", "string",
					AppIdentity.getAppName() != null ? AppIdentity.getAppName() : context.getPackageName());
			if (stringId != 0) {
				userReferral = context.getString(stringId);
			}
		} catch (Exception ex) {

		}

		final SharedPreferences prefs = context.getSharedPreferences("events_shared_preferences", Context.MODE_PRIVATE);

		try {

			if(config != null) {
				logLevel = (config.optInt("log_level", defaultLogLevel));

				developerId = config.optString("DeveloperID", "");
				sessionId = config.optLong("SessionID", 0);

				// Only the log level and developer id are persisted. The session id is not, so a
				// later init without a config gets -1.
				SharedPreferences.Editor editor = prefs.edit();
				editor.putInt("log_level", logLevel);
				editor.putString("DeveloperID", developerId);
				editor.apply();
			} else {
				logLevel = prefs.getInt("log_level", defaultLogLevel);
				developerId = prefs.getString("DeveloperID", "");
				sessionId = -1;
			}

			Logger.logInfo("init Event manager");

		} catch (Exception e) {
			Logger.logError("Error on EventManager init " + e.getMessage());
		}
	}

	/**
	 * Logs a "Content Click" event with the item id and index at logEventLevel; always returns 0.
	 */
	public int logContentClick(Context context, String widgetType, String styleId, String action, String label, String itemId, int itemIndex) {
		EventParams params = new EventParams();
		params.addStringParam("ItemID", itemId);
		params.addIntParam("ItemIndex", itemIndex);
		logEventInternal(context, widgetType, styleId, logEventLevel, params, "Content Click", action, label);
		return 0;
	}


	/**
	 * Logs an event with only the common fields; returns 0 regardless of the outcome.
	 */
	public int logEventSimple(Context context, String widgetType, String styleId, int logLevel, String category,
							  String action, String label) {
		logEventInternal(context, widgetType, styleId, logLevel, null, category, action, label);
		return 0;
	}

	public int logEventWithParams(Context context, String widgetType, String styleId, int logLevel, EventParams params,
								  String category, String action, String label) {
		return logEventInternal(context, widgetType, styleId, logLevel, params, category, action, label);
	}

	/**
	 * Duration is now minus the entry's creation time in milliseconds, so an event started 1500 ms
	 * earlier gets Duration 1500. The entry's own stored level decides whether it is sent. Null
	 * category, action and label keep the values captured at start. An unknown id logs nothing.
	 * Because the entry is removed after logging, a second end for the same id does nothing.
	 */
	public int endEventWithDuration(Context context, String widgetType, String styleId, int id) {
		try {
			EventParams entry = activeEvents.get(id);

			if (entry != null) {
				long timestamp = System.currentTimeMillis();
				long dif = timestamp - entry.getTimestamp();
				entry.addIntParam("Duration", (int) dif);
				logEventInternal(context, widgetType, styleId, entry.getLogLevel(), entry, null, null, null);
				activeEvents.remove(id);
			}
			Logger.logInfo("activity end event called");
		} catch (Exception e) {
			Logger.logError("Error on EventManager logEventWithDuration " + e.getMessage());
		}


		return 0;
	}

	/**
	 * Captures the common fields at start time and stores the entry under id, replacing any
	 * pending entry with the same id. Nothing is sent until endEventWithDuration. Always returns
	 * 0.
	 */
	public int startEventWithDuration(String widgetType, String styleId, int logLevel, int id, String category,
									  String action, String label, String itemId) {
		try {
			EventParams entry = new EventParams();
			addCommonParams(entry, category, action, label, widgetType, styleId);
			entry.addStringParam("ItemID", itemId);
			entry.setLogLevel(logLevel);
			activeEvents.put(id, entry);
		} catch (Exception e) {
			Logger.logError("Error on EventManager logEventWithDuration " + e.getMessage());
		}

		return 0;
	}

	/**
	 * Logs a "Sponsored Content" click at defaultLogLevel. Returns 0 unless building the params
	 * throws, in which case it returns -1.
	 */
	public int logSponsoredClick(Context context, String widgetType, String styleId,
								  String label, String advertiserId, String itemId, int itemIndex) {
		int ret = -1;
		try {
			EventParams params = new EventParams();
			params.addStringParam("ItemID", itemId);
			params.addStringParam("AdvertiserID", advertiserId);
			params.addIntParam("ItemIndex", itemIndex);
			logEventInternal(context, widgetType, styleId, defaultLogLevel, params, "Sponsored Content", "Click", label);
			ret = 0;
		} catch (Exception e) {
			Logger.logError("Error on EventManager logSponsoredClick " + e.getMessage());
		}

		return ret;
	}


	/**
	 * Same fields and return rule as logSponsoredClick, but with the caller's action.
	 */
	public int logImpressionEventWithAdvertiser(Context context, String widgetType, String styleId, String action, String label, String advertiserId, String itemId, int itemIndex) {
		int ret = -1;
		try {
			EventParams params = new EventParams();
			params.addStringParam("ItemID", itemId);
			params.addStringParam("AdvertiserID", advertiserId);
			params.addIntParam("ItemIndex", itemIndex);
			logEventInternal(context, widgetType, styleId, defaultLogLevel, params, "Sponsored Content", action, label);
			ret = 0;
		} catch (Exception e) {
			Logger.logError("Error on EventManager logImpressionEvent " + e.getMessage());
		}

		return ret;
	}


	/**
	 * When params is given, the fields are added to the caller's object, so that object is
	 * changed. Price goes into intField and revenue into intField2.
	 */
	public int logSponsoredConversionEvent(Context context, String widgetType, String styleId, EventParams params,
										   String label, String advertiserId,
										   String itemId, int itemIndex, int price, int revenue) {
		int ret = -1;
		try {
			if (params == null) {
				params = new EventParams();
			}
			params.addStringParam("ItemID", itemId);
			params.addStringParam("AdvertiserID", advertiserId);
			params.addIntParam("ItemIndex", itemIndex);
			params.addIntParam("intField", price);
			params.addIntParam("intField2", revenue);
			logEventInternal(context, widgetType, styleId, defaultLogLevel, params, "Sponsored Content", "Conversion", label);
			ret = 0;
		} catch (Exception e) {
			Logger.logError("Error on EventManager logSponsoredConversionEvent " + e.getMessage());
		}

		return ret;
	}

}
