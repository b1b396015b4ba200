/*
 * Wraps a JSONObject of event fields together with a creation timestamp and a log level. The
 * constructor stamps the creation time in two forms. The add methods put single values, and
 * mergeJson copies in fields from a JSON string. getParams exposes the live object, which
 * BulkEventRequest serializes. Analytics reads the timestamp to compute durations and the log
 * level to filter timed events.
 */
package app.events;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

import app.util2.Logger;

public class EventParams {
	private final String TAG = EventParams.class.getName();
	private JSONObject params = null;
	private long timestamp;
	private int logLevel;
	
	public EventParams() {
		SimpleDateFormat dateFormatLocal = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.getDefault());
		dateFormatLocal.setTimeZone(TimeZone.getDefault());
		
		params = new JSONObject();
		timestamp = System.currentTimeMillis();
		String utcMillis = String.valueOf(timestamp);
		// LogTimeUTC holds epoch milliseconds as a string. LogTimeLocal is the wall time in the
		// default zone, formatted yy-MM-dd HH:mm:ss from a second clock read.
		String localTime=dateFormatLocal.format(new Date(System.currentTimeMillis()));
		
		try{
			params.put("LogTimeUTC", utcMillis);
			params.put("LogTimeLocal", localTime);
		}catch(Exception ex){
			Logger.logErrorTag(TAG, "Error when trying to add parameters to JsonObject: " + ex.getMessage());
		}
	}

	/**
	 * Keys from the string overwrite existing keys. A null or unparsable string leaves params
	 * unchanged and is only logged. A failure on one key is logged, and the remaining keys are
	 * still copied.
	 */
	public void mergeJson(String jsonAsString){
		if(jsonAsString != null){
			try {
				if(params == null){
					params = new JSONObject(jsonAsString);
				}else{
					final JSONObject other = new JSONObject(jsonAsString);
					Iterator<String> iter = other.keys();
					String key = "";
					while(iter.hasNext()) {
						key = iter.next();
						try {
							Object value = other.get(key);
							params.put(key, value);
						} catch (Exception ex) {
							Logger.logErrorTag(TAG, "Error when trying to add iterate JsonObject: " + ex.getMessage());
						}
					}
				}
			} catch (Exception ex) {
				Logger.logErrorTag(TAG, "Error when trying to add jsonAsString to JsonObject: " + ex.getMessage());
			}
		}
	}
	
	/**
	 * An existing key is overwritten. Errors from put, such as a null key, are logged instead of
	 * thrown.
	 */
	public void addIntParam(String key, int value){
		try {
			params.put(key, value);
		} catch (Exception ex) {
			Logger.logErrorTag(TAG, "Error when trying to add parameter to JsonObject: " + ex.getMessage());
		}
	}
	
	public void addLongParam(String key, long value){
		try {
			params.put(key, value);
		} catch (Exception ex) {
			Logger.logErrorTag(TAG, "Error when trying to add parameter to JsonObject: " + ex.getMessage());
		}
	}
	
	/**
	 * A null key or value is ignored, so an absent optional field is simply not written.
	 */
	public void addStringParam(String key, String param){
		if(key != null && param != null) {
			try {
				params.put(key, param);
			} catch (Exception ex) {
				Logger.logErrorTag(TAG, "Error when trying to add parameter to JsonObject: " + ex.getMessage());
			}
		}
	}
	
	public long getTimestamp(){
		return timestamp;
	}
	
	public JSONObject getParams() {
		return params;
	}

	/**
	 * 0 unless setLogLevel is called; Analytics sets it for timed events.
	 */
	public int getLogLevel() {
		return logLevel;
	}

	public void setLogLevel(int logLevel) {
		this.logLevel = logLevel;
	}
}
