package com.dalravia.level.tile;

import com.dalravia.graphics.Sprite;

/**
 * Portal in a cave that leads into a new dungeon. The player stands on it, so it is not solid.
 */
public class ArenaTile extends Tile {

  public ArenaTile(Sprite sprite) {
    super(sprite, false);
  }

  @Override
  public boolean isPortal() {
    return true;
  }
}
