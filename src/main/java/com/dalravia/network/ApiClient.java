package com.dalravia.network;

import com.dalravia.session.Settings;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

/**
 * Posts JSON to the game server whose base URL is server.url in the settings file (default
 * http://localhost:8080). The session id goes in the X-Session-Id header.
 */
public class ApiClient {

    private static final String DEFAULT_SERVER_URL = "http://localhost:8080";

    private static final String SESSION_HEADER = "X-Session-Id";

    private static final CloseableHttpClient client = HttpClients.createDefault();

    /**
     * Returns the response with its body already read into memory, so callers may read it or
     * ignore it; null when the server cannot be reached or the exchange fails.
     */
    public static HttpResponse post(String path, String json, String sessionId) {
        String base = new Settings().get("server.url");
        HttpPost request = new HttpPost((base != null ? base : DEFAULT_SERVER_URL) + path);
        request.setEntity(new StringEntity(json, ContentType.APPLICATION_JSON));
        if (sessionId != null) request.setHeader(SESSION_HEADER, sessionId);
        try (CloseableHttpResponse response = client.execute(request)) {
            if (response.getEntity() != null) response.setEntity(new BufferedHttpEntity(response.getEntity()));
            return response;
        } catch (IOException e) {
            Logger.error("Request failed", e, request.getURI());
            return null;
        }
    }

    /** True for a 2xx answer; false for null (no answer) and every other status. */
    public static boolean isSuccess(HttpResponse response) {
        if (response == null) return false;
        int status = response.getStatusLine().getStatusCode();
        return status >= 200 && status < 300;
    }
}
