package com.dalravia.network;

/** In-memory holder for the current user and run state. */
public class AppSession {
    /**
     * Static, so there is one user and run per process. currentUser must be set before a run
     * starts, because the start dereferences it.
     */
    private static User currentUser;
    private static String currentRunId;
    private static boolean offline = false;

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(User user) {
        currentUser = user;
    }

    public static String getCurrentRunId() {
        return currentRunId;
    }

    public static void setCurrentRunId(String runId) {
        currentRunId = runId;
    }

    /**
     * When set, nothing is sent to the server. Separate from currentRunId; starting a run sets the id
     * but never this flag.
     */
    public static boolean isOffline() {
        return offline;
    }

    public static void setOffline(boolean offline) {
        AppSession.offline = offline;
    }
}
