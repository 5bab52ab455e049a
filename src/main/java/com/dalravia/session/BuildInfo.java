package com.dalravia.session;

/** Name and version of this client; the version is sent with every run start. */
public final class BuildInfo {
    private BuildInfo() {
    }

    public static final String NAME = "Dalravia";

    public static final String VERSION = "1.0.0";

    /**
     * Sent as clientVersion when a run starts; the server answers 426 when it no longer accepts it.
     */
    public static final String clientVersion = VERSION;
}
