package com.dalravia.session;

/**
 * Tile coordinates. Equal coordinates give equal positions, so it can be kept in hash sets.
 */
public class TilePosition {

  private final int x, y;

  public TilePosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof TilePosition)) return false;
    TilePosition p = (TilePosition) o;
    return x == p.x && y == p.y;
  }

  @Override
  public int hashCode() {
    return 31 * x + y;
  }
}
