package com.dalravia.entity.mob;

import com.dalravia.GameCanvas;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * Golem -- a rare hulk of living stone. Very slow and very hard to wear down, it plods after the
 * player and slams them on contact with a blow that shakes the screen.
 */
public class Golem extends Mob {

  // sprites (sheet rows: front, back, side)
  private static final Sprite[] FRONT = { Sprite.GOLEM_0_0, Sprite.GOLEM_1_0, Sprite.GOLEM_2_0 };
  private static final Sprite[] BACK  = { Sprite.GOLEM_0_1, Sprite.GOLEM_1_1, Sprite.GOLEM_2_1 };
  private static final Sprite[] SIDE  = { Sprite.GOLEM_0_2, Sprite.GOLEM_1_2, Sprite.GOLEM_2_2 };

  private static final int MAX_HEALTH = 400;
  private static final int CHASE_RANGE = 200;
  private static final double CHASE_SPEED = 0.7;

  // slam (contact)
  private static final int SLAM_REACH = 38;
  private static final int SLAM_DAMAGE = 22;
  private static final int SLAM_COOLDOWN = 100;

  public Golem(int tileX, int tileY) {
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
    if (strikeIfClose(SLAM_REACH, SLAM_DAMAGE, SLAM_COOLDOWN)) GameCanvas.addShake(2, 10);
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
