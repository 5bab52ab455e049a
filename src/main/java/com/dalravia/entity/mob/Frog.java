package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Weapon;

/**
 * Frog -- a jungle hopper. It moves in quick hops with pauses between them, and lashes its
 * tongue (a short, fast shot) at a player within reach.
 */
public class Frog extends Mob {

  // sprites (sheet rows: front, back, side)
  private static final Sprite[] FRONT = { Sprite.FROG_0_0, Sprite.FROG_1_0, Sprite.FROG_2_0 };
  private static final Sprite[] BACK  = { Sprite.FROG_0_1, Sprite.FROG_1_1, Sprite.FROG_2_1 };
  private static final Sprite[] SIDE  = { Sprite.FROG_0_2, Sprite.FROG_1_2, Sprite.FROG_2_2 };

  private static final int MAX_HEALTH = 60;
  private static final int CHASE_RANGE = 200;

  // hopping: HOP_TICKS of movement out of every HOP_INTERVAL ticks
  private static final int HOP_INTERVAL = 40;
  private static final int HOP_TICKS = 12;
  private static final double HOP_SPEED = 3.0;

  // tongue lash
  private static final int TONGUE_RANGE = 90;
  private static final int TONGUE_COOLDOWN = 55;

  private int hopTimer = 0;

  public Frog(int tileX, int tileY) {
    super(MAX_HEALTH);
    x = (tileX << 5) + 16;
    y = (tileY << 5) + 16;
    setSprite(FRONT[0]);
    Weapon tongue = equipFireMageWeapon();
    tongue.setDamage(5);
    tongue.setRange(TONGUE_RANGE);
    tongue.setSpeed(5.0);
    tongue.setProjectileSprite(Sprite.MELEE_PROJECTILE);
  }

  @Override
  public void update() {
    super.update();
    hopTimer = (hopTimer + 1) % HOP_INTERVAL;
    if (hopTimer < HOP_TICKS) {
      chaseOrWander(CHASE_RANGE, HOP_SPEED);
    } else {
      walking = false; // sitting between hops
    }
    shootAtPlayer(TONGUE_RANGE, TONGUE_COOLDOWN);
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
