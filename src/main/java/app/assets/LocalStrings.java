/*
 * Serves UI text by key from a process-wide map that is filled lazily from the app's private file
 * "StringsFile". Loading puts in ten fixed keys, each with the file's value when present and a
 * built-in English default otherwise, so the map is never empty after loading.
 */
package app.assets;

import android.content.Context;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;

import app.util2.Logger;

import org.json.JSONObject;

public class LocalStrings {

	private static final String TAG = "LocalStrings";
    private static HashMap<String, String> strings = null;
	
	public static String getString(Context ctx, String key){
		
		ensureLoaded(ctx);
			
		// Keys other than the ten loaded ones return an empty string, not null.
		String str = "";
		if(strings.containsKey(key)) str = strings.get(key);
		
		return str;
		
	}	
	
	private static void ensureLoaded(Context ctx){
		// Loading always adds ten entries, so this condition holds only on first use.
		if(strings == null || strings.isEmpty()){
			strings = new HashMap<String, String>();

			JSONObject json = readStringsFile(ctx);
            // A missing or unparsable file gives null here, so every key falls back to its
            // default.
            if(json == null) {
                json = new JSONObject();
            }
			
			//All default values always set			
			strings.put("solleTixDialogTitleActivate", json.optString("solleTixDialogTitleActivate", "Activate\nParental Lock?"));
			strings.put("solleTixDialogTitleDeActivate", json.optString("solleTixDialogTitleDeActivate", "Deactivate\nParental Lock?"));
			strings.put("solleTixDialogTitleForGooglePlay", json.optString("solleTixDialogTitleForGooglePlay", "Parental Lock"));
			strings.put("solleTixDialogWrongSelection", json.optString("solleTixDialogWrongSelection", "Wrong selection..."));
			strings.put("solleTixDialogWrongSelectionTryAgain", json.optString("solleTixDialogWrongSelectionTryAgain", "TRY AGAIN"));
			strings.put("solleTixDialogLockActivatedTitle", json.optString("solleTixDialogLockActivatedTitle", "LOCK ACTIVATED"));
			strings.put("solleTixDialogLockDeactivatedTitle", json.optString("solleTixDialogLockDeactivatedTitle", "LOCK DEACTIVATED"));
			strings.put("solleTixDialogMessageSolleTixActivationNew", json.optString("solleTixDialogMessageSolleTixActivationNew", "To block external links solve the equation"));
			strings.put("solleTixDialogMessageSolleTixDeactivationNew", json.optString("solleTixDialogMessageSolleTixDeactivationNew", "To enable external links solve the equation"));
			strings.put("solleTixDialogMessageGooglePlayGateNew", json.optString("solleTixDialogMessageGooglePlayGateNew", "Solve the equation to access content"));
		}
	}

	public static JSONObject readStringsFile(Context ctx) {

        StringBuilder sb = new StringBuilder();

		JSONObject json = null;
		
		try {
		
			FileInputStream fis = ctx.openFileInput("StringsFile");
			InputStreamReader isr = new InputStreamReader(fis);
			BufferedReader br = new BufferedReader(isr);
	
			// Lines are joined without separators before parsing, so the JSON must not depend on
			// raw line breaks.
			String text = br.readLine();
            while (text != null) {
                sb.append(text);
                text = br.readLine();
            }
		
			isr.close();

	        json = new JSONObject(sb.toString());
			
        } catch (Exception e) {
			Logger.logErrorTag(TAG, "Error when trying to load strings file: " + e.getMessage());
        }
		
		return json;

	}
}
