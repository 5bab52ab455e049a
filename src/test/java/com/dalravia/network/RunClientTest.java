package com.dalravia.network;

import static com.dalravia.network.RunClient.StartResult.BANNED;
import static com.dalravia.network.RunClient.StartResult.FAILED;
import static com.dalravia.network.RunClient.StartResult.OK;
import static com.dalravia.network.RunClient.StartResult.OUTDATED_CLIENT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.GameServerStub;

/**
 * The run start and the chat fetch, against the server stand-in and against a server with canned
 * replies, each on a free localhost port.
 */
class RunClientTest {

  @TempDir
  static Path dir;

  private static HttpServer stub, strict, canned;

  /** The body the canned server answers with status 200. */
  private static String reply;

  @BeforeAll
  static void startServers() throws IOException {
    Map<String, String> sessions = Map.of("s-ann", "Ann", "s-bob", "Bob");
    stub = GameServerStub.start(0, sessions, null, null);
    strict = GameServerStub.start(0, sessions, "s-bob", "2.0.0");
    canned = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    canned.createContext("/", ex -> {
      byte[] body = reply.getBytes();
      ex.sendResponseHeaders(200, body.length);
      ex.getResponseBody().write(body);
      ex.close();
    });
    canned.start();
    System.setProperty("dalravia.settings", dir.resolve("settings.properties").toString());
  }

  @AfterAll
  static void stopServers() {
    stub.stop(0);
    strict.stop(0);
    canned.stop(0);
    System.clearProperty("dalravia.settings");
  }

  /** Sets server.url in the settings file to the server, or to a closed port when null. */
  static void pointAt(HttpServer server) throws IOException {
    int port;
    if (server != null) port = server.getAddress().getPort();
    else try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }
    Files.writeString(dir.resolve("settings.properties"), "server.url=http://localhost:" + port + "\n");
  }

  private static User signIn(String sessionId) {
    User user = new User("Ann");
    user.setSessionId(sessionId);
    AppSession.setCurrentUser(user);
    return user;
  }

  private static RunClient.StartResult start(HttpServer server, String sessionId) throws IOException {
    pointAt(server);
    signIn(sessionId);
    return RunClient.startRun(sessionId);
  }

  private static RunClient.StartResult startWithReply(String body) throws IOException {
    reply = body;
    return start(canned, "s-ann");
  }

  @Test
  void refusedStartTellsBannedOutdatedOrFailed() throws IOException {
    assertEquals(BANNED, start(strict, "s-bob"));
    assertEquals(OUTDATED_CLIENT, start(strict, "s-ann"));
    assertEquals(FAILED, start(stub, "s-unknown"));
  }

  @Test
  void startFailsWithoutServerOrUsableReply() throws IOException {
    assertEquals(FAILED, start(null, "s-ann"));
    assertEquals(FAILED, startWithReply("{"));
    assertEquals(FAILED, startWithReply("{\"glory\":3}"));
  }

  @Test
  void serverGloryAndItemNamesFillTheUser() throws IOException {
    assertEquals(OK, startWithReply("""
        {"runId":"r","glory":5,"items":[
        {"itemType":"tiered_sword","tier":2,"quantity":1,"equipped":true},
        {"itemType":"tiered_bow","tier":3,"quantity":1},
        {"itemType":"tiered_bow","tier":9,"quantity":1,"equipped":true},
        {"itemType":"tiered_staff","tier":4,"quantity":1},
        {"itemType":"health_potion","tier":1,"quantity":2,"equipped":true},
        {"itemType":"mana_potion","tier":1,"quantity":5},
        {"itemType":"rusty_spoon","tier":1,"quantity":1},
        {"itemType":"com.dalravia.item.untiered.VoidBow","tier":0,"quantity":1}]}"""));
    assertEquals("""
        {"equippedWeapon":{"className":"com.dalravia.item.swords.TieredSword","tier":2,"count":1},\
        "equippableItems":[{"className":"com.dalravia.item.bows.TieredBow","tier":3,"count":1},\
        {"className":"com.dalravia.item.staff.TieredStaff","tier":4,"count":1},\
        {"className":"com.dalravia.item.untiered.VoidBow","tier":0,"count":1}],"consumables":[\
        {"className":"com.dalravia.item.consumables.HealthPotion","tier":1,"count":2},\
        {"className":"com.dalravia.item.consumables.ManaPotion","tier":1,"count":5}]}""",
        AppSession.getCurrentUser().getInventory());
    assertEquals(5, AppSession.getCurrentUser().getCurrGlory());
  }

  @Test
  void failedChatFetchGivesEmptyList() throws IOException {
    signIn("s-ann");
    pointAt(null);
    assertTrue(MessageService.fetchMessages().getMessages().isEmpty());
    reply = "{";
    pointAt(canned);
    assertTrue(MessageService.fetchMessages().getMessages().isEmpty());
  }
}
