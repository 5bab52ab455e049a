package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Weapon;

/**
 * Imp -- a small fire devil of the mountains. It flits after the player and hurls fireballs
 * whenever the player is within throwing range.
 */
public class Imp extends Mob {

  // sprites (sheet rows: front, back, side)
  private static final Sprite[] FRONT = { Sprite.IMP_0_0, Sprite.IMP_1_0, Sprite.IMP_2_0 };
  private static final Sprite[] BACK  = { Sprite.IMP_0_1, Sprite.IMP_1_1, Sprite.IMP_2_1 };
  private static final Sprite[] SIDE  = { Sprite.IMP_0_2, Sprite.IMP_1_2, Sprite.IMP_2_2 };

  private static final int MAX_HEALTH = 70;
  private static final int CHASE_RANGE = 260;
  private static final double CHASE_SPEED = 2.0;

  // fireball
  private static final int THROW_RANGE = 220;
  private static final int THROW_COOLDOWN = 80;

  public Imp(int tileX, int tileY) {
    super(MAX_HEALTH);
    x = (tileX << 5) + 16;
    y = (tileY << 5) + 16;
    setSprite(FRONT[0]);
    Weapon fireball = equipFireMageWeapon();
    fireball.setDamage(7);
    fireball.setRange(THROW_RANGE);
    fireball.setSpeed(3.0);
    fireball.setProjectileSprite(Sprite.FIRE_PROJECTILE);
  }

  @Override
  public void update() {
    super.update();
    chaseOrWander(CHASE_RANGE, CHASE_SPEED);
    shootAtPlayer(THROW_RANGE, THROW_COOLDOWN);
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
