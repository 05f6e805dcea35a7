/*
 * Performs one blocking HTTP request with all parameters in the query string and parses the whole
 * body as one JSON object. Every failure, from a bad URL or an error status to a body that is not
 * JSON, becomes null. Called on the main thread, Android throws NetworkOnMainThreadException,
 * which also ends as null.
 */
package app.download;

import android.net.Uri;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class JsonFetcher {

    /**
     * Sends params as the query string with the given method; returns the parsed body, or null on
     * any failure so the caller can retry.
     */
    public JSONObject makeHttpRequest(String url, String method, Map<String, String> params) {
        try {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            // Parameters are appended in the map's iteration order and encoded by Uri.Builder;
            // even for POST, nothing is written to the request body.
            for (Map.Entry<String, String> param : params.entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(builder.build().toString()).openConnection();
            try {
                connection.setRequestMethod(method);
                try (InputStream in = connection.getInputStream()) {
                    // The body is decoded as UTF-8; an error status makes getInputStream throw, so
                    // the method returns null.
                    return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
