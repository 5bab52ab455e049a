package com.dalravia.entity.mob;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * Crab -- a beach scuttler with a hard shell. It only notices a player close by, sidles after
 * them and pinches hard on contact.
 */
public class Crab extends Mob {

  // sprites (sheet rows: front, back, side)
  private static final Sprite[] FRONT = { Sprite.CRAB_0_0, Sprite.CRAB_1_0, Sprite.CRAB_2_0 };
  private static final Sprite[] BACK  = { Sprite.CRAB_0_1, Sprite.CRAB_1_1, Sprite.CRAB_2_1 };
  private static final Sprite[] SIDE  = { Sprite.CRAB_0_2, Sprite.CRAB_1_2, Sprite.CRAB_2_2 };

  private static final int MAX_HEALTH = 140; // the shell
  private static final int CHASE_RANGE = 150;
  private static final double CHASE_SPEED = 1.3;

  // pinch (contact)
  private static final int PINCH_REACH = 36;
  private static final int PINCH_DAMAGE = 9;
  private static final int PINCH_COOLDOWN = 70;

  public Crab(int tileX, int tileY) {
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
    strikeIfClose(PINCH_REACH, PINCH_DAMAGE, PINCH_COOLDOWN);
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
