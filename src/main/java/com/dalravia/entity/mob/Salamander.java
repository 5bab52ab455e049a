package com.dalravia.entity.mob;

import com.dalravia.entity.BurnZone;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * Salamander -- a fire lizard of the volcanic mountains. It scurries after the player, bites on
 * contact and leaves a trail of burning ground ({@link BurnZone}) wherever it walks.
 */
public class Salamander extends Mob {

  // sprites (sheet rows: front, back, side)
  private static final Sprite[] FRONT = { Sprite.SALAMANDER_0_0, Sprite.SALAMANDER_1_0, Sprite.SALAMANDER_2_0 };
  private static final Sprite[] BACK  = { Sprite.SALAMANDER_0_1, Sprite.SALAMANDER_1_1, Sprite.SALAMANDER_2_1 };
  private static final Sprite[] SIDE  = { Sprite.SALAMANDER_0_2, Sprite.SALAMANDER_1_2, Sprite.SALAMANDER_2_2 };

  private static final int MAX_HEALTH = 80;
  private static final int CHASE_RANGE = 220;
  private static final double CHASE_SPEED = 1.6;

  // burning trail: one zone per TRAIL_INTERVAL walking ticks
  private static final int TRAIL_INTERVAL = 30;

  // bite (contact)
  private static final int BITE_REACH = 36;
  private static final int BITE_DAMAGE = 5;
  private static final int BITE_COOLDOWN = 50;

  private int trailTimer = 0;

  public Salamander(int tileX, int tileY) {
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
    if (walking && ++trailTimer >= TRAIL_INTERVAL) {
      level.addEntity(new BurnZone((int) x, (int) y, this));
      trailTimer = 0;
    }
    strikeIfClose(BITE_REACH, BITE_DAMAGE, BITE_COOLDOWN);
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
