package com.dalravia.level;

/**
 * Position built from tile indices and kept in pixels (tile times 32), as every caller reads it.
 */
public class Location {

  private final int x, y;

  public Location(int tileX, int tileY) {
    this.x = tileX << 5;
    this.y = tileY << 5;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }
}
