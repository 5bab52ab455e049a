package com.dalravia.level.tile;

import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

/**
 * One 32x32 map cell: a sprite and whether it blocks movement. The constants below are shared
 * instances returned by Level.getTile.
 */
public class Tile {

  // Outside the map: blocks movement.
  public static final Tile EMPTY = new Tile(Sprite.TILESET_0_0, true);
  // Generated-level ids above 990: the portal into a dungeon.
  public static final Tile PORTAL = new ArenaTile(Sprite.TILESET_1_0);
  public static final Tile SPECIAL = new Tile(Sprite.TILESET_2_0, false);

  // Image-level ids 1..17. In a dungeon 1 is floor and 2..13 are walls and corners.
  public static final Tile FLOOR = new Tile(Sprite.DUNGEON_1_1, false);
  public static final Tile SAND = new Tile(Sprite.DUNGEON_1_0, true);
  public static final Tile GRASS = new Tile(Sprite.DUNGEON_2_0, true);
  public static final Tile DIRT = new Tile(Sprite.DUNGEON_2_1, true);
  public static final Tile MOSS = new Tile(Sprite.DUNGEON_2_2, true);
  public static final Tile TREE = new Tile(Sprite.DUNGEON_1_2, true);
  public static final Tile BUSH = new Tile(Sprite.DUNGEON_0_2, true);
  public static final Tile FLOWER = new Tile(Sprite.DUNGEON_0_1, true);
  public static final Tile ROCK = new Tile(Sprite.DUNGEON_0_0, true);
  public static final Tile STUMP = new Tile(Sprite.DUNGEON_4_0, true);
  public static final Tile REED = new Tile(Sprite.DUNGEON_4_1, true);
  public static final Tile PEBBLE = new Tile(Sprite.DUNGEON_3_1, true);
  public static final Tile BOULDER = new Tile(Sprite.DUNGEON_3_0, true);
  // 14 is the torch, 15 and 16 the floor features, 17 the down stairs back to the saved cave.
  public static final Tile TORCH = new Tile(Sprite.TILESET_3_0, false);
  public static final Tile DOOR = new Tile(Sprite.DUNGEON_3_2, false);
  public static final Tile VOID = new Tile(Sprite.DUNGEON_4_2, false);
  public static final Tile DOWN_STAIRS = new WallTile(Sprite.TILESET_6_0);

  private final Sprite sprite;
  private final boolean solid;

  public Tile(Sprite sprite, boolean solid) {
    this.sprite = sprite;
    this.solid = solid;
  }

  /**
   * Draws the tile at its world pixel position (tile index times 32).
   */
  public void render(int tileX, int tileY, Screen screen) {
    screen.drawTile(tileX << 5, tileY << 5, this);
  }

  public Sprite getSprite() {
    return sprite;
  }

  public boolean isSolid() {
    return solid;
  }

  /**
   * True for tiles that move the player to another level when interacted with.
   */
  public boolean isPortal() {
    return false;
  }
}
