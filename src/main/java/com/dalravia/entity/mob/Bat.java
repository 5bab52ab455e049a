package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * Bat -- a frail, quick flier of the dungeon rooms. It flutters about until the player comes
 * near, then darts in and bites on contact.
 */
public class Bat extends Mob {

  // sprites (sheet rows: front, back, side)
  private static final Sprite[] FRONT = { Sprite.BAT_0_0, Sprite.BAT_1_0, Sprite.BAT_2_0 };
  private static final Sprite[] BACK  = { Sprite.BAT_0_1, Sprite.BAT_1_1, Sprite.BAT_2_1 };
  private static final Sprite[] SIDE  = { Sprite.BAT_0_2, Sprite.BAT_1_2, Sprite.BAT_2_2 };

  private static final int MAX_HEALTH = 40;
  private static final int CHASE_RANGE = 220;
  private static final double CHASE_SPEED = 2.6;

  // bite (contact): 36 px between positions means the two 32 px sprites touch
  private static final int BITE_REACH = 36;
  private static final int BITE_DAMAGE = 3;
  private static final int BITE_COOLDOWN = 35;

  public Bat(int tileX, int tileY) {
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
    // attackCooldown is also the bite cooldown; Mob counts it down.
    strikeIfClose(BITE_REACH, BITE_DAMAGE, BITE_COOLDOWN);
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
