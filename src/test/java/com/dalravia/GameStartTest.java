package com.dalravia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.entity.Entity;
import com.dalravia.entity.mob.Player;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.level.Level;
import com.dalravia.network.AppSession;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.GameServerStub;

/**
 * The start as a player runs it, against the server stand-in: the run starts, the window opens on
 * a world with the player on a free tile and the server's items, and a stalled display thread
 * leaves a freeze dump. Needs a display (xvfb-run).
 */
class GameStartTest {

  @Test
  void startOpensTheWorldAndAStallIsDumped(@TempDir Path dir) throws Exception {
    HttpServer stub = GameServerStub.start(0, Map.of("s-ann", "Ann"), null, null);
    Path settings = dir.resolve("settings.properties");
    Files.writeString(settings, "server.url=http://localhost:" + stub.getAddress().getPort() + "\n");
    System.setProperty("dalravia.settings", settings.toString());

    Launcher.main(new String[] {"Ann", "s-ann"});

    assertNotNull(AppSession.getCurrentRunId());
    Level world = GameCanvas.getWorld();
    Player player = world.getPlayer(0);
    assertFalse(world.getTile((int) player.getX() >> 5, (int) player.getY() >> 5).isSolid());
    assertNotNull(player.getEquippedWeapon());
    assertEquals(3, player.getInventory().countItems(HealthPotion.class));
    assertFalse(world.getMobs().isEmpty());

    // An entity beside the player that blocks the display thread once, for longer than the
    // watchdog's 5 s threshold.
    world.addEntity(new Entity() {
      private boolean stalled;
      {
        x = player.getX();
        y = player.getY();
      }

      @Override
      public void update() {
        if (stalled) return;
        stalled = true;
        try {
          Thread.sleep(8000);
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }
    });
    File[] dumps = {};
    for (int i = 0; i < 120 && dumps.length == 0; i++) {
      Thread.sleep(100);
      dumps = new File(".").listFiles((d, name) -> name.startsWith("freeze-dump-") && name.endsWith(".log"));
    }
    assertEquals(1, dumps.length);
    Thread.sleep(500); // the watchdog may still be writing it
    String dump = Files.readString(dumps[0].toPath());
    dumps[0].delete();
    assertTrue(dump.contains("Thread \"Display\""), dump);
  }
}
