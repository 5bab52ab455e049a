package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * FireMage -- a robed caster of the caves. It drifts toward the player and, from far off,
 * sends slow fire orbs with its own {@link com.dalravia.item.base.FireMageWeapon}, unchanged.
 */
public class FireMage extends Mob {

  // sprites (ENEMIES sheet, columns 0-2 of rows 3-5: front, back, side)
  private static final Sprite[] FRONT = { Sprite.ENEMIES_0_3, Sprite.ENEMIES_1_3, Sprite.ENEMIES_2_3 };
  private static final Sprite[] BACK  = { Sprite.ENEMIES_0_4, Sprite.ENEMIES_1_4, Sprite.ENEMIES_2_4 };
  private static final Sprite[] SIDE  = { Sprite.ENEMIES_0_5, Sprite.ENEMIES_1_5, Sprite.ENEMIES_2_5 };

  private static final int MAX_HEALTH = 90;
  private static final int CHASE_RANGE = 300;
  private static final double CHASE_SPEED = 0.8;
  /** Within this many pixels of the player the mage stops closing in. */
  private static final int KEEP_DISTANCE = 64;

  // casting
  private static final int CAST_RANGE = 320;
  private static final int CAST_COOLDOWN = 90;

  public FireMage(int tileX, int tileY) {
    super(MAX_HEALTH);
    x = (tileX << 5) + 16;
    y = (tileY << 5) + 16;
    setSprite(FRONT[0]);
    equipFireMageWeapon();
  }

  @Override
  public void update() {
    super.update();
    if (level.hasPlayerNear(this, KEEP_DISTANCE)) walking = false;
    else chaseOrWander(CHASE_RANGE, CHASE_SPEED);
    shootAtPlayer(CAST_RANGE, CAST_COOLDOWN);
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
