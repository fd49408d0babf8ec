/*
 * Opens a connection to the URL, reads the whole body into memory and parses it as one JSON object
 * decoded as UTF-8. Any exception, whether from the network, an error status or bad JSON, yields
 * null, and the connection is always disconnected afterwards.
 */
package com.vellevio.ladyload;

import com.vellevio.model.FileUtil;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Fetches a JSON object over HTTP.
 */
public class JsonParser {

    /** GETs url and parses the body; null on any failure. */
    public JSONObject getJSONFromUrl(String url, String method, List<NameValuePair> params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                FileUtil.copy(in, out);
                return new JSONObject(out.toString("UTF-8"));
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
