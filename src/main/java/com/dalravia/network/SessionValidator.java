package com.dalravia.network;

/** Asks the server whether a session id is still signed in. */
public class SessionValidator {

    /** False when the server refuses the session or does not answer. */
    public static boolean isValid(String sessionId) {
        return ApiClient.isSuccess(ApiClient.post("/session/check", "{}", sessionId));
    }
}
