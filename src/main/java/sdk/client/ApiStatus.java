/*
 * Holds a request's success flag and error code, set either directly or read from a JSON body by
 * the String constructor.
 */
package sdk.client;

import java.io.Serializable;

import org.json.JSONObject;

import app.util2.Logger;

public class ApiStatus implements  Serializable{
	

	private static final String TAG = ApiStatus.class.getSimpleName();
	private boolean success;
	private String errorCode;

	public ApiStatus(){}
	
	public String getErrorCode() {
		return errorCode;
	}
	
	public boolean isSuccess() {
		return success;
	}
	
	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public ApiStatus(final String string) {
		// A null string, malformed JSON, or keys that are absent or JSON null leave success false
		// and errorCode null. For {"success":true} only success changes. Parse errors are logged
		// and not thrown.
		if (string != null)
		{
			try {
				JSONObject jsonObject = new JSONObject(string);
				
				if (jsonObject.has("success") && !jsonObject.isNull("success")){
					this.success = jsonObject.getBoolean("success");
				}
				
				if (jsonObject.has("error_code") && !jsonObject.isNull("error_code")){
					this.errorCode = jsonObject.getString("error_code");
				}
			} catch (Exception e) {
				Logger.logErrorTag(TAG, "Error creating response status: "+e.getMessage());
			}
		}
	}


}
