package com.dalravia.entity.effect;

import com.dalravia.entity.debris.Debris;
import com.dalravia.level.Level;

/**
 * A puff of particles: on its first update it throws {@code count} {@link Debris} of its colour,
 * each living about {@code life} ticks, and is gone.
 */
public class Burst extends Effect {

  private final int life;
  private final int count;
  private final int color;

  public Burst(int x, int y, int life, int count, Level level, int color) {
    super(x, y, Kind.PARTICLE, level);
    this.life = life;
    this.count = count;
    this.color = color;
  }

  @Override
  public void update() {
    for (int i = 0; i < count; i++) {
      level.addEntity(new Debris((int) x, (int) y, life, color));
    }
    remove();
  }
}
