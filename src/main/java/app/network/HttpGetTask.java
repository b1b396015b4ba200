/*
 * Performs a blocking HTTP GET on the stored URL and hands the body text to the subclass's parse.
 * The constructor sets values to null, and nothing shown changes it, so fetch requests the bare
 * URL. parse runs only when download returns a body; a failed request or a non-200 response makes
 * fetch return null.
 */
package app.network;

import android.content.ContentValues;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

public abstract class HttpGetTask<T> {
    private ContentValues values;
    private String url;

    public HttpGetTask(String url) {
        this.url = url;
        this.values = null;
    }

    /**
     * Reads 4096-byte chunks until read returns -1, then decodes the bytes with the platform
     * default charset. Both streams are closed in every case, and the method returns null if
     * reading fails.
     */
    private String readStream(BufferedInputStream bis) {
        ByteArrayOutputStream bao = null;
        try {
            int read = 0;
            byte[] buf = new byte[4096];
            bao = new ByteArrayOutputStream(bis.available());
            while ((read = bis.read(buf)) > 0) {
                bao.write(buf, 0, read);
            }
            return bao.toString();
        } catch (IOException e) {
        } finally {
            try {
                if (bis != null) {
                    bis.close();
                }
                if (bao != null) {
                    bao.close();
                }
            } catch (IOException e) {
            }
        }
        return null;
    }

    protected T execute() {
        String data = download(url, values);
        return (data != null) ? parse(data) : null;
    }

    public T fetch() {
        return execute();
    }

    protected String getUrl() {
        return this.url;
    }


    protected String download(String qUrl, ContentValues values) {
        HttpURLConnection conn = null;
        StringBuilder sb = new StringBuilder(qUrl);
        if (values != null && values.size() > 0) {
            sb.append("?");
            Iterator<String> iterator = values.keySet().iterator();
            if (iterator.hasNext()) {
                String key = iterator.next();
                sb.append(key);
                sb.append("=");
                sb.append(Uri.encode(values.getAsString(key)));
            }
            while (iterator.hasNext()) {
                String key = iterator.next();
                sb.append("&");
                sb.append(key);
                sb.append("=");
                sb.append(Uri.encode(values.getAsString(key)));
            }
        }
        //send data
        try {
            URL url = new URL(sb.toString());
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-length", "0");
            conn.setUseCaches(false);
            conn.setAllowUserInteraction(false);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();
            String result = null;
            // Any status other than 200, such as 404 or 204, leaves result null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedInputStream bis = new BufferedInputStream(conn.getInputStream());
                result = readStream(bis);
            }
            conn.disconnect();
            return result;
        } catch (IOException ex) {
        }
        return null;
    }

    protected abstract T parse(String data);
}
