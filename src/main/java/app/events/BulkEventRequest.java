/*
 * Holds one device-info object plus a list of event entries, and serializes them to JSON through
 * toString. It also parses a server reply: the first element of a JSON array gives a success flag
 * and an error code. A request counts as accepted only when that code is "1000".
 */
package app.events;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util2.Logger;
import sdk.client.ApiResponse;
import sdk.client.ApiStatus;

public class BulkEventRequest {

	private static final String tag = "BulkEventRequest";
	private JSONObject deviceParams;
	private ArrayList<EventParams> entries;

	/**
	 * Returns null unless device params are set and entries is non-empty. The output shape is
	 * {"DeviceParams":{...},"Entries":[{"EventParams":{...}},...]}, with one wrapper object per
	 * entry.
	 */
	private synchronized String buildJson() {
		if (deviceParams != null && entries != null && entries.size() > 0) {
			try {
				JSONObject json = new JSONObject();
				json.put("DeviceParams", deviceParams);
				JSONArray entriesJson = new JSONArray();
				for (EventParams params : entries) {
					JSONObject itemJson = new JSONObject();
					itemJson.put("EventParams", params.getParams());
					entriesJson.put(itemJson);
				}
				json.put("Entries", entriesJson);
				return json.toString();
			} catch (Exception ex) {
				Logger.logErrorTag(tag,
						"Error when trying to create JSONObject from Bulk : " + ex.getMessage());
			}
		}
		return null;
	}

	/**
	 * Expects a JSON array and reads only its first object. messageCode takes precedence over
	 * errorMessage as the error code; if neither is present, the code stays unset. Malformed JSON
	 * gives a fresh ApiStatus, dropping any success value already read.
	 */
	protected static ApiStatus parseResponseStatus(String json) {
		ApiStatus ret = new ApiStatus();
		if (json != null) {
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(json);
				if (jsonArray.length() > 0) {
					JSONObject jsonMain = jsonArray.getJSONObject(0);
					if (jsonMain != null) {
						if (!jsonMain.isNull("success")) {
							ret.setSuccess(jsonMain.getBoolean("success"));
						}
						if (!jsonMain.has("messageCode") || jsonMain.isNull("messageCode")) {
							if (!jsonMain.has("errorMessage") || jsonMain.isNull("errorMessage")) {

							} else {
								ret.setErrorCode(jsonMain.getString("errorMessage"));
							}
						} else {
							ret.setErrorCode(jsonMain.getString("messageCode"));
						}
					}
				}

			} catch (JSONException e) {
				Logger.logError("Error parsing response status: " + e.getMessage());
				return new ApiStatus();
			}
		}

		return ret;
	}


	/**
	 * A null response leaves status and data unset. Otherwise data is true only for code "1000",
	 * whatever the success flag says.
	 */
	public static ApiResponse<Boolean> parseResponse(String response) {
		final ApiResponse<Boolean> ret = new ApiResponse<Boolean>();
		if (response != null) {
			ret.setStatus(parseResponseStatus(response));
			// Message code 1000 marks a successful request.
			if (ret.getStatus().getErrorCode() != null && ret.getStatus().getErrorCode().equals(String.valueOf(1000))) {
				ret.setData(true);
			} else {
				ret.setData(false);
			}
		}
		return ret;
	}

	public void setDeviceParams(JSONObject deviceParams) {
		this.deviceParams = deviceParams;
	}

	public void setEntries(ArrayList<EventParams> entries) {
		this.entries = entries;
	}

	/**
	 * Can return null, as buildJson does for an incomplete request.
	 */
	@Override
	public String toString() {
		return buildJson();
	}
}
