package com.dalravia.network;

/** Writes network errors to standard error. */
public class Logger {

    /**
     * Prints the message, the context when one is given, and the exception's stack trace.
     */
    public static void error(String message, Exception e, Object context) {
        System.err.println("[ERROR] " + message + (context != null ? " (" + context + ")" : ""));
        if (e != null) e.printStackTrace();
    }
}
