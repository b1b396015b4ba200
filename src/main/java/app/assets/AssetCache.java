/*
 * Caches remote assets as files in the device temp directory, named by the last path segment of
 * their URL. For a style JSON, buildUrlCandidates turns one URL into variants, one per listed
 * extension, and resolveAsset tries them in order. It reuses a matching non-empty cached file or
 * downloads the candidate, and writes the first URL that works back into the incoming JSON.
 * applyAssetsJson sends a parsed style document to StyleConfigurer, and AssetPrefetchTask runs it
 * off the main thread for the global, interstitial and banner styles taken from ConfigStore's
 * StyleConfig.
 */
package app.assets;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;
import java.util.ArrayList;

import app.util2.StyleConfig;
import app.util2.Logger;
import app.util2.DeviceUtils;
import app.util2.AppUtils;

import config.ConfigStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.client.FileDownloader;

public class AssetCache {

	private static final String TAG = "AssetCache";

    /**
     * Try to download asset to local cache  (if does not exists yet)
     * @param ctx Android context
     * @param remoteUrl url to asset
     * @return true if ok, false if not
     */
    public static boolean ensureCached(Context ctx, String remoteUrl){
        
    	if(remoteUrl == null || remoteUrl.equals("")) return true;
    	if(remoteUrl.startsWith("http://")) return false;
    	
    	String localFileName = fileNameFromUrl(remoteUrl);
        File tempDir = DeviceUtils.getTempDir(ctx);
        File localFile = new File(tempDir, localFileName);
        // An existing file is reused whatever its size; only a missing file triggers a download,
        // and the download result is returned.
        if(!localFile.exists()){
            //download
            return(FileDownloader.downloadFile(remoteUrl, localFile));
        }
        return true;
    }

	private static String fileNameFromUrl(String remoteUrl) {
		if(remoteUrl!=null){
			// Keeps everything after the last slash, so a URL ending in /img/logo.png maps to
			// logo.png; a URL with no slash maps to itself because lastIndexOf gives -1. Two URLs
			// with the same final segment share one cache file.
			return  remoteUrl.substring(remoteUrl.lastIndexOf("/") + 1 , remoteUrl.length());
		}
		return null;
	}

    public static void deleteCached(Context ctx, String remoteUrl) {

    	// Null URLs are ignored; otherwise the file derived as in ensureCached is removed if it
    	// exists, and the delete result is not checked.
    	if(remoteUrl != null){

	    	String localFileName = fileNameFromUrl(remoteUrl);
	        File tempDir = DeviceUtils.getTempDir(ctx);
	        File localFile = new File(tempDir, localFileName);

	        if(localFile.exists()){
	        	localFile.delete();
	        }
	        
    	}
    		
    }

    /**
     * Builds the ordered list of URLs to try for keyName by swapping the base URL's extension for
     * each entry of the keyName+"Arr" array. Example: base ".../banner.html" with ["webp","png"]
     * gives ".../banner.webp", only when AppUtils.getChromeSupported() is true, then
     * ".../banner.png".
     */
    public static ArrayList<String> buildUrlCandidates(JSONObject data, String keyName) {
        
    	ArrayList<String> remoteUrls = new ArrayList<String>();
        String remoteUrl = data.optString(keyName);
        
        //WebP
        if(data.has(keyName+"Arr")){
        	
        	JSONArray remoteUrlArr = data.optJSONArray(keyName+"Arr");
        	if(remoteUrlArr != null) {
	            if (remoteUrlArr.length() > 0 && remoteUrl != null) {
	                // The prefix keeps the trailing dot, so appending an extension gives a full
	                // file name.
	                String remoteUrlPrefix = remoteUrl.substring(0, remoteUrl.lastIndexOf(".") + 1);
	                for (int i=0; i < remoteUrlArr.length(); i++){
	                	
	                	String ext = remoteUrlArr.optString(i, "");
	                	// Only these three spellings depend on WebP support; any other casing is
	                	// added like any other format.
	                	if(ext.equals("webp") || ext.equals("webP") || ext.equals("WEBP")){
	                		
	                		//Add remote url as WebP, if supported
	                		if(AppUtils.getChromeSupported())
	                			remoteUrls.add(remoteUrlPrefix + ext);
	                		
	                	} else {
	                		
	                		//Other format
	                		remoteUrls.add(remoteUrlPrefix + ext);	
	                	}
	                }
	            }	
            }
        }
        
        // With no array, an empty array, or every entry filtered out, the list holds only the base
        // URL, so callers always get at least one element.
        if(remoteUrls.isEmpty()) remoteUrls.add(remoteUrl);

        return remoteUrls;
    }

    public static File getCachedFile(Context ctx, String remoteUrl) {
        File localFile=null;
        if (remoteUrl != null) {
            try {
                if(remoteUrl.startsWith("http://")) return null;
                String localFileName = fileNameFromUrl(remoteUrl);
                File tempDir = DeviceUtils.getTempDir(ctx);
                if (remoteUrl.equals("")) return null;
                localFile = new File(tempDir, localFileName);
                if (!localFile.exists())
                    return null;
            } catch (Exception e) {
                Logger.logError(e.getLocalizedMessage());
            }
        }
        return localFile;
    }

    /**
     * Tries candidates in order and stops at the first one that is already cached or downloads;
     * the winning URL is written back into incomingBanner under keyName.
     */
    public static boolean resolveAsset(Context ctx, JSONObject storedBanner, JSONObject incomingBanner, String keyName) throws JSONException {
        ArrayList<String> remoteUrlCandidates = buildUrlCandidates(incomingBanner, keyName);
        boolean found = false;
        if(!remoteUrlCandidates.isEmpty()) {
            // Candidates are tried in list order, so the order from buildUrlCandidates decides
            // which format is used.
            for (int i = 0; i < remoteUrlCandidates.size(); i++) {
                //Cache
                if (storedBanner != null) {
                    String assetUrl = storedBanner.optString(keyName);
                    File f = getCachedFile(ctx, assetUrl);
                    // A cached file counts only when storedBanner already points at this same
                    // candidate and the file is non-empty.
                    if (assetUrl != null && assetUrl.equals(remoteUrlCandidates.get(i)) && f != null && f.exists() && f.length() != 0) {
                        found = true;
                    } else {
                        // When the stored URL differs from this candidate or its file is empty,
                        // the stored URL's file is deleted before fetching. Later iterations then
                        // find no cached file and go straight to ensureCached.
                        if (assetUrl != null && !assetUrl.equals("") && f != null && f.exists())
                            deleteCached(ctx, assetUrl);
                        found = ensureCached(ctx, remoteUrlCandidates.get(i));
                    }
                }
                else {
                    found = ensureCached(ctx, remoteUrlCandidates.get(i));
                }
                // The URL written back is the one that succeeded; if none succeeds, incomingBanner
                // keeps its original value and false is returned.
                if (found) {
                    //new banner format okay to use, replace
                    incomingBanner.put(keyName, remoteUrlCandidates.get(i));
                    break;
                }
            }
        }
        return found;
    }

    /**
     * Parses json and calls one StyleConfigurer method, checking "globalStyleParams", then
     * "interstitial", then "banner". A document with none of these keys, a null argument or a
     * parse error yields false, and errors are logged, not thrown.
     */
    public static boolean applyAssetsJson(Context ctx, String json){
    	boolean jsonApplied = false;
        if(ctx != null && json != null) {
            try{
                JSONObject globalJson = new JSONObject(json);
                if(globalJson.has("globalStyleParams")){
                    jsonApplied = StyleConfigurer.applyGlobalStyle(ctx, globalJson.getJSONObject("globalStyleParams"));
                }
                else if(globalJson.has("interstitial")) {
                    jsonApplied = StyleConfigurer.applyInterstitialStyle(ctx, globalJson.getJSONObject("interstitial"));
                }
                else if(globalJson.has("banner")) {
                    jsonApplied = StyleConfigurer.applyBannerStyle(ctx, globalJson.getJSONObject("banner"));
                }
            }catch (Exception e){
                Logger.logErrorTag(TAG, "Error when trying to parse assets: "+e.getMessage());
            }
        }
    	return jsonApplied;
    }

    /**
     * Prefetch global style, interstitial and banner assets
     */
    public static void prefetchAssets(Context ctx, AssetPrefetchTask.OnPrefetchListener listener){
        AssetPrefetchTask tsk = new AssetPrefetchTask(ctx, listener);
        // executeOnExecutor exists only from Honeycomb on, so older releases use execute; newer
        // ones use the shared thread pool instead of the default serial executor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            tsk.execute();
        } else {
            tsk.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Asynchronous task for global style, banner and interstitial prefetch.
     * Results of prefetch will be notified to the listener.
     */
    public static class AssetPrefetchTask extends AsyncTask<Void, Void, Boolean> {

        /**
         * Interface with callback method(s) notifying component that it can continue work.
         */
        public interface OnPrefetchListener {
            /**
             * Method will be invoked when assets prefetch is finished with success or no.
             * @param success true if prefetch finished successfully, and false otherwise.
             */
            public void onPrefetchFinished(boolean success);
        }

        private Context context;
        private OnPrefetchListener listener;

        public AssetPrefetchTask(Context ctx, OnPrefetchListener listener){
            context = ctx;
            this.listener = listener;
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Only the global style's outcome becomes the task result; the interstitial and banner
            // results are ignored. When ConfigStore has no StyleConfig, nothing is applied and the
            // result is false.
            boolean ok = false;

            StyleConfig style = ConfigStore.getInstance().getStyleConfig();
            if (style != null) {
                String globalStyle = style.getGlobalStyle();
                ok = applyAssetsJson(context, globalStyle);

                String interstitialStyle = style.getInterstitialStyle();
                applyAssetsJson(context, interstitialStyle);

                String bannerStyle = style.getBannerStyle();
                applyAssetsJson(context, bannerStyle);
            }

            return ok;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {

            // Runs on the main thread after doInBackground and passes its result on when a
            // listener was given.
            if (listener != null) {
                listener.onPrefetchFinished(isSuccess);
            }
        }

        @Override
        protected void onCancelled() {
            // Cancellation calls no listener method, so a waiting component gets no result.
            super.onCancelled();
        }
    }
}
