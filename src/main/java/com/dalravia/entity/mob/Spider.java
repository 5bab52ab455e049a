package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Weapon;

/**
 * Spider -- a quick cave crawler. It skitters after the player and spits venom from a distance;
 * each glob that hits poisons the player.
 */
public class Spider extends Mob {

  // sprites (sheet rows: front, back, side)
  private static final Sprite[] FRONT = { Sprite.SPIDER_0_0, Sprite.SPIDER_1_0, Sprite.SPIDER_2_0 };
  private static final Sprite[] BACK  = { Sprite.SPIDER_0_1, Sprite.SPIDER_1_1, Sprite.SPIDER_2_1 };
  private static final Sprite[] SIDE  = { Sprite.SPIDER_0_2, Sprite.SPIDER_1_2, Sprite.SPIDER_2_2 };

  private static final int MAX_HEALTH = 60;
  private static final int CHASE_RANGE = 240;
  private static final double CHASE_SPEED = 2.2;

  // venom spit
  private static final int SPIT_RANGE = 180;
  private static final int SPIT_COOLDOWN = 75;
  private static final int POISON_TICKS = 120;
  private static final int POISON_DAMAGE = 1;

  public Spider(int tileX, int tileY) {
    super(MAX_HEALTH);
    x = (tileX << 5) + 16;
    y = (tileY << 5) + 16;
    setSprite(FRONT[0]);
    Weapon venom = equipFireMageWeapon();
    venom.setDamage(4);
    venom.setRange(SPIT_RANGE);
    venom.setSpeed(3.0);
    venom.setProjectileSprite(Sprite.POISON_PROJECTILE);
    // Level.attackArea poisons the player each glob hits.
    venom.setOnHitPoison(POISON_TICKS, POISON_DAMAGE);
  }

  @Override
  public void update() {
    super.update();
    chaseOrWander(CHASE_RANGE, CHASE_SPEED);
    shootAtPlayer(SPIT_RANGE, SPIT_COOLDOWN);
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
