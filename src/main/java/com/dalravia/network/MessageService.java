package com.dalravia.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;

/** Reads and posts the global chat on the server. */
public class MessageService {

    private static final Gson gson = new GsonBuilder().create();

    /**
     * The server's messages, fetched with the current user's session. Never null: a failed fetch
     * gives an empty list, since the chat poll iterates the result unchecked.
     */
    public static Messages fetchMessages() {
        HttpResponse response = ApiClient.post("/chat/fetch", "{}", AppSession.getCurrentUser().getSessionId());
        if (!ApiClient.isSuccess(response)) return new Messages();
        try {
            Messages messages = gson.fromJson(new InputStreamReader(response.getEntity().getContent(), StandardCharsets.UTF_8), Messages.class);
            return messages != null ? messages : new Messages();
        } catch (Exception e) {
            Logger.error("Failed to read chat messages", e, null);
            return new Messages();
        }
    }

    public static boolean postMessage(String content, String sessionId) {
        Map<String, Object> body = new LinkedHashMap<String, Object>();
        body.put("message", content);
        return ApiClient.isSuccess(ApiClient.post("/chat/post", gson.toJson(body), sessionId));
    }
}
