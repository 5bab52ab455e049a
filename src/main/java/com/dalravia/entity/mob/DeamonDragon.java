package com.dalravia.entity.mob;

import com.dalravia.GameCanvas;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Weapon;

/**
 * DeamonDragon -- the boss waiting in the dungeon's deepest room. It has a great deal of
 * health, lumbers after the player and breathes fans of fire shots aimed at them.
 *
 * <p>Below half health it <em>enrages</em>: its fans widen, and every few volleys it also
 * looses a full ring of fire in all directions. It always drops a gold chest.</p>
 */
public class DeamonDragon extends Mob {

  // sprites: the three 96 px cells of the boss sheet, used as walk frames for every facing
  private static final Sprite[] FRAMES = {
      Sprite.BOSSES_96_0_0, Sprite.BOSSES_96_1_0, Sprite.BOSSES_96_2_0
  };

  // ---- boss tuning -------------------------------------------------
  private static final int MAX_HEALTH = 1500;
  private static final double ENRAGE_HEALTH_FRACTION = 0.5;
  private static final int AGGRO_RANGE = 420;
  private static final double CHASE_SPEED = 0.8;

  // fire breath
  private static final int VOLLEY_COOLDOWN = 80;
  private static final int ENRAGED_VOLLEY_COOLDOWN = 60;
  private static final int FAN_SHOTS = 5;
  private static final int ENRAGED_FAN_SHOTS = 7;
  private static final double FAN_SPREAD = 0.22; // radians between neighbouring shots
  private static final int RING_SHOTS = 16;
  private static final int RING_EVERY = 3;       // volleys

  private int volleys = 0;

  public DeamonDragon(int tileX, int tileY) {
    super(MAX_HEALTH);
    x = (tileX << 5) + 16;
    y = (tileY << 5) + 16;
    setSprite(FRAMES[0]);
    Weapon breath = equipFireMageWeapon();
    breath.setDamage(10);
    breath.setRange(AGGRO_RANGE);
    breath.setSpeed(2.5);
    breath.setProjectileSprite(Sprite.FIRE_PROJECTILE);
  }

  @Override
  public void update() {
    super.update();
    chaseOrWander(AGGRO_RANGE, CHASE_SPEED);
    if (attackCooldown <= 0 && level.hasPlayerNear(this, AGGRO_RANGE)) {
      breathe();
    }
    if (getHealth() <= 0) {
      GameCanvas.addShake(4, 30);
      onDeath();
    }
  }

  /** One volley: a fan aimed at the player, plus a ring every few volleys once enraged. */
  private void breathe() {
    boolean enraged = getHealth() < getMaxHealth() * ENRAGE_HEALTH_FRACTION;
    Player player = level.getPlayer(0);
    double aim = Math.atan2(player.getY() - y, player.getX() - x);

    int shots = enraged ? ENRAGED_FAN_SHOTS : FAN_SHOTS;
    for (int i = 0; i < shots; i++) {
      // Centred on the aim line: 5 shots go out at -2..+2 spreads.
      shoot(x, y, aim + (i - (shots - 1) / 2.0) * FAN_SPREAD);
    }
    volleys++;
    if (enraged && volleys % RING_EVERY == 0) {
      for (int i = 0; i < RING_SHOTS; i++) {
        shoot(x, y, i * 2 * Math.PI / RING_SHOTS);
      }
    }
    attackCooldown = enraged ? ENRAGED_VOLLEY_COOLDOWN : VOLLEY_COOLDOWN;
  }

  @Override
  protected void maybeDropDeathChest() {
    // Guaranteed gold chest of the highest tier.
    level.addEntity(new TresureChest((int) x >> 5, (int) y >> 5, TresureChest.Frame.GOLD, 10));
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(FRAMES, FRAMES, FRAMES);
    super.render(screen);
  }
}
