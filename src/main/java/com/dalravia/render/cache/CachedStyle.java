package com.dalravia.render.cache;

import com.dalravia.graphics.Sprite;
import com.dalravia.level.tile.Tile;

/**
 * Tile built by StyleCache from one cell of a terrain sheet.
 */
public class CachedStyle extends Tile {

  public CachedStyle(Sprite sprite, boolean solid) {
    super(sprite, solid);
  }
}
