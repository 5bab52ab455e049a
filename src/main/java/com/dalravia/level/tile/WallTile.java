package com.dalravia.level.tile;

import com.dalravia.graphics.Sprite;

/**
 * Down stairs of a dungeon, leading back to the saved cave. The player stands on it, so it is not
 * solid.
 */
public class WallTile extends Tile {

  public WallTile(Sprite sprite) {
    super(sprite, false);
  }

  @Override
  public boolean isPortal() {
    return true;
  }
}
