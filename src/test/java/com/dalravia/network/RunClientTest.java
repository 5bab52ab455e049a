package com.dalravia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.GameServerStub;

/** The run start and the run events, against the server stand-in on a free localhost port. */
class RunClientTest {

  private static final String BOW = "com.dalravia.item.bows.TieredBow";

  @TempDir
  static Path dir;

  private static HttpServer stub;

  @BeforeAll
  static void startStub() throws IOException {
    stub = GameServerStub.start(0, Map.of("s-ann", "Ann", "s-bob", "Bob"), null, null);
    System.setProperty("dalravia.settings", dir.resolve("settings.properties").toString());
    pointAt(stub.getAddress().getPort());
  }

  @AfterAll
  static void stopStub() {
    stub.stop(0);
    System.clearProperty("dalravia.settings");
  }

  /** Sets server.url in the settings file, as a player would. */
  static void pointAt(int port) throws IOException {
    Files.writeString(dir.resolve("settings.properties"), "server.url=http://localhost:" + port + "\n");
  }

  private static RunClient.StartResult start(String name, String sessionId) {
    User user = new User(name);
    user.setSessionId(sessionId);
    AppSession.setCurrentUser(user);
    return RunClient.startRun(sessionId);
  }

  @Test
  void startFillsRunIdGloryAndInventory() {
    assertEquals(RunClient.StartResult.OK, start("Ann", "s-ann"));
    String firstRun = AppSession.getCurrentRunId();
    String inventory = AppSession.getCurrentUser().getInventory();
    assertTrue(inventory.contains("\"equippedWeapon\":{\"className\":\"com.dalravia.item.swords.TieredSword\",\"tier\":1,\"count\":1}"), inventory);
    assertTrue(inventory.contains("{\"className\":\"com.dalravia.item.consumables.HealthPotion\",\"tier\":1,\"count\":3}"), inventory);
    assertEquals(0, AppSession.getCurrentUser().getCurrGlory());

    assertTrue(RunClient.reportKill("s-ann", firstRun, "5"));
    assertEquals(RunClient.StartResult.OK, start("Ann", "s-ann"));
    assertNotEquals(firstRun, AppSession.getCurrentRunId());
    assertEquals(5, AppSession.getCurrentUser().getCurrGlory());
  }

  @Test
  void unknownSessionFails() {
    assertEquals(RunClient.StartResult.FAILED, start("Eve", "s-unknown"));
    assertFalse(RunClient.recordLoot("s-unknown", "r", BOW, 1));
  }

  @Test
  void refusedStartTellsBannedAndOutdated() throws IOException {
    int[] status = {403};
    HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    refusing.createContext("/", ex -> {
      ex.sendResponseHeaders(status[0], -1);
      ex.close();
    });
    refusing.start();
    try {
      pointAt(refusing.getAddress().getPort());
      assertEquals(RunClient.StartResult.BANNED, start("Ann", "s-ann"));
      status[0] = 426;
      assertEquals(RunClient.StartResult.OUTDATED_CLIENT, start("Ann", "s-ann"));
    } finally {
      refusing.stop(0);
      pointAt(stub.getAddress().getPort());
    }
  }

  @Test
  void lootAndEquipAreKeptAndDeathLosesTheItems() {
    assertEquals(RunClient.StartResult.OK, start("Bob", "s-bob"));
    String run = AppSession.getCurrentRunId();
    assertTrue(RunClient.recordLoot("s-bob", run, BOW, 4));
    assertEquals(RunClient.StartResult.OK, start("Bob", "s-bob"));
    String inventory = AppSession.getCurrentUser().getInventory();
    assertTrue(inventory.contains("\"equippableItems\":[{\"className\":\"" + BOW + "\",\"tier\":4,\"count\":1}]"), inventory);

    assertTrue(RunClient.recordEquip("s-bob", AppSession.getCurrentRunId(), BOW, 4));
    assertEquals(RunClient.StartResult.OK, start("Bob", "s-bob"));
    inventory = AppSession.getCurrentUser().getInventory();
    assertTrue(inventory.contains("\"equippedWeapon\":{\"className\":\"" + BOW + "\""), inventory);

    assertTrue(RunClient.reportDeath("s-bob", AppSession.getCurrentRunId(), "Skeleton"));
    assertEquals(RunClient.StartResult.OK, start("Bob", "s-bob"));
    assertEquals("{\"equippableItems\":[],\"consumables\":[]}", AppSession.getCurrentUser().getInventory());
  }
}
