package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * Zombie -- a slow shambler of the caves. It notices the player from afar, lurches after them
 * and claws on contact; it is sturdy enough to take a few hits on the way.
 */
public class Zombie extends Mob {

  // sprites (ENEMIES sheet, columns 0-2 of rows 0-2: front, back, side)
  private static final Sprite[] FRONT = { Sprite.ENEMIES_0_0, Sprite.ENEMIES_1_0, Sprite.ENEMIES_2_0 };
  private static final Sprite[] BACK  = { Sprite.ENEMIES_0_1, Sprite.ENEMIES_1_1, Sprite.ENEMIES_2_1 };
  private static final Sprite[] SIDE  = { Sprite.ENEMIES_0_2, Sprite.ENEMIES_1_2, Sprite.ENEMIES_2_2 };

  private static final int MAX_HEALTH = 110;
  private static final int CHASE_RANGE = 260;
  private static final double CHASE_SPEED = 0.9;

  // claw (contact)
  private static final int CLAW_REACH = 36;
  private static final int CLAW_DAMAGE = 8;
  private static final int CLAW_COOLDOWN = 60;

  public Zombie(int tileX, int tileY) {
    super(MAX_HEALTH);
    x = (tileX << 5) + 16;
    y = (tileY << 5) + 16;
    setSprite(FRONT[0]);
    equipFireMageWeapon();
  }

  @Override
  public void update() {
    super.update();
    chaseOrWander(CHASE_RANGE, CHASE_SPEED);
    strikeIfClose(CLAW_REACH, CLAW_DAMAGE, CLAW_COOLDOWN);
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
