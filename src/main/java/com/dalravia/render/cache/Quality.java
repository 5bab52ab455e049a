package com.dalravia.render.cache;

/**
 * Tile styles of a terrain sheet. cellX and cellY are the 32 px cell of the style in the 160 px
 * terrain sheets. The SHORE and CORNER styles are the water or lava pieces that border land.
 */
public enum Quality {
  HIGH(0, 3), MEDIUM(1, 3), LOW(2, 3), DEFAULT(1, 1), DECO_SMALL(3, 2), DECO_BIG(4, 2),
  // Named after the side on which land lies.
  SHORE_N(1, 0), SHORE_NE(2, 0), SHORE_E(2, 1), SHORE_SE(2, 2),
  SHORE_S(1, 2), SHORE_SW(0, 2), SHORE_W(0, 1), SHORE_NW(0, 0),
  CORNER_SE(3, 0), CORNER_SW(4, 0), CORNER_NE(3, 1), CORNER_NW(4, 1);

  /**
   * Styles of the tile ids 2..13, indexed by id - 2: CaveLevel's shore ids 2..9 (land up,
   * up-right, right, down-right, down, down-left, left, up-left) and corner ids 10..13.
   */
  public static final Quality[] TILE_STYLES = {
      SHORE_N, SHORE_NE, SHORE_E, SHORE_SE, SHORE_S, SHORE_SW, SHORE_W, SHORE_NW,
      CORNER_SE, CORNER_SW, CORNER_NE, CORNER_NW
  };

  // Styles that only the water and lava zones get, on top of the six common ones.
  public static final Quality[] extraQualities = TILE_STYLES;

  public final int cellX, cellY;

  Quality(int cellX, int cellY) {
    this.cellX = cellX;
    this.cellY = cellY;
  }
}
