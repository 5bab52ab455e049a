package com.dalravia.entity.mob;

import com.dalravia.entity.ExplosionZone;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * FrostMage -- a caster of the frozen lakes. It keeps its distance and calls a frost blast
 * ({@link ExplosionZone}) down where the player stands: the sparks give the player the fuse to
 * step away, the blast hurts and chills (slows).
 */
public class FrostMage extends Mob {

  // sprites (sheet rows: front, back, side)
  private static final Sprite[] FRONT = { Sprite.FROST_MAGE_0_0, Sprite.FROST_MAGE_1_0, Sprite.FROST_MAGE_2_0 };
  private static final Sprite[] BACK  = { Sprite.FROST_MAGE_0_1, Sprite.FROST_MAGE_1_1, Sprite.FROST_MAGE_2_1 };
  private static final Sprite[] SIDE  = { Sprite.FROST_MAGE_0_2, Sprite.FROST_MAGE_1_2, Sprite.FROST_MAGE_2_2 };

  private static final int MAX_HEALTH = 90;
  private static final int CHASE_RANGE = 300;
  private static final double CHASE_SPEED = 0.8;
  /** Within this many pixels of the player the mage stops closing in. */
  private static final int KEEP_DISTANCE = 64;

  // casting
  private static final int CAST_RANGE = 260;
  private static final int CAST_COOLDOWN = 120;

  public FrostMage(int tileX, int tileY) {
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
    if (attackCooldown <= 0 && level.hasPlayerNear(this, CAST_RANGE)) {
      Player player = level.getPlayer(0);
      level.addEntity(new ExplosionZone((int) player.getX(), (int) player.getY()));
      attackCooldown = CAST_COOLDOWN;
    }
    if (getHealth() <= 0) onDeath();
  }

  @Override
  public void render(Screen screen) {
    applyDirectionalSprite(BACK, FRONT, SIDE);
    super.render(screen);
  }
}
