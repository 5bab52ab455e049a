package com.dalravia.entity.mob;

import com.dalravia.GameCanvas;
import com.dalravia.ability.SpecialAttack;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.input.KeyInput;
import com.dalravia.input.Mouse;
import com.dalravia.inventory.Inventory;
import com.dalravia.item.base.Consumable;
import com.dalravia.item.base.Item;
import com.dalravia.item.base.Weapon;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.item.consumables.ManaPotion;
import com.dalravia.network.AppSession;
import com.dalravia.network.RunClient;
import com.dalravia.network.User;
import com.dalravia.session.Session;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The player, steered by the keys and the mouse. It walks (Shift sprints while stamina lasts),
 * fires the equipped weapon toward the mouse, uses the weapon's special attack with the right
 * button, drinks potions (F/V), equips weapons from its inventory (keys 1-8, or a click on a slot
 * of the open panel) and reports its death once.
 *
 * <p>The inventory is what the server holds: it is built from the run's inventory JSON that
 * {@link RunClient#startRun} put on the current user.
 */
public class Player extends Mob {

  /** The chat line is open (keys type into it instead of steering). */
  public static boolean showChat = false;
  /** The inventory panel is open. */
  public static boolean showInv = false;
  /** Fire while the button is held (true) or once per click (false). */
  public static boolean autoFire = true;
  /** The text typed into the chat line. */
  public static String chatText = "";

  private static final int MAX_HEALTH = 100;
  private static final int MAX_MANA = 100;
  private static final int MAX_STAMINA = 100;

  /** Pixels per tick walking and sprinting. */
  private static final double WALK_SPEED = 2.0;
  private static final double SPRINT_SPEED = 3.5;

  /** Ticks per point: stamina spent while sprinting, stamina and mana regained. */
  private static final int SPRINT_COST_TICKS = 2;
  private static final int STAMINA_REGEN_TICKS = 4;
  private static final int MANA_REGEN_TICKS = 10;

  /** Ticks between two potions. */
  private static final int CONSUMABLE_COOLDOWN = 60;

  /** Mobs within this many pixels of a dashing player are hit (once per dash). */
  private static final int DASH_HIT_RADIUS = 32;

  /** Slot geometry of the inventory panel, as {@link Inventory#isPointOverSlot} measures it. */
  private static final int SLOT_BORDER = 2;
  private static final int SLOT_SIZE = 36;
  private static final int SLOT_COUNT = 8;

  // Walk frames from the character sheet: row 0 front, row 1 back, row 2 side (facing +x).
  private static final Sprite[] FRONT = {Sprite.CHARSET_0_0, Sprite.CHARSET_1_0, Sprite.CHARSET_2_0};
  private static final Sprite[] BACK = {Sprite.CHARSET_0_1, Sprite.CHARSET_1_1, Sprite.CHARSET_2_1};
  private static final Sprite[] SIDE = {Sprite.CHARSET_0_2, Sprite.CHARSET_1_2, Sprite.CHARSET_2_2};

  private final KeyInput input;
  private final Inventory inventory = new Inventory();

  private int mana = MAX_MANA;
  private int stamina = MAX_STAMINA;
  private boolean sprinting;
  private int specialCooldown;
  private int specialCooldownMax;
  private int consumableCooldown;

  private int dashTicks;
  private double dashXa, dashYa;
  private int dashDamage;
  private final Set<Mob> dashHits = new HashSet<>();

  /** Left button state of the last tick, and a manual-mode click waiting for the fire rate. */
  private boolean leftWasDown;
  private boolean shotQueued;

  /** Dragging the inventory panel, and the last mouse position in base pixels. */
  private boolean dragging;
  private int dragX, dragY;

  private boolean deathReported = false;

  /**
   * @param x     position in pixels
   * @param y     position in pixels
   * @param input the keyboard state read each tick
   */
  public Player(int x, int y, KeyInput input) {
    super(MAX_HEALTH);
    this.x = x;
    this.y = y;
    this.input = input;
    setSprite(FRONT[0]);
    loadInventory();
  }

  /**
   * Fills the inventory from the current user's inventory JSON (equippedWeapon, equippableItems,
   * consumables; each {className, tier, count}) and equips the equipped weapon.
   */
  private void loadInventory() {
    User user = AppSession.getCurrentUser();
    if (user == null || user.getInventory() == null) return;
    JsonObject saved = JsonParser.parseString(user.getInventory()).getAsJsonObject();
    if (saved.has("equippedWeapon") && saved.get("equippedWeapon").isJsonObject()) {
      for (Item item : createItems(saved.getAsJsonObject("equippedWeapon"))) {
        inventory.addItem(item);
        if (equippedWeapon == null && item instanceof Weapon) equippedWeapon = (Weapon) item;
      }
    }
    for (String key : new String[] {"equippableItems", "consumables"}) {
      if (!saved.has(key)) continue;
      for (JsonElement entry : saved.getAsJsonArray(key)) {
        for (Item item : createItems(entry.getAsJsonObject())) inventory.addItem(item);
      }
    }
  }

  /**
   * {@code count} new items of the saved class; a class with an {@code (int tier)} constructor
   * gets the saved tier. A class that cannot be built is skipped.
   */
  private static List<Item> createItems(JsonObject saved) {
    List<Item> items = new ArrayList<>();
    try {
      Class<?> type = Class.forName(saved.get("className").getAsString());
      int tier = saved.has("tier") ? saved.get("tier").getAsInt() : 0;
      int count = saved.has("count") ? saved.get("count").getAsInt() : 1;
      for (int i = 0; i < count; i++) {
        Object item;
        try {
          item = type.getConstructor(int.class).newInstance(tier);
        } catch (NoSuchMethodException e) {
          item = type.getConstructor().newInstance();
        }
        items.add((Item) item);
      }
    } catch (ReflectiveOperationException | ClassCastException e) {
      System.err.println("Skipping inventory item " + saved + ": " + e);
    }
    return items;
  }

  @Override
  public void update() {
    super.update();
    if (deathReported) return;
    if (consumableCooldown > 0) consumableCooldown--;
    if (specialCooldown > 0) specialCooldown--;
    if (counter % MANA_REGEN_TICKS == 0 && mana < MAX_MANA) mana++;

    sprinting = false;
    if (dashTicks > 0) dash();
    else if (!showChat) walk();
    else walking = false;
    if (!sprinting && counter % STAMINA_REGEN_TICKS == 0 && stamina < MAX_STAMINA) stamina++;

    if (!showChat) {
      equipFromHotbar();
      drinkPotions();
      useMouse();
    }
    if (getHealth() <= 0) die();
  }

  /** Walks by the direction keys; Shift sprints while there is stamina. */
  private void walk() {
    int dx = (input.right ? 1 : 0) - (input.left ? 1 : 0);
    int dy = (input.down ? 1 : 0) - (input.up ? 1 : 0);
    walking = dx != 0 || dy != 0;
    if (!walking) return;
    sprinting = input.sprint && stamina > 0;
    if (sprinting && counter % SPRINT_COST_TICKS == 0) stamina--;
    // Diagonal steps are as long as straight ones.
    double speed = (sprinting ? SPRINT_SPEED : WALK_SPEED) / (dx != 0 && dy != 0 ? Math.sqrt(2) : 1);
    xa = dx * speed;
    ya = dy * speed;
    move(xa, ya);
  }

  /** Starts a dash along {@code angle}: {@code frames} ticks at {@code speed} px, hurting what it passes. */
  public void startDash(double angle, int frames, double speed, int damage) {
    dashTicks = frames;
    dashXa = Math.cos(angle) * speed;
    dashYa = Math.sin(angle) * speed;
    dashDamage = damage;
    dashHits.clear();
  }

  private void dash() {
    dashTicks--;
    walking = true;
    move(dashXa, dashYa);
    for (Mob mob : level.getMobsNear(x, y, DASH_HIT_RADIUS)) {
      if (mob != this && dashHits.add(mob)) mob.removeHealth(dashDamage);
    }
  }

  /** Keys 1-8 equip the weapon in that inventory slot. */
  private void equipFromHotbar() {
    boolean[] keys = {input.hotbar1, input.hotbar2, input.hotbar3, input.hotbar4,
        input.hotbar5, input.hotbar6, input.hotbar7, input.hotbar8};
    for (int i = 0; i < keys.length; i++) {
      if (keys[i]) equip(inventory.getItemAt(i + 1));
    }
  }

  /** Equips a weapon from the inventory and reports it. Anything else is ignored. */
  private void equip(Item item) {
    if (!(item instanceof Weapon) || item == equippedWeapon) return;
    equippedWeapon = (Weapon) item;
    User user = AppSession.getCurrentUser();
    if (!AppSession.isOffline() && user != null) {
      RunClient.recordEquip(user.getSessionId(), AppSession.getCurrentRunId(),
          item.getClass().getName(), item.getTierValue());
    }
  }

  /** F drinks a health potion, V a mana potion, one per consumable cooldown. */
  private void drinkPotions() {
    if (consumableCooldown > 0) return;
    Class<? extends Item> type = input.useHealthPotion ? HealthPotion.class
        : input.useManaPotion ? ManaPotion.class : null;
    if (type == null) return;
    for (Item item : inventory.getItems()) {
      if (type.isInstance(item)) {
        // consume removes the potion from the inventory; the loop ends right after.
        ((Consumable) item).consume(this);
        consumableCooldown = CONSUMABLE_COOLDOWN;
        return;
      }
    }
  }

  /**
   * The open inventory panel takes the mouse when it is over it. Otherwise the left button fires
   * toward the pointer (held in auto mode, once per click in manual mode) and the right button
   * uses the special attack.
   */
  private void useMouse() {
    boolean left = Mouse.isButtonDown(MouseEvent.BUTTON1);
    boolean clicked = left && !leftWasDown;
    leftWasDown = left;
    if (showInv && useInventoryPanel(left, clicked)) return;
    if (equippedWeapon == null) return;

    // The camera centres the player, so the pointer's offset from the screen centre is the aim.
    double aimX = x + Mouse.getX() / GameCanvas.scale - GameCanvas.getBaseWidth() / 2;
    double aimY = y + Mouse.getY() / GameCanvas.scale - GameCanvas.getBaseHeight() / 2;
    double angle = Math.atan2(aimY - y, aimX - x);

    if (clicked && !autoFire) shotQueued = true;
    if (attackCooldown <= 0 && (autoFire ? left : shotQueued)) {
      shoot(x, y, angle);
      attackCooldown = (int) equippedWeapon.getFirerate();
      shotQueued = false;
    }
    if (Mouse.isButtonDown(MouseEvent.BUTTON3)) useSpecial(aimX, aimY, angle);
  }

  /**
   * A click on a slot equips its weapon; pressing on the rest of the panel drags it.
   *
   * @return whether the panel took the mouse
   */
  private boolean useInventoryPanel(boolean left, boolean clicked) {
    int bx = Mouse.getX() / GameCanvas.scale;
    int by = Mouse.getY() / GameCanvas.scale;
    if (!left) dragging = false;
    if (dragging) {
      inventory.moveBy(bx - dragX, by - dragY);
      dragX = bx;
      dragY = by;
      return true;
    }
    int slot = inventory.findHoveredSlot();
    boolean overPanel = inventory.isPointOverPanel();
    if (clicked && slot > 0) equip(inventory.getItemAt(slot));
    if (clicked && overPanel) {
      dragging = true;
      dragX = bx;
      dragY = by;
    }
    return slot >= 0 || overPanel;
  }

  /** The equipped weapon's special, when its cooldown is over and the mana covers its cost. */
  private void useSpecial(double aimX, double aimY, double angle) {
    SpecialAttack special = equippedWeapon.getSpecialAttack();
    if (special == null || specialCooldown > 0 || mana < special.getManaCost()) return;
    mana -= special.getManaCost();
    specialCooldown = special.getCooldown();
    specialCooldownMax = special.getCooldown();
    special.activate(this, level, aimX, aimY, angle);
  }

  /** Status damage names its source as the one who hurt the player. */
  @Override
  protected void takeStatusDamage(int damage, Mob source) {
    if (source != null) Session.setLastAttacker(source);
    super.takeStatusDamage(damage, source);
  }

  /** Reports the death once (the cause is the Session's killer) and shows the recap. */
  private void die() {
    deathReported = true;
    walking = false;
    User user = AppSession.getCurrentUser();
    if (!AppSession.isOffline() && user != null) {
      RunClient.reportDeath(user.getSessionId(), AppSession.getCurrentRunId(), Session.getKiller());
    }
    GameCanvas.showDeathScreen();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
    Sprite sprite = getSprite();
    screen.drawCooldownBar((int) x - sprite.getWidth() / 2, (int) y - sprite.getHeight() / 2, this);
    if (showInv) renderInventory(screen);
  }

  /**
   * The panel at the inventory's position: the equipped weapon in slot 0, slots 1-4 on the
   * second row, 5-8 on the third; the hovered slot's item text beside the pointer.
   */
  private void renderInventory(Screen screen) {
    int px = inventory.getX() + SLOT_BORDER;
    int py = inventory.getY() + SLOT_BORDER;
    screen.drawSprite(inventory.getX(), inventory.getY(), Sprite.INVENTORY_SLOT, false);
    if (equippedWeapon != null) screen.drawSprite(px, py, equippedWeapon.getSprite(), false);
    for (int slot = 1; slot <= SLOT_COUNT; slot++) {
      Item item = inventory.getItemAt(slot);
      if (item == null) continue;
      int col = (slot - 1) % 4;
      int row = 1 + (slot - 1) / 4;
      screen.drawSprite(px + col * SLOT_SIZE, py + row * SLOT_SIZE, item.getSprite(), false);
    }
    int hovered = inventory.findHoveredSlot();
    Item item = hovered == 0 ? equippedWeapon : hovered > 0 ? inventory.getItemAt(hovered) : null;
    if (item != null) screen.drawItemPanel(item);
  }

  /** Adds mana up to the maximum, shown as "+N MP". */
  public void addMana(int amount) {
    int added = Math.min(amount, MAX_MANA - mana);
    if (added <= 0) return;
    mana += added;
    addDamageText("+" + added + " MP");
  }

  public int getMana() {
    return mana;
  }

  public int getMaxMana() {
    return MAX_MANA;
  }

  public int getStamina() {
    return stamina;
  }

  public int getMaxStamina() {
    return MAX_STAMINA;
  }

  public int getSpecialCooldown() {
    return specialCooldown;
  }

  public int getSpecialCooldownMax() {
    return specialCooldownMax;
  }

  public boolean isConsumableOnCooldown() {
    return consumableCooldown > 0;
  }

  public int getConsumableCooldown() {
    return consumableCooldown;
  }

  public int getConsumableCooldownMax() {
    return CONSUMABLE_COOLDOWN;
  }

  public Inventory getInventory() {
    return inventory;
  }

  public void setX(int x) {
    this.x = x;
  }

  public void setY(int y) {
    this.y = y;
  }

  public double getXCenter() {
    return x;
  }

  public double getYCenter() {
    return y;
  }
}
