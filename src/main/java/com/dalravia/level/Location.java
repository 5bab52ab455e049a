package com.dalravia.level;

/**
 * Position built from tile indices and kept in pixels: the tile's centre (tile times 32, plus 16),
 * where a mob or player placed there stands.
 */
public class Location {

  private final int x, y;

  public Location(int tileX, int tileY) {
    this.x = (tileX << 5) + 16;
    this.y = (tileY << 5) + 16;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }
}
