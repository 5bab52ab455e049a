package com.dalravia.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.GameServerStub;

/** The session check and the chat, against the server stand-in on a free localhost port. */
class SessionAndChatTest {

  @TempDir
  static Path dir;

  private static HttpServer stub;

  @BeforeAll
  static void startStub() throws IOException {
    stub = GameServerStub.start(0, Map.of("s-ann", "Ann"), null, null);
    System.setProperty("dalravia.settings", dir.resolve("settings.properties").toString());
    pointAt(stub.getAddress().getPort());
  }

  @AfterAll
  static void stopStub() {
    stub.stop(0);
    System.clearProperty("dalravia.settings");
  }

  private static void pointAt(int port) throws IOException {
    Files.writeString(dir.resolve("settings.properties"), "server.url=http://localhost:" + port + "\n");
  }

  @Test
  void sessionCheckKnowsOnlyKnownSessionsOnALiveServer() throws IOException {
    assertTrue(SessionValidator.isValid("s-ann"));
    assertFalse(SessionValidator.isValid("s-unknown"));
    int closedPort;
    try (ServerSocket socket = new ServerSocket(0)) {
      closedPort = socket.getLocalPort();
    }
    try {
      pointAt(closedPort);
      assertFalse(SessionValidator.isValid("s-ann"));
    } finally {
      pointAt(stub.getAddress().getPort());
    }
  }

  @Test
  void postedMessageComesBackWithSenderAndTime() {
    User user = new User("Ann");
    user.setSessionId("s-ann");
    AppSession.setCurrentUser(user);
    long before = System.currentTimeMillis();
    assertTrue(MessageService.postMessage("hello \"all\" <3", "s-ann"));
    List<Message> messages = MessageService.fetchMessages().getMessages();
    Message last = messages.get(messages.size() - 1);
    assertEquals("Ann", last.getUser().getName());
    assertEquals("hello \"all\" <3", last.getMessage());
    assertTrue(last.getCreated().getTime() >= before);
  }
}
