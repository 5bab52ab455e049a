/*
 * Starts the game once for all tests and drives it from outside. A stub server is started, a
 * temporary settings file points server.url at its port, and Launcher.main signs in as Ann. Input
 * reaches the game by calling the canvas's registered listeners directly, and a Robot reads the
 * drawn pixels back. The canvas, the robot and the world that GameCanvas holds are shared by every
 * test, so a test that needs the cave goes there itself and clears the mobs after each level
 * change. Each wait polls through await.
 */
package com.dalravia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.entity.Entity;
import com.dalravia.entity.mob.Player;
import com.dalravia.graphics.ChatMessage;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.level.CaveLevel;
import com.dalravia.level.Level;
import com.dalravia.level.LevelGenerator;
import com.dalravia.level.tile.ArenaTile;
import com.dalravia.level.tile.Tile;
import com.dalravia.level.tile.WallTile;
import com.dalravia.network.AppSession;
import com.dalravia.network.MessageService;
import com.dalravia.session.TilePosition;
import com.sun.net.httpserver.HttpServer;
import java.awt.Canvas;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import javax.swing.JFrame;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import stubs.GameServerStub;

/**
 * The game as a player runs it: started by Launcher against the server stand-in, in a window at
 * scale 1. Keys and the mouse go to the listeners GameCanvas registered, and what the window
 * shows is read off the screen. Needs a display (xvfb-run).
 */
class GameWindowTest {

  private static Canvas canvas;
  private static Robot robot;
  private static int mobsAtStart;

  @BeforeAll
  static void launch(@TempDir Path dir) throws Exception {
    // Two session ids with their user names: the game signs in with s-ann, and the chat test posts
    // with s-bob as a second user.
    HttpServer stub = GameServerStub.start(0, Map.of("s-ann", "Ann", "s-bob", "Bob"), null, null);
    Path settings = dir.resolve("settings.properties");
    Files.writeString(settings, "server.url=http://localhost:" + stub.getAddress().getPort() + "\n");
    // Settings reads the file named by this property on every call, so it must be set before
    // Launcher.main for the first request to reach the stub.
    System.setProperty("dalravia.settings", settings.toString());
    Launcher.main(new String[] {"Ann", "s-ann", "1"});
    // Takes the first component of a JFrame whose content pane is not empty; if no frame matches,
    // canvas stays null and every later step fails.
    for (Frame frame : Frame.getFrames()) {
      if (frame instanceof JFrame && ((JFrame) frame).getContentPane().getComponentCount() > 0) {
        canvas = (Canvas) ((JFrame) frame).getContentPane().getComponent(0);
      }
    }
    robot = new Robot();
    // Gives the game a second to build the world before the mobs are counted.
    Thread.sleep(1000);
    // Counted before clearMobs removes them, so the start test can still check that mobs were
    // spawned.
    mobsAtStart = GameCanvas.getWorld().getMobs().size();
    clearMobs();
  }

  @Test
  void startOpensTheWorldWithThePlayerOnAFreeTileAndTheServersItems() {
    assertNotNull(AppSession.getCurrentRunId());
    Level world = GameCanvas.getWorld();
    Player player = world.getPlayer(0);
    // Shifting the pixel position right by 5 gives the tile index, the inverse of (tile << 5) +
    // 16: x = 336 lands on tile 10.
    assertFalse(world.getTile((int) player.getX() >> 5, (int) player.getY() >> 5).isSolid());
    assertNotNull(player.getEquippedWeapon());
    assertEquals(3, player.getInventory().countItems(HealthPotion.class));
    assertTrue(mobsAtStart > 0);
  }

  @Test
  void aStalledDisplayThreadLeavesOneDumpWithEveryStack() throws Exception {
    // Names of dump files already present, so only the file this stall writes is counted.
    Set<String> before = dumps();
    AtomicBoolean over = new AtomicBoolean();
    // A chat line, which the display thread draws from a list that is safe to add to from here
    // (the level's lists are not): it blocks the display thread once, past the watchdog's 5 s
    // threshold and at least one more of its 2 s checks.
    GameCanvas.addLocalMessage(new ChatMessage("stall") {
      private boolean stalled;

      @Override
      public String getText() {
        if (!stalled) {
          stalled = true;
          try {
            Thread.sleep(10000);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
          // Set only after the sleep, so await returns once the display thread is running again
          // and the dump has had its chance to be written.
          over.set(true);
        }
        return super.getText();
      }
    });
    await(over::get);
    Set<String> written = dumps();
    written.removeAll(before);
    // Exactly one new file, though the stall spans several watchdog checks.
    assertEquals(1, written.size());
    File dump = new File(written.iterator().next());
    String text = Files.readString(dump.toPath());
    dump.delete();
    assertTrue(text.contains("Thread \"Display\""), text);
  }

  @Test
  void portalsLeadIntoADungeonAndBackToTheSavedCaveTile() throws Exception {
    CaveLevel cave = toCave();
    // The first arena tile in row order from the top-left corner.
    TilePosition arena = find(cave, t -> t instanceof ArenaTile);
    standOn(arena);
    press(KeyEvent.VK_C);
    await(() -> GameCanvas.getWorld() instanceof LevelGenerator);
    // The new dungeon's mobs are removed before the player stands still on its exit.
    clearMobs();
    standOn(find(GameCanvas.getWorld(), t -> t instanceof WallTile));
    press(KeyEvent.VK_C);
    // Compared by identity: the saved cave object comes back rather than a new one.
    await(() -> GameCanvas.getWorld() == cave);
    Player player = cave.getPlayer(0);
    // Back on the centre of the arena tile: tile (12, 7) gives pixel (400, 240).
    assertEquals((arena.getX() << 5) + 16, player.getX());
    assertEquals((arena.getY() << 5) + 16, player.getY());
    Tile landed = cave.getTile(arena.getX(), arena.getY());
    // The tile the player lands on is neither a portal nor solid.
    assertFalse(landed.isPortal());
    assertFalse(landed.isSolid());
  }

  @Test
  void wheelOverTheMinimapZoomsAndF1ShowsTheDebugPanel() throws Exception {
    toCave();
    Thread.sleep(500);
    Rectangle minimap = new Rectangle(695, 5, 100, 100);
    // The pointer is placed over the minimap centre first, so the wheel turns happen with it
    // there.
    mouse(MouseEvent.MOUSE_MOVED, 0);
    int[] whole = capture(minimap);
    // Three turns one way must change the image and three the other way must restore it exactly.
    mouse(MouseEvent.MOUSE_WHEEL, -3);
    await(() -> !Arrays.equals(capture(minimap), whole));
    mouse(MouseEvent.MOUSE_WHEEL, 3);
    await(() -> Arrays.equals(capture(minimap), whole));

    Rectangle panel = new Rectangle(245, 185, 1, 1);
    // Checked first, so the later match comes from the panel and not from what was already drawn
    // there.
    assertNotEquals(0xABABAB, capture(panel)[0]);
    key(KeyEvent.KEY_PRESSED, KeyEvent.VK_F1);
    await(() -> capture(panel)[0] == 0xABABAB);
    key(KeyEvent.KEY_RELEASED, KeyEvent.VK_F1);
    await(() -> capture(panel)[0] != 0xABABAB);
  }

  @Test
  void chatLineIsTypedAndSentAndPolledMessagesAreShown() throws Exception {
    // Enter, then the text as KEY_TYPED events carrying the characters, then Enter to send.
    press(KeyEvent.VK_ENTER);
    for (char c : "hi all".toCharArray()) {
      for (KeyListener l : canvas.getKeyListeners()) l.keyTyped(new KeyEvent(canvas, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
    }
    press(KeyEvent.VK_ENTER);
    // fetchMessages uses the current user's session, which is Ann's here.
    assertTrue(MessageService.fetchMessages().getMessages().stream()
        .anyMatch(m -> m.getUser().getName().equals("Ann") && m.getMessage().equals("hi all")));
    // The chat lines sit above y = 409, in white; one line is at most 10 px high.
    Rectangle chat = new Rectangle(0, 300, 400, 115);
    // One chat line: some white ink, and no more than one line's height.
    await(() -> inkHeight(chat) > 0 && inkHeight(chat) <= 10);
    // Posted through Bob's session; once a poll picks it up, the ink spans two lines.
    assertTrue(MessageService.postMessage("hello Ann", "s-bob"));
    await(() -> inkHeight(chat) > 10);
  }

  /** In a dungeon, takes the exit first: the minimap and the arena portals are the cave's. */
  private static CaveLevel toCave() throws Exception {
    if (GameCanvas.getWorld() instanceof LevelGenerator) {
      standOn(find(GameCanvas.getWorld(), t -> t instanceof WallTile));
      press(KeyEvent.VK_C);
      await(() -> GameCanvas.getWorld() instanceof CaveLevel);
      clearMobs();
    }
    return (CaveLevel) GameCanvas.getWorld();
  }

  /** The mobs would kill the standing player and end the game; the tests here need none. */
  private static void clearMobs() {
    // A copy, as the display thread changes the list meanwhile.
    for (Object mob : GameCanvas.getWorld().getMobs().toArray()) {
      // Skips null entries in the copy.
      if (mob != null) ((Entity) mob).remove();
    }
  }

  private static TilePosition find(Level level, Predicate<Tile> match) {
    // Scans worldSize by worldSize tiles; null when no tile matches, and standOn would then fail
    // on it.
    for (int y = 0; y < GameCanvas.worldSize; y++) {
      for (int x = 0; x < GameCanvas.worldSize; x++) {
        if (match.test(level.getTile(x, y))) return new TilePosition(x, y);
      }
    }
    return null;
  }

  private static void standOn(TilePosition tile) throws InterruptedException {
    Player player = GameCanvas.getWorld().getPlayer(0);
    player.setX((tile.getX() << 5) + 16);
    player.setY((tile.getY() << 5) + 16);
    // Time for the game to see the new position before a key is pressed.
    Thread.sleep(100);
  }

  private static void press(int code) throws InterruptedException {
    key(KeyEvent.KEY_PRESSED, code);
    // The pauses keep the key down, then up, long enough for the game to notice each state.
    Thread.sleep(150);
    key(KeyEvent.KEY_RELEASED, code);
    Thread.sleep(150);
  }

  private static void key(int id, int code) {
    KeyEvent e = new KeyEvent(canvas, id, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
    // Listeners are called on the test thread, bypassing the AWT event queue, so the game gets the
    // event before key returns.
    for (KeyListener l : canvas.getKeyListeners()) {
      if (id == KeyEvent.KEY_PRESSED) l.keyPressed(e);
      else l.keyReleased(e);
    }
  }

  /** The pointer over the middle of the minimap, moved or turning the wheel by {@code turns}. */
  private static void mouse(int id, int turns) {
    // One wheel event serves both cases: position (745, 55), scroll amount 1 and rotation turns,
    // which a move ignores.
    MouseWheelEvent e = new MouseWheelEvent(canvas, id, 0, 0, 745, 55, 0, false,
        MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, turns);
    if (id == MouseEvent.MOUSE_MOVED) Arrays.stream(canvas.getMouseMotionListeners()).forEach(l -> l.mouseMoved(e));
    else Arrays.stream(canvas.getMouseWheelListeners()).forEach(l -> l.mouseWheelMoved(e));
  }

  /** The window's pixels (0xRRGGBB) in a rectangle of the canvas. */
  private static int[] capture(Rectangle area) {
    Point at = canvas.getLocationOnScreen();
    Rectangle r = new Rectangle(at.x + area.x, at.y + area.y, area.width, area.height);
    // getRGB returns ARGB; the mask drops alpha so values compare with 0xRRGGBB constants.
    int[] rgb = robot.createScreenCapture(r).getRGB(0, 0, r.width, r.height, null, 0, r.width);
    for (int i = 0; i < rgb.length; i++) rgb[i] &= 0xFFFFFF;
    return rgb;
  }

  /** Rows from the first to the last that hold white text pixels. */
  private static int inkHeight(Rectangle area) {
    int[] rgb = capture(area);
    // With no white pixel the result is -2 - (-1) + 1 = 0; white on rows 3 and 9 gives 7.
    int top = -1, bottom = -2;
    for (int i = 0; i < rgb.length; i++) {
      if (rgb[i] != 0xFFFFFF) continue;
      if (top < 0) top = i / area.width;
      bottom = i / area.width;
    }
    return bottom - top + 1;
  }

  private static void await(BooleanSupplier done) throws InterruptedException {
    // Up to 300 tries 100 ms apart, about 30 s; the final assert checks the condition once more.
    for (int i = 0; i < 300 && !done.getAsBoolean(); i++) Thread.sleep(100);
    assertTrue(done.getAsBoolean());
  }

  private static Set<String> dumps() {
    // File names, not paths, in the working directory.
    return new HashSet<>(Arrays.asList(new File(".").list((d, name) -> name.startsWith("freeze-dump-") && name.endsWith(".log"))));
  }
}
