package com.dalravia.entity;

import com.dalravia.graphics.Screen;
import com.dalravia.level.Level;

import java.util.Random;

/**
 * Root of every world object: mobs, projectiles, debris, effects, zones and dropped items. The
 * position is in pixels (a tile is 32 px); the level is attached by {@link #init(Level)}, which
 * {@link Level#addEntity} calls.
 */
public abstract class Entity {

  /** Position in pixels. */
  protected double x, y;

  protected Level level;

  /** One generator shared by every entity. */
  protected static final Random random = new Random();

  private boolean removed = false;

  /** One game tick (60 per second). Does nothing unless overridden. */
  public void update() {
  }

  /** Draws the entity. Does nothing unless overridden. */
  public void render(Screen screen) {
  }

  /** Marks the entity; the level drops it at the end of the tick. */
  public void remove() {
    removed = true;
  }

  public boolean isRemoved() {
    return removed;
  }

  public void init(Level level) {
    this.level = level;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }
}
