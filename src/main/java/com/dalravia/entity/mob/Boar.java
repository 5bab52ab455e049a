package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * Boar -- a jungle brute. It trots after the player and, once close enough, lowers its tusks
 * and <em>charges</em> at speed for a short burst; a gore landed during the charge hurts more
 * than a plain one. After a charge it needs a while before the next.
 */
public class Boar extends Mob {

  // sprites (sheet rows: front, back, side)
  private static final Sprite[] FRONT = { Sprite.BOAR_0_0, Sprite.BOAR_1_0, Sprite.BOAR_2_0 };
  private static final Sprite[] BACK  = { Sprite.BOAR_0_1, Sprite.BOAR_1_1, Sprite.BOAR_2_1 };
  private static final Sprite[] SIDE  = { Sprite.BOAR_0_2, Sprite.BOAR_1_2, Sprite.BOAR_2_2 };

  private static final int MAX_HEALTH = 130;
  private static final int CHASE_RANGE = 240;
  private static final double TROT_SPEED = 1.4;

  // charge
  private static final int CHARGE_TRIGGER_RANGE = 160;
  private static final double CHARGE_SPEED = 4.5;
  private static final int CHARGE_TICKS = 25;
  private static final int CHARGE_COOLDOWN = 150;

  // gore (contact)
  private static final int GORE_REACH = 36;
  private static final int GORE_DAMAGE = 6;
  private static final int CHARGE_GORE_DAMAGE = 14;
  private static final int GORE_COOLDOWN = 50;

  private int chargeTicks = 0;
  private int chargeCooldown = 0;

  public Boar(int tileX, int tileY) {
    super(MAX_HEALTH);
    x = (tileX << 5) + 16;
    y = (tileY << 5) + 16;
    setSprite(FRONT[0]);
    equipFireMageWeapon();
  }

  @Override
  public void update() {
    super.update();
    if (chargeTicks > 0) {
      chargeTicks--;
    } else if (chargeCooldown > 0) {
      chargeCooldown--;
    } else if (level.hasPlayerNear(this, CHARGE_TRIGGER_RANGE)) {
      chargeTicks = CHARGE_TICKS;
      chargeCooldown = CHARGE_COOLDOWN;
    }
    chaseOrWander(CHASE_RANGE, chargeTicks > 0 ? CHARGE_SPEED : TROT_SPEED);

    // A landed gore ends the charge.
    if (strikeIfClose(GORE_REACH, chargeTicks > 0 ? CHARGE_GORE_DAMAGE : GORE_DAMAGE, GORE_COOLDOWN)) chargeTicks = 0;
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
