package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Weapon;

/**
 * Scorpion -- a desert stinger. It creeps after the player and stabs with its tail at close
 * range; the sting (a short shot) poisons the player it hits.
 */
public class Scorpion extends Mob {

  // sprites (sheet rows: front, back, side)
  private static final Sprite[] FRONT = { Sprite.SCORPION_0_0, Sprite.SCORPION_1_0, Sprite.SCORPION_2_0 };
  private static final Sprite[] BACK  = { Sprite.SCORPION_0_1, Sprite.SCORPION_1_1, Sprite.SCORPION_2_1 };
  private static final Sprite[] SIDE  = { Sprite.SCORPION_0_2, Sprite.SCORPION_1_2, Sprite.SCORPION_2_2 };

  private static final int MAX_HEALTH = 90;
  private static final int CHASE_RANGE = 220;
  private static final double CHASE_SPEED = 1.5;

  // sting
  private static final int STING_RANGE = 56;
  private static final int STING_COOLDOWN = 70;
  private static final int POISON_TICKS = 180;
  private static final int POISON_DAMAGE = 2;

  public Scorpion(int tileX, int tileY) {
    super(MAX_HEALTH);
    x = (tileX << 5) + 16;
    y = (tileY << 5) + 16;
    setSprite(FRONT[0]);
    Weapon sting = equipFireMageWeapon();
    sting.setDamage(6);
    sting.setRange(STING_RANGE);
    sting.setSpeed(4.0);
    sting.setProjectileSprite(Sprite.MELEE_PROJECTILE);
    // Level.attackArea poisons the player each sting hits.
    sting.setOnHitPoison(POISON_TICKS, POISON_DAMAGE);
  }

  @Override
  public void update() {
    super.update();
    chaseOrWander(CHASE_RANGE, CHASE_SPEED);
    shootAtPlayer(STING_RANGE, STING_COOLDOWN);
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
