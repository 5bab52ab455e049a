package com.dalravia;

import com.dalravia.biome.BiomeRoller;
import com.dalravia.entity.mob.Player;
import com.dalravia.graphics.ChatMessage;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.graphics.SpriteSheet;
import com.dalravia.graphics.TextRenderer;
import com.dalravia.input.KeyInput;
import com.dalravia.input.Mouse;
import com.dalravia.item.base.Item;
import com.dalravia.item.bows.TieredBow;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.item.consumables.ManaPotion;
import com.dalravia.item.staff.TieredStaff;
import com.dalravia.item.swords.TieredSword;
import com.dalravia.item.untiered.BoneBow;
import com.dalravia.item.untiered.CrossBow;
import com.dalravia.item.untiered.FireSword;
import com.dalravia.item.untiered.IceSword;
import com.dalravia.item.untiered.PoisonSword;
import com.dalravia.item.untiered.VoidBow;
import com.dalravia.level.CaveLevel;
import com.dalravia.level.Level;
import com.dalravia.level.LevelGenerator;
import com.dalravia.level.Location;
import com.dalravia.level.tile.ArenaTile;
import com.dalravia.level.tile.Tile;
import com.dalravia.level.tile.WallTile;
import com.dalravia.render.cache.StyleCache;
import com.dalravia.network.AppSession;
import com.dalravia.network.Message;
import com.dalravia.network.Messages;
import com.dalravia.network.MessageService;
import com.dalravia.network.SessionValidator;
import com.dalravia.session.BuildInfo;
import com.dalravia.session.Session;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Main game logic. This class sets up the width, height,
 * title, scale and contains the game thread to run the game.
 */
public class GameCanvas extends Canvas implements Runnable {

  private static final long serialVersionUID = 1L;

  private static final int BASE_WIDTH = 800;

  private static final int BASE_HEIGHT = 450;

  /**
   * Must be set before construction, because the constructor computes the preferred size from it.
   */
  public static int scale;

  /**
   * Tiles per side, 128 or 1500, and it changes on portal moves. The minimap and debug panel read
   * it.
   */
  public static int worldSize;  // overworld world size

  public static String title;

  public static String version;

  private Thread displayThread;

  private static final JFrame frame = new JFrame();

  private static GameCanvas instance;

  private KeyInput input;

  private Mouse mouse;

  private volatile long lastTickTime = System.currentTimeMillis();

  private volatile boolean frozen = false;

  private boolean interactHeld = false;

  private static Level world;

  private Player player;

  private static CaveLevel savedWorld;

  private static int savedX, savedY;

  private final Screen screen;

  public static final TextRenderer textRenderer = new TextRenderer();

  private static CopyOnWriteArrayList<ChatMessage> globalMessages;

  private static CopyOnWriteArrayList<ChatMessage> localMessages;

  private static ArrayList<Item> allItems;

  private static volatile boolean running = false;

  private static boolean listenersAdded = false;

  private final BufferedImage frameBuffer = new BufferedImage(BASE_WIDTH, BASE_HEIGHT, BufferedImage.TYPE_INT_RGB);

  /**
   * This is frameBuffer's own backing array, so writing to it changes the image directly, with no
   * setRGB call.
   */
  private final int[] pixels = ((DataBufferInt) frameBuffer.getRaster().getDataBuffer()).getData();

  private static final SpriteSheet[] biomeSheets = {
    SpriteSheet.TERRAIN_GRASS,
    SpriteSheet.TERRAIN_JUNGLE,
    SpriteSheet.TERRAIN_DESERT,
    SpriteSheet.TERRAIN_VOLCANO,
    SpriteSheet.TERRAIN_SAND};

  public static Graphics graphics;

  // Screen shake state
  private static int shakeStrength = 0;

  private static int shakeTime = 0;

  private static final Random random = new Random();

  private static final long CHAT_HISTORY_MS = 120_000L;

  private static final int MINIMAP_SIZE = 100;

  private static final int MAX_ZOOM_LEVEL = 10;


  private int zoomLevel = 1;

  private int lastZoom;

  private int lastMinimapX = -1;

  private int lastMinimapY = -1;

  private Level lastWorld;

  private int[] minimapPixels;


  public GameCanvas() {
    // Set first: the static canvas-size getters and the window focus listener reach the canvas
    // through this field.
    instance = this;
    resetPlayerFlags();
    title = BuildInfo.NAME;
    version = BuildInfo.VERSION;
    setPreferredSize(new Dimension(getScaledWidth(), getScaledHeight()));

    screen = new Screen(BASE_WIDTH, BASE_HEIGHT);

    // Must run before the player is built, since Player receives the input field created here.
    initListeners();

    setFocusable(true);

    globalMessages = new CopyOnWriteArrayList<>();
    localMessages = new CopyOnWriteArrayList<>();
    allItems = new ArrayList<>();
//  Generate all base items
    for (int tier = 1; tier <= 10; tier++) {
      allItems.add(new TieredSword(tier));
      allItems.add(new TieredBow(tier));
      allItems.add(new TieredStaff(tier));
    }
    allItems.add(new PoisonSword());
    allItems.add(new FireSword());
    allItems.add(new IceSword());

    allItems.add(new BoneBow());
    allItems.add(new CrossBow());
    allItems.add(new VoidBow());

    // 0 builds a 128-tile generated level. 1..5 build a 1500-tile cave whose terrain sheet is
    // biomeSheets[id - 1].
    int biomeId = BiomeRoller.roll();

    if (biomeId == 0) {
      worldSize = 128;
      LevelGenerator gen = new LevelGenerator(worldSize, worldSize);

      world = gen;

      Location spawn = gen.getSpawnTile();
      player = new Player(spawn.getX(), spawn.getY(), input);
    }
    if (biomeId > 0) {
      // cave level
      worldSize = 1500;
      world = new CaveLevel(worldSize, worldSize);
      setBiomeSheet(biomeId);
      Location spawn = world.findFreeTile(worldSize / 2, worldSize / 2);
      player = new Player(spawn.getX(), spawn.getY(), input);
    }

    world.addEntity(player);
  }

  private static void resetPlayerFlags() {
    Player.showChat = false;
    Player.showInv = false;
    Player.chatText = "";
    Player.autoFire = true;
    Session.reset();
  }

  private static void setBiomeSheet(int biomeId) {
    // The id is 1-based: 1 maps to TERRAIN_GRASS and 5 to TERRAIN_SAND. Values outside 1..5 throw
    // ArrayIndexOutOfBoundsException.
    StyleCache.defaultZone = biomeSheets[biomeId - 1];
  }

  public static SpriteSheet getBiomeSheet(int biomeId) {
    return biomeSheets[biomeId - 1];
  }



  /**
   * Initializes the key input and mouse listeners.
   */
  private void initListeners() {
    input = new KeyInput();
    mouse = new Mouse();
    addKeyListener(input);
    addMouseListener(mouse);
    addMouseMotionListener(mouse);
    addMouseWheelListener(mouse);
    addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent e) {
        // Release all keys when focus is lost
        input.releaseAll();
        Player.showChat = false;
      }
    });
  }

  /**
   * Starts running the program. This method
   * sets running to true and initializes the display thread.
   */
//Method to start the Game
  public synchronized void start() {
    running = true;
    displayThread = new Thread(this, "Display");
    displayThread.start();
    startFreezeWatchdog();
  }

  private void startFreezeWatchdog() {
    Thread watchdog = new Thread(() -> {
      final long freezeThresholdMs = 5_000L;
      final long checkIntervalMs = 2_000L;
      while (running) {
        try {
          Thread.sleep(checkIntervalMs);
        } catch (InterruptedException e) {
          return;
        }
        long stalledFor = System.currentTimeMillis() - lastTickTime;
        // The frozen flag limits a stall to one dump. It clears once updates resume, so a later
        // stall dumps again. With a 5 s threshold checked every 2 s, a stall is reported 5 to
        // about 7 s after the last update.
        if (stalledFor > freezeThresholdMs) {
          if (!frozen) {
            frozen = true;
            dumpThreadStacks(stalledFor);
          }
        } else {
          frozen = false;
        }
      }
    }, "FreezeWatchdog");
    // Daemon, so the watchdog alone never keeps the JVM running.
    watchdog.setDaemon(true);
    watchdog.start();
  }

  private void dumpThreadStacks(long stalledForMs) {
    String stamp = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss").format(new Date());
    File dump = new File("freeze-dump-" + stamp + ".log");
    try (PrintWriter writer = new PrintWriter(new FileWriter(dump))) {
      writer.println("Display thread appears stalled for " + stalledForMs + "ms as of " + new Date());
      for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
        Thread t = entry.getKey();
        writer.println();
        writer.println("Thread \"" + t.getName() + "\" state=" + t.getState());
        for (StackTraceElement element : entry.getValue()) {
          writer.println("\tat " + element);
        }
      }
      System.err.println("Freeze detected - dumped thread stacks to " + dump.getAbsolutePath());
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Stops the Display thread and joins it with the main thread.
   */
// Stopping the Thread
  public synchronized void stop() {
    running = false;

    try {
      // Waits at most 5 s, so the display thread may still be running when this returns.
      displayThread.join(5000L);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  /**
   * The game loop that will update and render the application.
   * It also fixes a timestep to 60 ticks per second.
   */
  @Override
  public void run() {
    long lastTime = System.nanoTime();
    long timer = System.currentTimeMillis();
    // This is about 16,666,667 ns per tick. delta carries fractional ticks: a 50 ms gap gives
    // delta 3, so three ticks run back to back before the next render.
    double nsPerTick = 1000000000D / 60D;

    double delta = 0D;
    int frameCount = 0;

    requestFocus();
    while (running) {
      // Updated on every loop pass, including passes that run no tick. The watchdog thread reads
      // it, which is why the field is volatile.
      lastTickTime = System.currentTimeMillis();
      long now = System.nanoTime();
      delta += (now - lastTime) / nsPerTick;
      lastTime = now;

      while (delta >= 1) {
        tick();
        delta--;
      }

      render();
      frameCount++;
      if (System.currentTimeMillis() - timer > 1000L) {
        // Advancing by exactly 1000 instead of resetting to now keeps the one-second FPS windows
        // aligned.
        timer += 1000L;
        final String status = title + " | FPS: " + frameCount + " | Version: " + version;
        // Frame state is changed on the Swing event thread, not the display thread.
        SwingUtilities.invokeLater(() -> frame.setTitle(status));
        frameCount = 0;
      }
    }

  }

  /**
   * Updates the key states, the world and the screen shake timer.
   */
// Ticking all of the objects within the game
  public void tick() {
    input.updateKeyStates();
    world.tick();

    // Counts down once per tick (60 per second), so addShake's frames argument is measured in
    // ticks.
    if (shakeTime > 0) shakeTime--;
  }

  /**
   * Call to shake the screen
   * @param magnitude max pixel offset
   * @param frames    how many frames to shake
   */
  public static void addShake(int magnitude, int frames) {
    // Overlapping shakes merge: each field keeps the larger of the current and requested value. A
    // shake that has ended no longer counts.
    shakeStrength = shakeTime > 0 ? Math.max(shakeStrength, magnitude) : magnitude;
    shakeTime = Math.max(shakeTime, frames);
  }



  /**
   * Creates the graphics and displays all of the objects added
   * to the screen.
   */
  public void render() {
    BufferStrategy bs = getBufferStrategy();
    if (null == bs) {
      // On the first call there is no strategy yet. This one creates triple buffering and skips
      // drawing; the strategy is available from the next call.
      createBufferStrategy(3);
      return;
    }
    graphics = bs.getDrawGraphics();
    // The image drawn here holds the pixels copied at the end of the previous call. The scene
    // built below reaches the window only on the next frame.
    graphics.drawImage(frameBuffer, 0, 0, getWidth(), getHeight(), null);

    screen.clear();
    centerCamera();
    renderHud();
    renderPlayerName();
    renderGlory();
    renderMinimap();
    renderChatInput();
    renderChat();


    if (!Player.showChat && input.debug) {
      graphics.setColor(new Color(0xABABAB));
      graphics.setFont(new Font("Verdana", Font.PLAIN, 16));
      graphics.fillRect(0,0, 250,190);
      graphics.setColor(Color.BLACK);
      graphics.drawString("Debug Monitor", 10,20);
      graphics.drawString("X: " + player.getX() / 32.0 + " (" + player.getX() + " px)", 10,60);
      graphics.drawString("Y: " + player.getY() / 32.0 + " (" + player.getY() + " px)", 10,80);
      graphics.drawString("World Size: " + worldSize + "x" + worldSize, 10, 100);
      graphics.drawString("Projectiles: " + world.getParticles().size(),10,120);
      graphics.drawString("Mobs: " + world.getMobs().size(), 10, 140);
      graphics.drawString("Players: " + world.getPlayerList().size(), 10, 160);
      graphics.drawString("Mouse: " + Mouse.getState() , 10, 180);
      graphics.drawRect(0,0,250,190);
    }

    // interactHeld holds last frame's interact state, so a portal fires once per press, not every
    // frame while held.
    if (input.interact && !interactHeld) {
      // Pixel to tile is /32. The return below reverses it: (tile << 5) + 16 is the tile centre.
      int px = (int) world.getPlayer(0).getX() / 32;
      int py = (int) world.getPlayer(0).getY() / 32;
      Tile tile = world.getTile(px, py);

      if (tile.isPortal()) {
        if (tile instanceof ArenaTile) {
          if (world instanceof CaveLevel) {
            // Only a cave is remembered. Entering an arena from an arena keeps the earlier saved
            // cave.
            savedWorld = (CaveLevel) world;
            savedX = px;
            savedY = py;
          }

          // Base 128 arena size
          world.getPlayerList().remove(player);
          worldSize = 128;
          LevelGenerator gen = new LevelGenerator(worldSize, worldSize);
          world = gen;
          Location spawn = gen.getSpawnTile();
          player.setX(spawn.getX());
          player.setY(spawn.getY());
          world.addEntity(player);
        }

        if (tile instanceof WallTile) {
          worldSize = 1500;
          world.getPlayerList().remove(player);
          // A wall portal returns to the saved cave at the saved tile. Without a save it builds a
          // fresh cave using the grass sheet.
          if (savedWorld != null) {
            world = savedWorld;
            // setup spawn position in pixels
            player.setX((savedX << 5) + 16);
            player.setY((savedY << 5) + 16);
            world.addEntity(player);
            // resave the cave
            savedWorld.setRandomWallVariant(savedX, savedY);
            // Cleared so the next wall portal without a new arena trip builds a new cave.
            savedWorld = null;
          } else {
            // No existing cave save, take normal cave enter logic
            world = new CaveLevel(worldSize, worldSize);
            StyleCache.defaultZone = SpriteSheet.TERRAIN_GRASS;
            Location spawn = world.findFreeTile(worldSize / 2, worldSize / 2);
            player.setX(spawn.getX());
            player.setY(spawn.getY());
            world.addEntity(player);
          }
        }
      }
    }
    interactHeld = input.interact;

    graphics.dispose();
    bs.show();

    // The copy must come after all drawing into screen, because frameBuffer is what the next call
    // puts on the window.
    for (int i = 0; i < pixels.length; i++) {
      pixels[i] = screen.pixels[i];
    }


  }


  private void renderChat() {
    int y = (int) (screen.height / 1.1);
    int lineHeight = 10;

    Timestamp cutoff = new Timestamp(System.currentTimeMillis() - CHAT_HISTORY_MS);
    // Messages older than two minutes are dropped from both lists. The copy-on-write lists let the
    // message timer add entries while this iterates.
    globalMessages.removeIf(msg -> msg.getTimestamp().before(cutoff));
    localMessages.removeIf(msg -> msg.getTimestamp().before(cutoff));

    ArrayList<ChatMessage> visible = new ArrayList<>();
    if (Player.showChat) {
      visible.addAll(globalMessages);
      visible.addAll(localMessages);
    } else {
      // With the chat box closed, only the last 10 seconds of messages show.
      Timestamp liveCutoff = new Timestamp(System.currentTimeMillis() - 10_000);
      for (ChatMessage msg : globalMessages) {
        if (!msg.getTimestamp().before(liveCutoff)) visible.add(msg);
      }
      for (ChatMessage msg : localMessages) {
        if (!msg.getTimestamp().before(liveCutoff)) visible.add(msg);
      }
    }

    Collections.sort(visible);

    for (ChatMessage msg : visible) {
      // The block is shifted up by its full height, so lines grow upward and end near the start y.
      // With height 450, y is 409; five lines start at 359 and the last sits at 399.
      textRenderer.drawString(msg.getSender() + " " + msg.getText().trim(),
        5, y - visible.size() * lineHeight, msg.getColor(), screen);
      y += lineHeight;
    }

  }

  /**
   * Centers and fits the screen with the game, shifted by the screen shake.
   */
  private void centerCamera() {
    double camX = player.getX() - (screen.width / 2);
    double camY = player.getY() - (screen.height / 2);

    if (shakeTime > 0) {
      // The offset is uniform in [-shakeStrength, +shakeStrength) on each axis.
      camX += (random.nextDouble() - 0.5) * 2 * shakeStrength;
      camY += (random.nextDouble() - 0.5) * 2 * shakeStrength;
    }

    world.render((int) camX, (int) camY, screen);
  }


  /**
   * Renders the chat box and the text within the chat
   */
  private void renderChatInput() {

    if (Player.showChat) {
      screen.fillRect(0, screen.height - 12, screen.width, 12, 0x000000, false);
      // xpos slider to adjust start to actual 0x0
      textRenderer.drawString(Player.chatText, -2, screen.height - 10, screen);
    }
  }

  /**
   * Renders the user's health, mana, stamina, special cooldown and potions.
   */
  private void renderHud() {

    // Health bar
    screen.fillRect(5, 5, player.getHealth(), 12, 0x4cff00, false);
    screen.drawRect(5, 5, player.getHealth(), 12, 0, false);

    // Mana bar
    screen.fillRect(5, 20, player.getMana(), 12, 0x3f7fff, false);
    screen.drawRect(5, 20, player.getMana(), 12, 0, false);

    // Stamina bar
    screen.fillRect(5, 35, player.getStamina(), 12, 0xffc800, false);
    screen.drawRect(5, 35, player.getStamina(), 12, 0, false);

    // Special attack cooldown bar
    int sBarMax = 60;
    boolean specialReady = player.getSpecialCooldown() <= 0;
    // Fills as the cooldown runs down: 15 left of 60 gives 60 × 0.75 = 45 px.
    int sBarFill = specialReady ? sBarMax : (int) (sBarMax * (1.0 - (double) player.getSpecialCooldown() / player.getSpecialCooldownMax()));
    screen.fillRect(5, 50, sBarFill, 12, specialReady ? 0xd4af37 : 0x8a8a8a, false);
    screen.drawRect(5, 50, sBarMax, 12, 0, false);

    // Potion sprites
    screen.drawSprite(5, 65, Sprite.HEALTH_POTION, false);       // potion HP
    screen.drawSprite(30, 65, Sprite.MANA_POTION, false);       // potion MP

    // Text labels
    textRenderer.drawString("HP " + player.getHealth() + "/" + player.getMaxHealth(), 10, 8, screen);
    textRenderer.drawString("MP " + player.getMana() + "/" + player.getMaxMana(), 10, 23, screen);
    textRenderer.drawString("ST " + player.getStamina() + "/" + player.getMaxStamina(), 10, 38, screen);
    textRenderer.drawString("SP", 10, 53, screen);
    textRenderer.drawString(player.getInventory().countItems(HealthPotion.class) + "", 10, 85, screen);
    textRenderer.drawString(player.getInventory().countItems(ManaPotion.class) + "", 35, 85, screen);
  }

  /**
   * Renders the user's name centered at the top of the screen.
   */
  private void renderPlayerName() {
    String name = AppSession.getCurrentUser().getName();
    textRenderer.drawString(name, screen.width / 2 - (name.length() * textRenderer.getCharWidth() / 2), 5, screen);
  }

  private void renderGlory() {
    if (AppSession.getCurrentUser() != null) {
      String glory = AppSession.getCurrentUser().getCurrGlory() + " Glory Points";
      textRenderer.drawString(glory, screen.width / 2 - (glory.length() * textRenderer.getCharWidth() / 2), 15, screen);
    }
  }

  /**
   * Renders a 100x100 minimap in the top-right corner.
   * The zoom level controls how much of the world is shown:
   *   zoomLevel=1 → whole world fits in the minimap
   *   zoomLevel=n → viewport is worldSize/n tiles
   * Scrolling over the minimap changes the zoom level.
   */
  private void renderMinimap() {
    // Read every frame, even when not hovering or not yet generated, so scroll does not pile up
    // for later.
    int scroll = Mouse.consumeScroll();

    if (!world.isGenerated()) {
      return;
    }

    // Minimap rect in screen-space
    int mapX = screen.width - MINIMAP_SIZE - 5;
    int mapY = 5;

    // Mouse position in screen-space
    int screenMouseX = Mouse.getX() * screen.width / Math.max(1, getCanvasWidth());
    int screenMouseY = Mouse.getY() * screen.height / Math.max(1, getCanvasHeight());
    boolean hovering = screenMouseX >= mapX && screenMouseX < mapX + MINIMAP_SIZE
                    && screenMouseY >= mapY && screenMouseY < mapY + MINIMAP_SIZE;

    if (scroll != 0 && hovering) {
      // A negative wheel value raises zoomLevel. The result is clamped to 1..10.
      zoomLevel = Math.max(1, Math.min(MAX_ZOOM_LEVEL, zoomLevel - scroll));
    }

    // 1500 tiles at zoom 10 gives a 150-tile view; 128 at zoom 3 gives 42.
    int viewSize = Math.max(1, worldSize / zoomLevel);

    // Center view on player in tile coordinates, clamped to world bounds
    int playerTileX = (int) player.getX() >> 5;
    int playerTileY = (int) player.getY() >> 5;
    // Keeps the view inside the world: with worldSize 128 and view 42, viewX stays within 0..86.
    int viewX = Math.max(0, Math.min(worldSize - viewSize, playerTileX - viewSize / 2));
    int viewY = Math.max(0, Math.min(worldSize - viewSize, playerTileY - viewSize / 2));

    // Only regenerate when view actually changes
    if (lastWorld != world || lastZoom != zoomLevel
            || lastMinimapX != viewX || lastMinimapY != viewY) {
      lastWorld    = world;
      lastZoom     = zoomLevel;
      lastMinimapX = viewX;
      lastMinimapY = viewY;
      minimapPixels = world.getScreenPixels(MINIMAP_SIZE, MINIMAP_SIZE, viewX, viewY, viewSize, viewSize);
    }

    // Player dot in minimap-local coords
    int dotX = (playerTileX - viewX) * MINIMAP_SIZE / viewSize;
    int dotY = (playerTileY - viewY) * MINIMAP_SIZE / viewSize;

    screen.drawPixelArray(mapX, mapY, minimapPixels, MINIMAP_SIZE, MINIMAP_SIZE, dotX, dotY);
    screen.drawRect(mapX - 1, mapY - 1, MINIMAP_SIZE + 1, MINIMAP_SIZE + 1, 0x000000, false);
  }

  /**
   * Creates the game window, schedules the session check and chat
   * polling timers when online, and starts the game.
   *
   * @param args args
   */
  public static void launch(String[] args) {

    GameCanvas canvas = new GameCanvas();

    frame.setResizable(false);
    frame.setTitle(title);
    // The frame is static and reused, so a previous canvas is removed before adding this one.
    frame.getContentPane().removeAll();
    frame.add(canvas);
    frame.pack();
    // Closing is handled by the windowClosing listener, which exits the JVM.
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
    frame.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
    URL iconURL = canvas.getClass().getResource("/logos/logo.png");
    ImageIcon icon = new ImageIcon(iconURL);
    frame.setIconImage(icon.getImage());

    // Guards against duplicate listeners on a later launch. The focus listener goes through
    // instance, so it always targets the newest canvas.
    if (!listenersAdded) {
      listenersAdded = true;
      frame.addWindowFocusListener(new WindowAdapter() {
        @Override
        public void windowGainedFocus(WindowEvent windowEvent) {
          if (instance != null) {
            instance.requestFocusInWindow();
          }
        }
      });


      frame.addWindowListener(new WindowAdapter() {
        @Override
        public void windowClosing(WindowEvent windowEvent) {
          System.exit(0);
        }
      });
    }

    if (!AppSession.isOffline()) {
      Timer sessionTimer = new Timer();
      // Checks immediately, then every 10 s. On failure it stops the loop, cancels itself and
      // shows the dialog on the Swing thread.
      sessionTimer.scheduleAtFixedRate(new TimerTask() {
        @Override
        public void run() {
            if (!SessionValidator.isValid(AppSession.getCurrentUser().getSessionId())) {
            canvas.stop();
            sessionTimer.cancel();
            SwingUtilities.invokeLater(() ->
                    JOptionPane.showMessageDialog(frame, "Server connection lost or invalid session", "Error", JOptionPane.ERROR_MESSAGE));
          }
        }
      }, 0, 10000);
    }
    if (!AppSession.isOffline()) {
      Timer messageTimer = new Timer();
      messageTimer.scheduleAtFixedRate(new TimerTask() {
        @Override
        public void run() {
          Messages messages = MessageService.fetchMessages();
          // Each 5 s poll replaces the global list with the server's messages. Anything
          // sendMessage added since the last poll is dropped unless the server returns it.
          globalMessages.clear();
          for (Message msg : messages.getMessages()) {
            ChatMessage cm = new ChatMessage(msg.getUser().getName(), msg.getMessage());
            cm.setTimestamp(new Timestamp(msg.getCreated().getTime()));
            globalMessages.add(cm);
          }
        }
      }, 0, 5000);
    }



    canvas.start();
  }

  /**
   * Gets the height of the game with dynamic scaling.
   *
   * @return the dynamic height to allow scalable scaling.
   */
  public static int getScaledHeight() {
    return BASE_HEIGHT * scale;
  }

  /**
   * Computes a scaled height for the given width; the result is not used.
   */
  public static void heightForWidth(int width) {
    int height = width * BASE_WIDTH / 16 * 9 * scale;
  }

  /**
   * Gets the width of the game with dynamic scaling.
   *
   * @return the dynamic width to allow scalable scaling.
   */
  public static int getScaledWidth() {
    return BASE_WIDTH * scale;
  }

  /**
   * Computes a scaled value; the result is not used.
   *
   * @param x Some inputted value
   */
  public static void scaleValue(int x) {
    int scaled = x * scale;
  }

  public static int getCanvasWidth() {
    return instance.getWidth();
  }

  public static int getCanvasHeight() {
    return instance.getHeight();
  }

  public static int getBaseWidth() {
    return BASE_WIDTH;
  }

  public static int getBaseHeight() {
    return BASE_HEIGHT;
  }

  public static void sendMessage(ChatMessage msg) {
    if (!msg.isLocal()) {
      // Only the posted copy loses newlines and tabs. The stored message keeps the original text.
      String content = msg.getText().replaceAll("[\\n\\t]", "");
      if (!AppSession.isOffline()) {
        MessageService.postMessage(content, AppSession.getCurrentUser().getSessionId());
      }
    }
    globalMessages.add(msg);
    System.out.println("Sent message: " + msg.getSender() + "  " + msg.getText());
  }

  public static void addLocalMessage(ChatMessage msg) {
    localMessages.add(msg);
  }

  public static Level getWorld() {
    return world;
  }

  public static void showDeathScreen() {
    // Ends the game loop and the watchdog loop. The recap dialog opens on the Swing thread.
    running = false;


    int glory = AppSession.getCurrentUser() != null ? AppSession.getCurrentUser().getCurrGlory() : 0;
    String message = "You have died and lost all items\n\n"
      + "Slain by:  " + Session.getKiller() + "\n"
      + "Survived:  " + Session.getSurvivalTime() + "\n"
      + "Glory earned:  " + glory + "\n"
      + "Mobs slain:  " + Session.getMobsSlain() + "\n"
      + "Chests cracked:  " + Session.getChestsCracked();

    SwingUtilities.invokeLater(() ->
      JOptionPane.showMessageDialog(frame, message, "Death Recap", JOptionPane.INFORMATION_MESSAGE));
  }

}
