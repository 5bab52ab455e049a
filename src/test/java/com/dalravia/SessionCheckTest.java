/*
 * Launches the game against a local server stub, then stops the stub and expects the game's next
 * session check to end the run. The stub's real port goes into a settings file named by the
 * dalravia.settings property, so the launched client talks to it. The test then polls until a
 * showing dialog carries the lost-connection message and checks that the thread named Display is
 * gone. displayRuns looks through every live thread and errorShown through every AWT window.
 */
package com.dalravia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.GameServerStub;

/**
 * The session check of a running game: once the server is gone, the next check stops the game
 * and shows the error dialog. Needs a display (xvfb-run).
 */
class SessionCheckTest {

  @Test
  void aServerThatIsGoneStopsTheGameWithTheErrorDialog(@TempDir Path dir) throws Exception {
    HttpServer stub = GameServerStub.start(0, Map.of("s-ann", "Ann"), null, null);
    Path settings = dir.resolve("settings.properties");
    Files.writeString(settings, "server.url=http://localhost:" + stub.getAddress().getPort() + "\n");
    System.setProperty("dalravia.settings", settings.toString());
    Launcher.main(new String[] {"Ann", "s-ann", "1"});
    // Gives the launched game a second to start its Display thread before the first check.
    Thread.sleep(1000);
    assertTrue(displayRuns());
    stub.stop(0);
    // Polls every 100 ms for at most 150 rounds, about 15 s, and leaves early once the dialog
    // shows.
    for (int i = 0; i < 150 && !errorShown(); i++) Thread.sleep(100);
    assertTrue(errorShown());
    assertFalse(displayRuns());
  }

  private static boolean displayRuns() {
    return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("Display") && t.isAlive());
  }

  private static boolean errorShown() {
    for (Window w : Window.getWindows()) {
      Object pane = w instanceof JDialog && w.isShowing() ? ((JDialog) w).getContentPane().getComponent(0) : null;
      if (pane instanceof JOptionPane
          && "Server connection lost or invalid session".equals(((JOptionPane) pane).getMessage())) return true;
    }
    return false;
  }
}
