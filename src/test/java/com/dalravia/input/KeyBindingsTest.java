/*
 * Points the settings property at a temporary file holding a server URL and an UP binding, loads
 * the bindings, rebinds DOWN and saves, then reads the file back with Properties. The checks show
 * that a key missing from the file keeps its default and that saving keeps the unrelated
 * server.url entry beside the key entries.
 */
package com.dalravia.input;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalravia.input.KeyBindings.KeyBinding;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class KeyBindingsTest {

  @Test
  void bindingsAreReadFromAndSavedToTheSettingsFile(@TempDir Path dir) throws IOException {
    Path file = dir.resolve("settings.properties");
    Files.writeString(file, "server.url=http://localhost:9\nkey.up=" + KeyEvent.VK_UP + "\n");
    System.setProperty("dalravia.settings", file.toString());
    try {
      KeyBindings.loadBindings();
      assertEquals(KeyEvent.VK_UP, KeyBindings.getKeyCode(KeyBinding.UP));
      // key.down is absent from the file, so DOWN keeps its default, VK_S.
      assertEquals(KeyEvent.VK_S, KeyBindings.getKeyCode(KeyBinding.DOWN));

      KeyBindings.setKeyCode(KeyBinding.DOWN, KeyEvent.VK_DOWN);
      KeyBindings.saveBindings();
      Properties saved = new Properties();
      try (Reader in = Files.newBufferedReader(file)) {
        saved.load(in);
      }
      assertEquals(String.valueOf(KeyEvent.VK_DOWN), saved.getProperty("key.down"));
      assertEquals(String.valueOf(KeyEvent.VK_UP), saved.getProperty("key.up"));
      // Saving rewrites the file yet keeps the entries that are not key bindings.
      assertEquals("http://localhost:9", saved.getProperty("server.url"));
    } finally {
      // Back to the defaults for the tests that follow.
      System.setProperty("dalravia.settings", dir.resolve("absent.properties").toString());
      KeyBindings.loadBindings();
      System.clearProperty("dalravia.settings");
    }
  }
}
