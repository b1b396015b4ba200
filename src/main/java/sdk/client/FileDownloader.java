package sdk.client;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

import app.util2.Logger;

/**
 * This class has responsibility for all HTTP request.
 */
@SuppressLint("NewApi")
public class FileDownloader {
	
	private final static String TAG = "FileDownloader";
	
	protected static String host = "api.service.example";
	protected static String waterfallPath = "/api/waterfall";
	protected static String cdnHost;
	protected static String accessKey;
	protected static String accessSecret;


	/**
	 * Returns true only when the server answers 200 and the whole body has been copied. The file
	 * is opened only in that case, so a non-200 answer leaves it untouched. A null url makes new
	 * URL throw; the exception is caught and the result is false.
	 */
	public static boolean downloadFile(final String url, final File file){
		boolean success = false;
		try {

			if (url!= null && url.startsWith("http://"))
				return success;
			Logger.logDebugTag(TAG , "Downloading file url: " + url);
			URL murl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) murl.openConnection();
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-length", "0");
			conn.setUseCaches(false);
			conn.setAllowUserInteraction(false);
			conn.setConnectTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// Joins the two static fields with "::" into a single header value.
			conn.setRequestProperty("Access-Key", accessKey+"::"+accessSecret);
			conn.setReadTimeout(10000);
			conn.connect();
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {
				BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[1024];
				int length;

				// read returns -1 at end of stream; each pass copies up to 1024 bytes.
				while ((length = in.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}
				fos.close();
				in.close(); 

				success = true;
			}
			conn.disconnect();
			

		} catch (Exception e) {
			Logger.logDebugTag(TAG , "Error when trying download file: " + e.getMessage());
		}
		return success;
	}
	
	/**
	 * Joins entries as key=value pairs separated by "&", in keySet iteration order, so {a=1, b=2}
	 * may give "a=1&b=2". A null map throws NullPointerException, which sendPost does not catch.
	 */
	private static String encodeForm(ContentValues values) throws UnsupportedEncodingException {

		StringBuilder strBuilder = new StringBuilder();
		boolean first = true;
		for (String key : values.keySet()) {
			if (first) {
				first = false;
			} else {
				strBuilder.append("&");
			}
			strBuilder.append(key);
			strBuilder.append("=");
			
			strBuilder.append(values.getAsString(key));
		}

		return strBuilder.toString();
	}

	protected static void init(final Context context){
		initCookies();
	}

	/**
	 * CookieHandler.setDefault is process-wide, so after this every HttpURLConnection in the app
	 * stores and sends cookies, accepting all of them.
	 */
	private static void initCookies() {
		CookieManager cookie = new CookieManager();
		cookie.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		CookieHandler.setDefault(cookie);
	}

	public static String sendGet(String url, ContentValues values) {

		if (url.startsWith("http://"))
			return null;

		StringBuilder strBuilder = new StringBuilder(url);
		if ((values != null) && (values.size() > 0)) {
			strBuilder.append("?");
			
			Iterator<String> iterator = values.keySet().iterator();
			if (iterator.hasNext()) {
				String key = iterator.next();
				strBuilder.append(key);
				strBuilder.append("=");
				strBuilder.append(Uri.encode(values.getAsString(key)));
			}
			while (iterator.hasNext()) {
				String key = iterator.next();
				strBuilder.append("&");
				strBuilder.append(key);
				strBuilder.append("=");
				strBuilder.append(Uri.encode(values.getAsString(key)));
			}
		}
		String stringResult = null;

		try {
			URL murl = new URL(strBuilder.toString());
			HttpURLConnection conn = (HttpURLConnection) murl.openConnection();

			conn.setRequestMethod("GET");
			conn.setRequestProperty("Content-length", "0");
			conn.setUseCaches(false);
			conn.setAllowUserInteraction(false);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestProperty("Access-Key", accessKey+"::"+accessSecret);
			
			// A "User-Agent" entry is sent as this header and also as a query parameter, because
			// the loop above adds every entry.
			if ((values != null) && (values.containsKey("User-Agent"))) {
				conn.setRequestProperty("User-Agent", values.getAsString("User-Agent"));
			}

			conn.connect();
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {

				BufferedInputStream in = new BufferedInputStream(conn.getInputStream());

				stringResult = StreamReader.readToString(in, null , false);
			}

			conn.disconnect();
			
		} catch (IOException e) {
			Logger.logError(" \n IO Exception GET request! \n" + e.getMessage());
		}
		return stringResult;
	}

	public static String sendPost(String url, ContentValues values) {

		if (url.startsWith("http://"))
			return null;

		String stringResult = null;

		try {
			URL murl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) murl.openConnection();

			conn.setRequestMethod("POST");

			// A chunk length of 0 selects the default chunk size, so the body length need not be
			// known before writing.
			conn.setChunkedStreamingMode(0);
			conn.setUseCaches(false);
			conn.setAllowUserInteraction(false);
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			// The body is written before connect(). getOutputStream has already opened the
			// connection, so the later connect() call adds nothing.
			BufferedOutputStream os = new BufferedOutputStream(conn.getOutputStream());
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));

			String formData = encodeForm(values);
			writer.write(formData);

			writer.flush();
			writer.close();
			os.close();

			conn.connect();
			int responseCode = conn.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK) {

				BufferedInputStream in = new BufferedInputStream(conn.getInputStream());
				stringResult = StreamReader.readToString(in, null , false);
			}

			conn.disconnect();
		} catch (IOException e) {
			Logger.logError(" \n IO Exception POST request! \n" + e.getMessage());
		} 
		return stringResult;
	}
	
	/**	Changing the default host.
	 * @param host the host to set.
	 */
	public static void setHost(String host) {
		// A null or empty host keeps the current value for every later request.
		if (host != null && !host.equals(""))
			FileDownloader.host = host;
	}
	
	/**
	 * @param cdnHost the CDN host to set; ignored when null or empty.
	 */
	public static void setCdnHost(String cdnHost){
		if ((cdnHost != null) && (!cdnHost.equals("")))
			FileDownloader.cdnHost = cdnHost;
	}


	protected enum HttpMethod {
		POST, GET;
	}
}
