package com.dalravia.session;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * The settings file, a plain properties file: settings.properties in the working directory, or
 * the file named by the system property dalravia.settings. Holds the key bindings (key.*) and the
 * server's base URL (server.url). The file is read on every call, so edits apply at once; a
 * missing file reads as empty.
 */
public class Settings {

    /** The stored value, or null when the key or the file is absent. */
    public String get(String key) {
        return load().getProperty(key);
    }

    /**
     * Writes the given values into the file. Keys not given keep their stored values, so saving the
     * key bindings leaves server.url in place.
     */
    public void save(Properties values) {
        Properties properties = load();
        properties.putAll(values);
        try (OutputStream out = new FileOutputStream(path())) {
            properties.store(out, BuildInfo.NAME + " settings");
        } catch (IOException e) {
            System.err.println("Could not save settings to " + path() + ": " + e);
        }
    }

    private static Properties load() {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(path())) {
            properties.load(in);
        } catch (IOException e) {
            // No file yet: every key reads as null.
        }
        return properties;
    }

    private static String path() {
        return System.getProperty("dalravia.settings", "settings.properties");
    }
}
