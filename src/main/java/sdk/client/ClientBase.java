/*
 * Sends API requests in the background and hands the parsed results to a ResponseCallback.
 * executeRequest builds a RequestTask, records it in runningTasks under its RequestType and starts
 * it. The task's doInBackground calls the inherited sendPost or sendGet with retries, and
 * parseResponse then turns the body into an ApiResponse whose data type depends on the
 * RequestType. onPostExecute runs on the main thread and calls onSuccess for a non-null result or
 * onFailure for null, unless the context is a finishing or destroyed Activity. runningTasks is
 * keyed by type, so each type has at most one tracked task.
 */
package sdk.client;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.HashMap;

import org.json.JSONObject;

import app.util2.Logger;
import app.util2.StyleConfig;

@SuppressLint("NewApi")
public class ClientBase extends FileDownloader{
	
	private static final String TAG = "ClientBase";
	
	/**
	 * Tracks the latest RequestTask for each RequestType; executeRequest writes it, and each
	 * task's onPostExecute and onCancelled remove from it.
	 */
	private HashMap<RequestType, RequestTask> runningTasks;

	/**
	 * Returns null for a null type or context, for an exception in the VALIDATE_SDK or
	 * GET_COUNTRY_CODE branch, and for any type that has no case. Exceptions in the two waterfall
	 * branches are not caught here; they reach the catch in doInBackground, which also leaves the
	 * result null.
	 */
	private ApiResponse<?> parseResponse(Context context, RequestType requestType, String responseString, boolean isValidate) {
		if (requestType == null || context == null)
			return null;

		ApiResponse response = null;
		ApiStatus status = null;

		switch (requestType) {
		case VALIDATE_SDK: {
			try {
				status = new ApiStatus(responseString);
				response = new ApiResponse<StyleConfig>();
				response.setStatus(status);
				// An unsuccessful status still yields a non-null response that has a status but no
				// data. The listener then gets onSuccess and must check getStatus().
				if (status.isSuccess()) {
					JSONObject jo = new JSONObject(responseString);
					response.setData(new StyleConfig(jo.optJSONObject("data")));
				}
			} catch (Exception e) {
				Logger.logErrorTag(TAG, "Error when trying to parse validate SDK: "+ e.getMessage());
				response = null;
			}
			break;
		}
		case LOAD_SDK_CONTENT: {
			model.Waterfall data = new model.Waterfall();
			data.load(responseString);
			response = new ApiResponse<model.Waterfall>();
			response.setData(data);
			break;
		}
		case GET_COUNTRY_CODE:{
			try {
				status = new ApiStatus(responseString);
				response = new ApiResponse<String>();
				response.setStatus(status);
				if (status.isSuccess()) {
					JSONObject jo = new JSONObject(responseString);
					// If "data" is absent, optJSONObject returns null and this line throws
					// NullPointerException, which the catch turns into a null response.
					String countryCode = jo.optJSONObject("data").optString("country_code");
					response.setData(countryCode);
				}
			} catch (Exception e) {
				Logger.logErrorTag(TAG, "Error when trying to parse GET_COUNTRY_CODE: "+ e.getMessage());
				response = null;
			}
			break;
		}
		case LOAD_WATERFALL: {
			model.Waterfall data = new model.Waterfall();
			data.load(responseString);
			response = new ApiResponse<model.Waterfall>();
			response.setData(data);
			break;
		}
		default:

			break;
		}
		return response;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void executeRequest(final Context context, final String url, final HttpMethod method,
			RequestType requestType, final ContentValues values, int numRetries, ResponseCallback<?> listener, boolean isValidate,
			boolean cancelPreviousRunningRequest) {

		if (url.startsWith("http://"))
			return;

		try {
			// A still-running task of the same type is cancelled with interruption, while a
			// finished one is only removed from the map. Either way, the put below replaces the
			// entry.
			if ((cancelPreviousRunningRequest) && (runningTasks.containsKey(requestType))
					&& (runningTasks.get(requestType) != null)) {
				RequestTask task = runningTasks.get(requestType);
				if (task.getStatus() != AsyncTask.Status.FINISHED)
					task.cancel(true);
				else {
					runningTasks.remove(requestType);
				}
			}
		} catch (Exception e) {
			Logger.logErrorTag(TAG, " \n Unable to finish Running Request asyncTask ! \n\n " + e.getMessage());
		}

		RequestTask requestTask = new RequestTask(context, url, method, requestType, values, numRetries, listener, isValidate);
		runningTasks.put(requestType, requestTask);

		// Since API 11, plain execute() runs tasks one at a time, so the thread pool is named here
		// to let requests of different types overlap.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			requestTask.execute();
		else
			requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	public class RequestTask extends AsyncTask<Void, Void, ApiResponse<?>> {

		private Context context;
		private HttpMethod method;
		private RequestType requestType;
		private ContentValues values;
		private ResponseCallback<?> listener;
		private int retries;
		private boolean isValidate;
		private String url;

		public RequestTask(Context context, String url, HttpMethod method, RequestType type, ContentValues values, int retries,
				ResponseCallback<?> listener, boolean isValidate) {
			this.method = HttpMethod.POST;
			this.retries = 0;
			this.isValidate = false;

			this.context = context;
			this.method = method;
			this.requestType = type;
			this.values = values;
			this.listener = listener;
			this.retries = retries;
			this.isValidate = isValidate;
			this.url = url;
		}

		@Override
		protected ApiResponse<?> doInBackground(Void... params) {
			String response = null;
			ApiResponse<?> apiResponse = null;

			if (!isCancelled()) {
				int retriesCounter = 0;

				// retries counts extra attempts, so retries = 2 gives three attempts. After each
				// failed attempt the thread sleeps retriesCounter * 600 ms: 600, 1200 and then
				// 1800 ms, the last wait coming just before the loop condition fails.
				while (retriesCounter <= retries) {
					// Before each attempt, a context that is a finishing or destroyed Activity
					// ends the task with null. isDestroyed exists only from API 17, hence the
					// version check.
					if (context != null && context instanceof Activity) {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity)context).isDestroyed()) {
							return null;
						}
						if (((Activity)context).isFinishing()) {
							return null;
						}
					}

					retriesCounter++;
					if (isCancelled()) {
						break;
					}
					try {
						if (method == HttpMethod.POST)
							response = FileDownloader.sendPost(url, values);
						else if (method == HttpMethod.GET) {
							response = FileDownloader.sendGet(url, values);
						}

					} catch (Exception e) {
						if (requestType != null) {
							Logger.logError(" \n IO Exception On [" + requestType.name() + "] request! \n" + e.getMessage());
						}
					}
					// A non-null body ends the loop. sendPost and sendGet return null for non-200
					// codes and for I/O errors, so such a response counts as a failed attempt.
					if ((isCancelled()) || (response != null)) {
						break;
					}
					try {
						if (!isCancelled()) {
							Thread.sleep(retriesCounter * 300 * 2);
							continue;
						}
					} catch (Exception ignored) {
					}
					// Cancelled or interrupted while waiting: stop retrying
					break;
				}

			}

			// Logs the request and the last body once, after the loop; the body is null if every
			// attempt failed.
			if (requestType != null) {
				if (method == HttpMethod.POST) {
					Logger.logRequestPost(url, values, requestType.name());
				} else if (method == HttpMethod.GET) {
					Logger.logRequestGet(url, values, requestType.name());
				}

				Logger.logResponse(response, method.name(), requestType.name());
			}

			if (isCancelled()){
				return null;
			}

			// Parsing runs only when there is a body. An exception from parseResponse leaves
			// apiResponse null, which onPostExecute reports as a failure.
			if ((response != null) && (!isCancelled()) && (context != null)) {
				try {
					apiResponse = parseResponse(context, requestType, response, this.isValidate);
				} catch (Exception e) {
					Logger.logErrorTag(TAG, "Error when trying to parse service response: "+e.getMessage());
				}
			}
			return apiResponse;
		}

		@Override
		protected void onPostExecute(ApiResponse<?> result) {
			// A finishing or destroyed Activity gets no callback at all.
			if (context != null && context instanceof Activity) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity)context).isDestroyed()) {
					return;
				}
				if (((Activity)context).isFinishing()) {
					return;
				}
			}

			if (!isCancelled()) {
				if (result == null) {
					if (listener != null) {
						listener.onFailure();
					}
				} else {
					if (listener != null) {
						listener.onSuccess(result);
					}
				}
			}
			// The two-argument remove drops the entry only while it still maps to this task, so a
			// newer task of the same type stays tracked.
			runningTasks.remove(requestType, this);
		}

		@Override
		protected void onCancelled() {
			// After cancel(), Android calls this instead of onPostExecute, so the listener gets
			// neither callback.
			super.onCancelled();
			if (requestType != null) {
				if (runningTasks != null) {
					runningTasks.remove(requestType, this);
				}
			}
		}
	}

	ClientBase() {
		runningTasks = new HashMap<RequestType, ClientBase.RequestTask>();
	}

}
