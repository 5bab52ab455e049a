/*
 * Drives a Player through Level.tick in a 20x20 level whose getTile returns a wall from column 10
 * on, feeding input straight into a KeyInput and a shared Mouse. A local HttpServer records every
 * request as its path, a space and its body, and answers "{}"; its port goes into a temporary
 * settings file named by dalravia.settings. reset runs before each test: it clears the records and
 * Session counters, releases both mouse buttons, installs a fresh online user with a session and
 * run id, and builds a new level. Tests then count or match the recorded paths, such as /run/kill.
 */
package com.dalravia.entity.mob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.GameCanvas;
import com.dalravia.entity.BurnZone;
import com.dalravia.entity.DroppedItem;
import com.dalravia.entity.ExplosionZone;
import com.dalravia.graphics.Sprite;
import com.dalravia.input.KeyInput;
import com.dalravia.input.Mouse;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.level.Level;
import com.dalravia.level.tile.Tile;
import com.dalravia.network.AppSession;
import com.dalravia.network.User;
import com.dalravia.session.Session;
import com.sun.net.httpserver.HttpServer;

import java.awt.Canvas;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The player in a small level whose tiles from column 10 on are walls, against a local HTTP server
 * that records what the client reports. Runs under xvfb-run (GameCanvas and mouse events).
 */
class PlayerTest {

  /**
   * Written as the className of an inventory JSON entry, the same form that item() produces.
   */
  private static final String HEALTH_POTION = "com.dalravia.item.consumables.HealthPotion";
  /**
   * The second argument marks a tile solid: floor is passable and the wall is not.
   */
  private static final Tile FLOOR = new Tile(Sprite.TILESET_0_0, false);
  private static final Tile WALL = new Tile(Sprite.TILESET_1_0, true);

  private static HttpServer server;
  /**
   * The server's handler thread appends while the test thread reads and clears, so the list must
   * tolerate concurrent access.
   */
  private static final List<String> reports = new CopyOnWriteArrayList<>();
  /**
   * Synthetic events go to this one listener instance, and reset releases both buttons so that a
   * press from one test is never still held in the next.
   */
  private static final Mouse mouse = new Mouse();
  /**
   * Serves only as the source component of the synthetic key and mouse events.
   */
  private static final Canvas canvas = new Canvas();

  private final KeyInput keys = new KeyInput();
  private Level level;
  private User user;

  @BeforeAll
  static void startServer() throws Exception {
    // Port 0 lets the system pick a free port; the port actually bound is read back below for the
    // settings file.
    server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", ex -> {
      reports.add(ex.getRequestURI().getPath() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
      // Length 2 matches the two bytes of "{}" written on the next line.
      ex.sendResponseHeaders(200, 2);
      ex.getResponseBody().write("{}".getBytes(StandardCharsets.UTF_8));
      ex.close();
    });
    server.start();
    File settings = File.createTempFile("settings", ".properties");
    settings.deleteOnExit();
    Files.writeString(settings.toPath(), "server.url=http://localhost:" + server.getAddress().getPort() + "\n");
    // Set before the GameCanvas below is built and before any test reports, so the game's settings
    // come from this file.
    System.setProperty("dalravia.settings", settings.getPath());
    GameCanvas.scale = 1;
    // Sets up the local chat, where the key listener reports a fire mode change.
    new GameCanvas();
  }

  @AfterAll
  static void stopServer() {
    // Clearing the property keeps later test classes from reading this temporary settings file.
    server.stop(0);
    System.clearProperty("dalravia.settings");
  }

  @BeforeEach
  void reset() {
    reports.clear();
    Session.reset();
    Player.showChat = false;
    Player.showInv = false;
    // Automatic fire is the starting mode; the manual-mode test toggles it with M.
    Player.autoFire = true;
    mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1);
    mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3);
    user = new User("Tester");
    user.setSessionId("sid");
    AppSession.setCurrentUser(user);
    AppSession.setCurrentRunId("run-1");
    // Online, so every report reaches the recording server.
    AppSession.setOffline(false);
    level = new Level(20, 20) {
      @Override
      public Tile getTile(int x, int y) {
        // Tile columns 0 to 9 are floor; pixel x 320 is the first wall column, 10 * 32.
        return x >= 10 ? WALL : FLOOR;
      }
    };
  }

  /** A player at the pixel position carrying the given inventory JSON lists. */
  private Player player(int x, int y, String equipped, String consumables) {
    // Set before the Player is built, because the constructor takes its weapon and items from the
    // current user's inventory; passing "null" as equipped leaves no weapon.
    user.setInventory("{\"equippedWeapon\":" + equipped + ",\"equippableItems\":[],\"consumables\":[" + consumables + "]}");
    Player player = new Player(x, y, keys);
    level.addEntity(player);
    return player;
  }

  private static String item(String className, int tier, int count) {
    // For example item("...TieredBow", 10, 1) gives
    // {"className":"...TieredBow","tier":10,"count":1}.
    return "{\"className\":\"" + className + "\",\"tier\":" + tier + ",\"count\":" + count + "}";
  }

  /** A mouse event at (x, y) in window pixels; the screen centre is (400, 225). */
  private static void mouse(int id, int button, int x, int y) {
    MouseEvent e = new MouseEvent(canvas, id, 0, 0, x, y, 1, false, button);
    // Only MOUSE_PRESSED goes to mousePressed; any other id, including MOUSE_RELEASED, is handled
    // as a release.
    if (id == MouseEvent.MOUSE_PRESSED) mouse.mousePressed(e);
    else mouse.mouseReleased(e);
  }

  private static void mouse(int id, int button) {
    mouse(id, button, 400, 225);
  }

  private void tick(int times) {
    for (int i = 0; i < times; i++) level.tick();
  }

  /** A key pressed through the key listener, whose flags GameCanvas reads before each tick. */
  private void key(int code) {
    // updateKeyStates runs right after the press so the movement flags are set before the next
    // tick.
    keys.keyPressed(new KeyEvent(canvas, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
    keys.updateKeyStates();
  }

  /** Whether a shown death recap dialog holds the text, waiting up to 5 s for it. */
  private static boolean recapShows(String text) throws InterruptedException {
    // Fifty rounds of 100 ms give the 5 s wait; the dialog may appear some time after death.
    for (int i = 0; i < 50; i++) {
      for (Window w : Window.getWindows()) {
        Object pane = w instanceof JDialog && w.isShowing() ? ((JDialog) w).getContentPane().getComponent(0) : null;
        if (pane instanceof JOptionPane && ((JOptionPane) pane).getMessage().toString().contains(text)) return true;
      }
      Thread.sleep(100);
    }
    return false;
  }

  private long reported(String path) {
    // The trailing space makes the path match exactly, so "/run/kill" counts only records for that
    // path.
    return reports.stream().filter(r -> r.startsWith(path + " ")).count();
  }

  @Test
  void walksRightAndSprintsUntilTheWall() {
    // Pixel (160, 160) is the corner of tile (5, 5), five tiles left of the wall.
    Player player = player(160, 160, "null", "");
    key(KeyEvent.VK_RIGHT);
    tick(30);
    // Walking covers 60 px in 30 ticks, 2 px a tick.
    assertEquals(220, player.getX(), 0.001);
    // Shift sprints at 3.5 px a tick and spends a stamina point every 2 ticks.
    key(KeyEvent.VK_SHIFT);
    tick(10);
    // Sprinting adds 10 * 3.5 = 35 px, and 10 ticks cost 5 stamina points out of 100.
    assertEquals(255, player.getX(), 0.001);
    assertEquals(95, player.getStamina());
    // Another 100 sprinting ticks would carry the player far past x = 320, so only the wall can
    // stop it there.
    tick(100);
    // Column 10 starts at x = 320; the 32 px sprite's right edge stops just before it.
    assertTrue(player.getX() + 16 <= 320 && player.getX() + 16 > 316, "x = " + player.getX());
    assertEquals(160, player.getY(), 0.001);
  }

  @Test
  void shotsKillAMobForGloryAndTheKillIsReported() {
    // Row y = 176 is the centre of tile row 5; the press at window x 500 is 100 px right of the
    // screen centre, aiming along that row.
    Player player = player(64, 176, item("com.dalravia.item.bows.TieredBow", 10, 1), "");
    Vinelasher target = new Vinelasher(5, 5);
    level.addEntity(target);
    mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 500, 225);
    int firstHealth = target.getHealth();
    // Runs up to 3000 ticks until the mob is removed; by tick 200 at least one shot must have hurt
    // it.
    for (int i = 0; i < 3000 && !target.isRemoved(); i++) {
      tick(1);
      if (i == 200) assertTrue(target.getHealth() < firstHealth);
    }
    assertTrue(target.isRemoved());
    assertEquals(1, Session.getMobsSlain());
    assertEquals(1, user.getCurrGlory());
    assertEquals(1, reported("/run/kill"));
    // A kill of this mob reports killTier "1" with the run id set in reset.
    assertTrue(reports.contains("/run/kill {\"runId\":\"run-1\",\"killTier\":\"1\"}"), reports.toString());
    assertEquals(100, player.getHealth());
  }

  @Test
  void manualModeFiresOncePerClickAutoWhileHeld() {
    player(64, 160, item("com.dalravia.item.bows.TieredBow", 10, 1), "");
    key(KeyEvent.VK_M);
    mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, 500, 225);
    tick(30);
    assertEquals(1, level.getParticles().size());
    key(KeyEvent.VK_M);
    tick(30);
    assertTrue(level.getParticles().size() > 3);
  }

  @Test
  void numberKeyEquipsTheWeaponInThatSlotAndReportsIt() {
    // The sword is equipped and the tier 3 bow waits in the equippable items.
    user.setInventory("{\"equippedWeapon\":" + item("com.dalravia.item.swords.TieredSword", 1, 1)
        + ",\"equippableItems\":[" + item("com.dalravia.item.bows.TieredBow", 3, 1) + "],\"consumables\":[]}");
    Player player = new Player(64, 160, keys);
    level.addEntity(player);
    assertEquals("T1Sword", player.getEquippedWeapon().getName());
    // The hotbar flag is set directly, without a key event.
    keys.hotbar2 = true;
    tick(3);
    assertEquals(player.getInventory().getItemAt(2), player.getEquippedWeapon());
    // The equip report names the bow's class and tier, and nothing else is reported.
    assertEquals(List.of("/run/equip {\"runId\":\"run-1\",\"itemType\":\"com.dalravia.item.bows.TieredBow\",\"tier\":3}"), reports);
  }

  @Test
  void strikesAndZonesBleedSlowAndBurnThePlayer() {
    Player player = player(64, 160, "null", "");
    // Within 64 px a vinelasher coils and lashes 42 ticks later: 12 damage, a root to a fifth of
    // the speed for 110 ticks, and a bleed of 2 every 30 ticks for 180 ticks.
    Vinelasher vinelasher = new Vinelasher(3, 5);
    level.addEntity(vinelasher);
    // 42 ticks of coiling plus the lash tick: 100 - 12 = 88 health.
    tick(43);
    assertEquals(88, player.getHealth());
    // Removed so that no later strike mixes with the root and bleed checks.
    vinelasher.remove();
    keys.right = true;
    tick(60);
    // The root cuts the 2 px walk to 0.4 px a tick: 60 ticks move 24 px. The 60 ticks all fall
    // within the root's 110 ticks.
    assertEquals(64 + 60 * 0.4, player.getX(), 0.001);
    keys.right = false;
    tick(120);
    // By now 180 ticks have passed since the lash: six bleeds of 2 take 88 down to 76.
    assertEquals(88 - 6 * 2, player.getHealth());
    // The bleed came last, so the vinelasher is recorded as the killer.
    assertEquals("Vinelasher", Session.getKiller());

    // A salamander's burn zone and an explosion under the player: the blast hurts and slows to
    // 0.4 for 90 ticks, the fire burns on after the player walks out and names the salamander.
    level.addEntity(new BurnZone((int) player.getX(), (int) player.getY(), new Salamander(0, 0)));
    level.addEntity(new ExplosionZone((int) player.getX(), (int) player.getY()));
    // The player stands in both zones for 45 ticks before walking out.
    tick(45);
    keys.right = true;
    tick(30);
    // Slowed to 0.4 of 2 px, the walk is 0.8 px a tick; 30 ticks add 24 px to x = 88. The 75 ticks
    // stay within the blast's 90-tick slow.
    assertEquals(88 + 30 * 0.8, player.getX(), 0.001);
    // 76 was the health before the zones; the explosion and the burn together take more than 12.
    assertTrue(player.getHealth() < 76 - 12, "health " + player.getHealth());
    // The burn that goes on after the player walked out is the last hit, so the salamander is
    // named.
    assertEquals("Salamander", Session.getKiller());
  }

  @Test
  void healthPotionHealsOncePerCooldownAndLeavesTheInventory() {
    Player player = player(64, 160, "null", item(HEALTH_POTION, 1, 2));
    // From 100 to 50, so the potion's heal of 25 shows as 75.
    player.removeHealth(50);
    keys.useHealthPotion = true;
    tick(1);
    assertEquals(75, player.getHealth());
    assertEquals(1, player.getInventory().countItems(HealthPotion.class));
    assertTrue(player.isConsumableOnCooldown());
    // The cooldown blocks a second potion on the next tick, though the key is still down.
    tick(1);
    assertEquals(75, player.getHealth());
    // The used potion leaves the inventory with one discard report.
    assertEquals(1, reported("/run/discard"));
  }

  @Test
  void specialSpendsManaStartsItsCooldownAndIsRefusedWithoutMana() {
    Player player = player(64, 160, item("com.dalravia.item.untiered.MagicGuitar", 0, 1), "");
    int cost = player.getEquippedWeapon().getSpecialAttack().getManaCost();
    int cooldown = player.getEquippedWeapon().getSpecialAttack().getCooldown();
    mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, 500, 225);
    tick(1);
    // Mana starts at 100, and one activation spends the special's cost.
    assertEquals(100 - cost, player.getMana());
    assertEquals(cooldown, player.getSpecialCooldown());
    // Held down, it fires again whenever the cooldown is over, until the mana no longer covers it.
    for (int i = 0; i < 5000 && !(player.getSpecialCooldown() == 0 && player.getMana() < cost); i++) tick(1);
    int mana = player.getMana();
    assertTrue(mana < cost && mana >= 0, "mana " + mana);
    // One more tick with the button held must not activate: the cooldown stays 0 and mana does not
    // drop.
    tick(1);
    assertEquals(0, player.getSpecialCooldown());
    assertTrue(player.getMana() >= mana);
  }

  @Test
  void crackedChestDropsLootThePlayerPicksUp() {
    TresureChest chest = new TresureChest(4, 4, TresureChest.Frame.SILVER, 1);
    level.addEntity(chest);
    // The player stands on the centre of the chest's tile, 4 * 32 + 16 = 144, so the drops land
    // within reach.
    Player player = player(4 * 32 + 16, 4 * 32 + 16, "null", "");
    // Taking all its health cracks the chest.
    chest.removeHealth(chest.getHealth());
    tick(5);
    assertTrue(player.getInventory().getItems().size() >= 2, player.getInventory().getItems().toString());
    assertFalse(level.getEntities().stream().anyMatch(e -> e instanceof DroppedItem));
    // Each item picked up is reported once to /run/loot.
    assertEquals(player.getInventory().getItems().size(), reported("/run/loot"));
    assertEquals(1, Session.getChestsCracked());
  }

  @Test
  void deathIsReportedOnceAndTheRecapNamesTheKiller() throws InterruptedException {
    Player player = player(64, 160, "null", "");
    // The player is left with 5 health, so one skeleton hit is enough.
    player.removeHealth(95);
    level.addEntity(new Skeleton(7, 5));
    // Ticks until the player is dead, at most 600; the extra 100 ticks check that death is not
    // reported again.
    for (int i = 0; i < 600 && player.getHealth() > 0; i++) tick(1);
    tick(100);
    assertEquals(0, player.getHealth());
    assertTrue(recapShows("Slain by:  Skeleton"));
    assertEquals(1, reported("/run/death"));
    assertTrue(reports.contains("/run/death {\"runId\":\"run-1\",\"deathCause\":\"Skeleton\"}"), reports.toString());
  }
}
