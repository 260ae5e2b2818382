/*
 * Stand-in for the maker's REST module (not served by any registry): a plain HTTP request whose
 * answer is read as one JSON object.
 */
package com.module.palmeralabs.plutil.PLNetwork;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MURest {

    public static final String GET = "GET";

    /** Returns the answer as JSON, or null with a code in error[0]: the HTTP status, or -1. */
    public static JSONObject callRestJson(String url, HashMap<String, String> params, String method, int[] error) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            query.append(query.length() == 0 ? "?" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
        }
        error[0] = -1;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + query).openConnection();
            connection.setRequestMethod(method);
            error[0] = connection.getResponseCode();
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (java.io.IOException | JSONException e) {
            return null;
        }
    }
}
