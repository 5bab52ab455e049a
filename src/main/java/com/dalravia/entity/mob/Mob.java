package com.dalravia.entity.mob;

import com.dalravia.entity.Entity;
import com.dalravia.entity.projectile.WeaponProjectile;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.FireMageWeapon;
import com.dalravia.item.base.Weapon;
import com.dalravia.network.AppSession;
import com.dalravia.network.RunClient;
import com.dalravia.network.User;
import com.dalravia.session.Angles;
import com.dalravia.session.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * A living entity: health, a weapon, movement blocked by solid tiles, walk animation and the
 * status effects burn, poison, bleed and slow. The position (x, y) is the centre of the sprite.
 *
 * <p>{@link #dir} is 0 = up (back), 1 = +x, 2 = down (front), 3 = -x. Side frames face +x and
 * are mirrored for dir 3.
 */
public abstract class Mob extends Entity {

  /** Ticks between two pulses of burn, poison and bleed. */
  private static final int STATUS_PULSE_TICKS = 30;

  /** Ticks a damage text stays before the oldest one is dropped. */
  private static final int DAMAGE_TEXT_TICKS = 45;

  /** Ticks per walk animation frame. */
  private static final int ANIM_FRAME_TICKS = 10;

  /** Pixels per tick while wandering. */
  private static final double WANDER_SPEED = 0.5;

  /** Chance in 100 that a mob dying with {@link #maybeDropDeathChest()} leaves a chest. */
  private static final int DEATH_CHEST_CHANCE = 10;

  /** Velocity for this tick. */
  protected double xa, ya;
  protected int dir = 2;
  protected boolean walking = false;
  /** Shot and strike cooldown in ticks; counts down by itself each update. */
  protected int attackCooldown = 0;
  /** Animation tick counter. */
  protected int anim = 0;
  /** Tick counter. */
  protected int counter = 0;

  protected Weapon equippedWeapon;

  private Sprite sprite;
  /** Whether the side sprite is drawn mirrored (facing -x). */
  private boolean flipped = false;
  private double health;
  private int maxHealth;
  private final List<String> damageTexts = new ArrayList<>();
  private int damageTextTimer = 0;

  private int burnTicks, burnDamage;
  private Mob burnSource;
  private int poisonTicks, poisonDamage;
  private Mob poisonSource;
  private int bleedTicks, bleedDamage;
  private Mob bleedSource;
  private int slowTicks;
  private double slowFactor = 1.0;
  /** Whether this tick's movement is slowed. */
  private boolean slowed;

  /** Wander state: the point the mob wanders around and its current heading. */
  private double homeX = Double.NaN, homeY;
  private double wanderXa, wanderYa;

  public Mob() {
    this(100);
  }

  public Mob(int maxHealth) {
    this.maxHealth = maxHealth;
    this.health = maxHealth;
  }

  @Override
  public void update() {
    counter++;
    anim++;
    if (attackCooldown > 0) attackCooldown--;
    tickStatusEffects();
    // Damage texts fade one by one, oldest first.
    if (!damageTexts.isEmpty() && ++damageTextTimer >= DAMAGE_TEXT_TICKS) {
      damageTexts.remove(0);
      damageTextTimer = 0;
    }
  }

  /** Burn, poison and bleed hurt every pulse while they last; slow just runs out. */
  private void tickStatusEffects() {
    boolean pulse = counter % STATUS_PULSE_TICKS == 0;
    if (burnTicks > 0) {
      burnTicks--;
      if (pulse) takeStatusDamage(burnDamage, burnSource);
    }
    if (poisonTicks > 0) {
      poisonTicks--;
      if (pulse) takeStatusDamage(poisonDamage, poisonSource);
    }
    if (bleedTicks > 0) {
      bleedTicks--;
      if (pulse) takeStatusDamage(bleedDamage, bleedSource);
    }
    slowed = slowTicks > 0;
    if (slowed) slowTicks--;
  }

  /** Damage from a status effect; the player records its source as the one that hurt it. */
  protected void takeStatusDamage(int damage, Mob source) {
    removeHealth(damage);
  }

  /** Sets fire to the mob: {@code damage} every pulse for {@code ticks} ticks. Refreshes, no stacking. */
  public void applyBurn(int ticks, int damage, Mob source) {
    burnTicks = Math.max(burnTicks, ticks);
    burnDamage = damage;
    burnSource = source;
  }

  public void applyPoison(int ticks, int damage, Mob source) {
    poisonTicks = Math.max(poisonTicks, ticks);
    poisonDamage = damage;
    poisonSource = source;
  }

  public void applyBleed(int ticks, int damagePerPulse, Mob source) {
    bleedTicks = Math.max(bleedTicks, ticks);
    bleedDamage = damagePerPulse;
    bleedSource = source;
  }

  /** Multiplies movement by {@code factor} (0.2 = a fifth of the speed) for {@code ticks} ticks. */
  public void applySlow(int ticks, double factor) {
    slowTicks = Math.max(slowTicks, ticks);
    slowFactor = factor;
  }

  /** Draws the sprite centred on (x, y), then the health bar below it and the damage texts above. */
  @Override
  public void render(Screen screen) {
    if (sprite == null) return;
    int sx = (int) x - sprite.getWidth() / 2;
    int sy = (int) y - sprite.getHeight() / 2;
    if (flipped) screen.drawSpriteFlipped(sx, sy, sprite, true);
    else screen.drawSprite(sx, sy, sprite, true);
    screen.drawHealthBar(sx, sy, this);
    screen.drawDamageTexts(sx, sy, this);
  }

  /**
   * Picks the frame for the facing: back for dir 0, front for dir 2, side otherwise (mirrored
   * for dir 3). Standing shows the first frame; walking cycles the three.
   */
  protected void applyDirectionalSprite(Sprite[] back, Sprite[] front, Sprite[] side) {
    Sprite[] frames = dir == 0 ? back : dir == 2 ? front : side;
    int frame = walking ? (anim / ANIM_FRAME_TICKS) % frames.length : 0;
    sprite = frames[frame];
    flipped = dir == 3;
  }

  /**
   * Moves by (xa, ya), each axis on its own, so sliding along a wall still works. Slow scales the
   * step; the facing follows the larger component.
   */
  protected void move(double xa, double ya) {
    if (slowed) {
      xa *= slowFactor;
      ya *= slowFactor;
    }
    if (xa != 0 || ya != 0) {
      if (Math.abs(xa) > Math.abs(ya)) dir = xa > 0 ? 1 : 3;
      else dir = ya > 0 ? 2 : 0;
    }
    if (!collides(xa, 0)) x += xa;
    if (!collides(0, ya)) y += ya;
  }

  /** Whether the lower half of the sprite, shifted by (xa, ya), overlaps a solid tile. */
  private boolean collides(double xa, double ya) {
    int half = sprite != null ? sprite.getWidth() / 2 : 16;
    for (int c = 0; c < 4; c++) {
      double px = x + xa + (c % 2 == 0 ? -half : half - 1);
      double py = y + ya + (c / 2 == 0 ? 0 : half - 1);
      if (level.getTile((int) Math.floor(px / 32), (int) Math.floor(py / 32)).isSolid()) return true;
    }
    return false;
  }

  /**
   * Sets the velocity toward the first player when it is within {@code range} px.
   *
   * @return whether the player was in range
   */
  protected boolean moveTowardPlayer(int range, double speed) {
    if (!level.hasPlayerNear(this, range)) return false;
    Player player = level.getPlayer(0);
    double dx = player.getX() - x;
    double dy = player.getY() - y;
    double dist = Math.sqrt(dx * dx + dy * dy);
    if (dist > speed) {
      xa = dx / dist * speed;
      ya = dy / dist * speed;
    }
    return true;
  }

  /**
   * Sets the velocity for wandering: with a 1-in-{@code chance} chance per tick a new heading is
   * taken (one of the eight {@link Angles} or standing still); beyond {@code range} px from where
   * it started wandering, the mob heads back.
   */
  protected void moveRandom(int range, int chance) {
    if (Double.isNaN(homeX)) {
      homeX = x;
      homeY = y;
    }
    double dx = homeX - x;
    double dy = homeY - y;
    double dist = Math.sqrt(dx * dx + dy * dy);
    if (dist > range) {
      wanderXa = dx / dist * WANDER_SPEED;
      wanderYa = dy / dist * WANDER_SPEED;
    } else if (random.nextInt(Math.max(1, chance)) == 0) {
      double[] headings = {Angles.ANGLE_0, Angles.ANGLE_1, Angles.ANGLE_2, Angles.ANGLE_3,
          Angles.ANGLE_4, Angles.ANGLE_5, Angles.ANGLE_6, Angles.ANGLE_7};
      int pick = random.nextInt(headings.length + 1);
      // The extra pick stands still.
      wanderXa = pick < headings.length ? Math.cos(headings[pick]) * WANDER_SPEED : 0;
      wanderYa = pick < headings.length ? Math.sin(headings[pick]) * WANDER_SPEED : 0;
    }
    xa = wanderXa;
    ya = wanderYa;
  }

  /** Chases the player within {@code range} px at {@code speed}, otherwise wanders; then moves. */
  protected void chaseOrWander(int range, double speed) {
    xa = 0;
    ya = 0;
    if (!moveTowardPlayer(range, speed)) moveRandom(range * 2, 60);
    walking = xa != 0 || ya != 0;
    if (walking) move(xa, ya);
  }

  /** Fires the equipped weapon's projectile from (x, y) along {@code angle} (radians). */
  protected void shoot(double x, double y, double angle) {
    level.addEntity(new WeaponProjectile(x, y, angle, this));
  }

  /**
   * Hits the player for {@code damage} when it is within {@code reach} px and the cooldown
   * ({@link #attackCooldown}) is over; the mob is then the one that hurt the player.
   *
   * @return whether it struck
   */
  protected boolean strikeIfClose(int reach, double damage, int cooldown) {
    if (attackCooldown > 0 || !level.hasPlayerNear(this, reach)) return false;
    Session.setLastAttacker(this);
    level.getPlayer(0).removeHealth(damage);
    attackCooldown = cooldown;
    return true;
  }

  /** Shoots the equipped weapon at the player when it is within {@code range} px and the cooldown is over. */
  protected void shootAtPlayer(int range, int cooldown) {
    if (attackCooldown > 0 || !level.hasPlayerNear(this, range)) return;
    Player player = level.getPlayer(0);
    shoot(x, y, Math.atan2(player.getY() - y, player.getX() - x));
    attackCooldown = cooldown;
  }

  /** Equips and returns a new {@link FireMageWeapon}, which the caller may then tune. */
  protected Weapon equipFireMageWeapon() {
    equippedWeapon = new FireMageWeapon();
    return equippedWeapon;
  }

  /** The usual death: glory and the kill for the player, maybe a chest, then gone. */
  protected void onDeath() {
    awardGlory();
    maybeDropDeathChest();
    remove();
  }

  /**
   * Gives {@link #getGloryReward()} glory to the current user, counts the kill in the
   * {@link Session} and reports it to the server.
   */
  protected void awardGlory() {
    int reward = getGloryReward();
    Session.incrementKills();
    User user = AppSession.getCurrentUser();
    if (user == null) return;
    user.setCurrGlory(user.getCurrGlory() + reward);
    if (!AppSession.isOffline()) {
      RunClient.reportKill(user.getSessionId(), AppSession.getCurrentRunId(), String.valueOf(reward));
    }
  }

  /** Glory a kill of this mob is worth. */
  protected int getGloryReward() {
    return 1;
  }

  /** Sometimes leaves a treasure chest on the tile where the mob fell. */
  protected void maybeDropDeathChest() {
    if (random.nextInt(100) < DEATH_CHEST_CHANCE) {
      level.addEntity(new TresureChest((int) x >> 5, (int) y >> 5));
    }
  }

  public Sprite getSprite() {
    return sprite;
  }

  protected void setSprite(Sprite sprite) {
    this.sprite = sprite;
  }

  public int getHealth() {
    return (int) Math.ceil(health);
  }

  public int getMaxHealth() {
    return maxHealth;
  }

  protected void setHealth(int health) {
    this.health = health;
  }

  protected void setMaxHealth(int maxHealth) {
    this.maxHealth = maxHealth;
  }

  /** Takes damage (never below 0) and shows it as "-N". */
  public void removeHealth(double amount) {
    health = Math.max(0, health - amount);
    addDamageText("-" + Math.round(amount));
  }

  /** Heals up to the maximum and shows what was healed as "+N". */
  public void addHealth(double amount) {
    double healed = Math.min(amount, maxHealth - health);
    if (healed <= 0) return;
    health += healed;
    addDamageText("+" + Math.round(healed));
  }

  protected void addDamageText(String text) {
    if (damageTexts.isEmpty()) damageTextTimer = 0;
    damageTexts.add(text);
  }

  public List<String> getDamageTexts() {
    return damageTexts;
  }

  public Weapon getEquippedWeapon() {
    return equippedWeapon;
  }
}
