/*
 * Builds images as row-major int pixel arrays and publishes a large set of them as static fields,
 * most cut from one cell of a SpriteSheet by column and row, plus a few filled with a single
 * color. Four constructors cover three sources: a sheet cell copied out by extractPixels, a single
 * color written by fill, or an existing int array copied in. rotate and split both produce new
 * sprites through the array constructor. rotate resamples around the center with rotatePixels,
 * rotateX and rotateY, and split walks a sheet cell by cell. Pixel arrays are public, so each
 * static sprite is one instance shared by every caller.
 */
package com.dalravia.graphics;

/**
 * Every static field below is built while Sprite is initialised, in declaration order, so the
 * first use of the class copies each listed cell at once. An exception thrown by any of these
 * constructors, such as an index past a sheet's pixel array, surfaces as
 * ExceptionInInitializerError and leaves the class unusable.
 */
public class Sprite {

  /**
   * Side length for square sprites, used by extractPixels as both loop bound and row stride. It is
   * -1 for sprites from the width/height constructor and for non-square arrays; the other
   * constructors set it to the given side.
   */
  public final int size;
  /**
   * Pixel position of the cell's top-left corner inside its sheet, computed as cell index times
   * size. It stays 0 for sprites not cut from a sheet.
   */
  private int offsetX, offsetY;
  /**
   * Set by every constructor, unlike a meaningful size; fill, rotate and the getters rely on width
   * and height.
   */
  private final int width;
  private final int height;

  /**
   * Row-major, index x + y * width, length width * height. Because the array is public and each
   * static sprite is a single instance, writing into, for example, Sprite.KNIFE.pixels changes
   * what every user of that field draws.
   */
  public int[] pixels;
  /**
   * Assigned only by the sheet-cell constructor; it stays null for color-filled, array-built,
   * rotated and split sprites.
   */
  public SpriteSheet sheet;

  /**
   * Sheet sprites are named by cell column then row, matching the x and y arguments. The
   * constructor multiplies both by the size, so TILESET_6_0 starts at pixel (192, 0) of the
   * tileset sheet.
   */
  public static Sprite TILESET_0_0 = new Sprite(32, 0, 0, SpriteSheet.TILESET);
  public static Sprite TILESET_1_0 = new Sprite(32, 1, 0, SpriteSheet.TILESET);
  public static Sprite TILESET_2_0 = new Sprite(32, 2, 0, SpriteSheet.TILESET);
  public static Sprite TILESET_3_0 = new Sprite(32, 3, 0, SpriteSheet.TILESET);
  public static Sprite TILESET_4_0 = new Sprite(32, 4, 0, SpriteSheet.TILESET);
  public static Sprite TILESET_5_0 = new Sprite(32, 5, 0, SpriteSheet.TILESET);
  public static Sprite TILESET_6_0 = new Sprite(32, 6, 0, SpriteSheet.TILESET);
  // Backing sprite of image levels, drawn under transparent tile pixels.
  public static Sprite VOID = new Sprite(32, 0xFF000000);

  /**
   * DUNGEON_3_2 and DUNGEON_4_2 begin at pixels (96, 64) and (128, 64). The dungeon groups are
   * declared out of grid order, which has no effect because each position comes only from its own
   * arguments.
   */
  public static Sprite DUNGEON_1_1 = new Sprite(32, 1, 1, SpriteSheet.DUNGEON);
  public static Sprite DUNGEON_3_2 = new Sprite(32, 3, 2, SpriteSheet.DUNGEON);
  public static Sprite DUNGEON_4_2 = new Sprite(32, 4, 2, SpriteSheet.DUNGEON);

  public static Sprite DUNGEON_1_0 = new Sprite(32, 1, 0, SpriteSheet.DUNGEON);
  public static Sprite DUNGEON_2_1 = new Sprite(32, 2, 1, SpriteSheet.DUNGEON);
  public static Sprite DUNGEON_1_2 = new Sprite(32, 1, 2, SpriteSheet.DUNGEON);
  public static Sprite DUNGEON_0_1 = new Sprite(32, 0, 1, SpriteSheet.DUNGEON);

  public static Sprite DUNGEON_2_0 = new Sprite(32, 2, 0, SpriteSheet.DUNGEON);
  public static Sprite DUNGEON_2_2 = new Sprite(32, 2, 2, SpriteSheet.DUNGEON);
  public static Sprite DUNGEON_0_2 = new Sprite(32, 0, 2, SpriteSheet.DUNGEON);
  public static Sprite DUNGEON_0_0 = new Sprite(32, 0, 0, SpriteSheet.DUNGEON);

  public static Sprite DUNGEON_4_0 = new Sprite(32, 4, 0, SpriteSheet.DUNGEON);
  public static Sprite DUNGEON_4_1 = new Sprite(32, 4, 1, SpriteSheet.DUNGEON);
  public static Sprite DUNGEON_3_1 = new Sprite(32, 3, 1, SpriteSheet.DUNGEON);
  public static Sprite DUNGEON_3_0 = new Sprite(32, 3, 0, SpriteSheet.DUNGEON);

  /**
   * The charset cells used here cover columns 0 to 2 over rows 0 to 5 and columns 3 to 8 over rows
   * 0 to 2, so CHARSET_2_5 starts at pixel (64, 160).
   */
  public static Sprite CHARSET_1_0 = new Sprite(32, 1, 0, SpriteSheet.CHARSET);
  public static Sprite CHARSET_1_1 = new Sprite(32, 1, 1, SpriteSheet.CHARSET);
  public static Sprite CHARSET_1_2 = new Sprite(32, 1, 2, SpriteSheet.CHARSET);
  public static Sprite CHARSET_0_0 = new Sprite(32, 0, 0, SpriteSheet.CHARSET);
  public static Sprite CHARSET_0_1 = new Sprite(32, 0, 1, SpriteSheet.CHARSET);
  public static Sprite CHARSET_0_2 = new Sprite(32, 0, 2, SpriteSheet.CHARSET);
  public static Sprite CHARSET_2_0 = new Sprite(32, 2, 0, SpriteSheet.CHARSET);
  public static Sprite CHARSET_2_1 = new Sprite(32, 2, 1, SpriteSheet.CHARSET);
  public static Sprite CHARSET_2_2 = new Sprite(32, 2, 2, SpriteSheet.CHARSET);

  public static Sprite CHARSET_1_3 = new Sprite(32, 1, 3, SpriteSheet.CHARSET);
  public static Sprite CHARSET_1_4 = new Sprite(32, 1, 4, SpriteSheet.CHARSET);
  public static Sprite CHARSET_1_5 = new Sprite(32, 1, 5, SpriteSheet.CHARSET);
  public static Sprite CHARSET_0_3 = new Sprite(32, 0, 3, SpriteSheet.CHARSET);
  public static Sprite CHARSET_0_4 = new Sprite(32, 0, 4, SpriteSheet.CHARSET);
  public static Sprite CHARSET_0_5 = new Sprite(32, 0, 5, SpriteSheet.CHARSET);
  public static Sprite CHARSET_2_3 = new Sprite(32, 2, 3, SpriteSheet.CHARSET);
  public static Sprite CHARSET_2_4 = new Sprite(32, 2, 4, SpriteSheet.CHARSET);
  public static Sprite CHARSET_2_5 = new Sprite(32, 2, 5, SpriteSheet.CHARSET);

  public static Sprite CHARSET_4_0 = new Sprite(32, 4, 0, SpriteSheet.CHARSET);
  public static Sprite CHARSET_4_1 = new Sprite(32, 4, 1, SpriteSheet.CHARSET);
  public static Sprite CHARSET_4_2 = new Sprite(32, 4, 2, SpriteSheet.CHARSET);
  public static Sprite CHARSET_3_0 = new Sprite(32, 3, 0, SpriteSheet.CHARSET);
  public static Sprite CHARSET_3_1 = new Sprite(32, 3, 1, SpriteSheet.CHARSET);
  public static Sprite CHARSET_3_2 = new Sprite(32, 3, 2, SpriteSheet.CHARSET);

  public static Sprite CHARSET_5_0 = new Sprite(32, 5, 0, SpriteSheet.CHARSET);
  public static Sprite CHARSET_5_1 = new Sprite(32, 5, 1, SpriteSheet.CHARSET);
  public static Sprite CHARSET_5_2 = new Sprite(32, 5, 2, SpriteSheet.CHARSET);

  public static Sprite CHARSET_7_0 = new Sprite(32, 7, 0, SpriteSheet.CHARSET);
  public static Sprite CHARSET_7_1 = new Sprite(32, 7, 1, SpriteSheet.CHARSET);
  public static Sprite CHARSET_7_2 = new Sprite(32, 7, 2, SpriteSheet.CHARSET);

  public static Sprite CHARSET_6_0 = new Sprite(32, 6, 0, SpriteSheet.CHARSET);
  public static Sprite CHARSET_6_1 = new Sprite(32, 6, 1, SpriteSheet.CHARSET);
  public static Sprite CHARSET_6_2 = new Sprite(32, 6, 2, SpriteSheet.CHARSET);

  public static Sprite CHARSET_8_0 = new Sprite(32, 8, 0, SpriteSheet.CHARSET);
  public static Sprite CHARSET_8_1 = new Sprite(32, 8, 1, SpriteSheet.CHARSET);
  public static Sprite CHARSET_8_2 = new Sprite(32, 8, 2, SpriteSheet.CHARSET);

  /**
   * The 32 and 16 slime sets use matching column and row numbers but different sheets and cell
   * sizes. SLIMES_32_4_1 starts at pixel (128, 32) of SLIMES_32, while SLIMES_16_4_1 starts at
   * (64, 16) of SLIMES_16.
   */
  public static Sprite SLIMES_32_0_0 = new Sprite(32, 0, 0, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_1_0 = new Sprite(32, 1, 0, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_2_0 = new Sprite(32, 2, 0, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_1_1 = new Sprite(32, 1, 1, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_2_1 = new Sprite(32, 2, 1, SpriteSheet.SLIMES_32);

  /**
   * Each 16-pixel slime sprite holds 256 pixels, a quarter of a 32-pixel one, since the array is
   * size * size.
   */
  public static Sprite SLIMES_16_0_0 = new Sprite(16, 0, 0, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_1_0 = new Sprite(16, 1, 0, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_2_0 = new Sprite(16, 2, 0, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_1_1 = new Sprite(16, 1, 1, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_2_1 = new Sprite(16, 2, 1, SpriteSheet.SLIMES_16);

  /**
   * Columns 3 to 5 and 6 to 8 repeat the shape used for columns 0 to 2: all three cells of the
   * upper row and the right two of the lower row, never the left cell of the lower row.
   */
  public static Sprite SLIMES_32_3_0 = new Sprite(32, 3, 0, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_4_0 = new Sprite(32, 4, 0, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_5_0 = new Sprite(32, 5, 0, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_4_1 = new Sprite(32, 4, 1, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_5_1 = new Sprite(32, 5, 1, SpriteSheet.SLIMES_32);

  public static Sprite SLIMES_16_3_0 = new Sprite(16, 3, 0, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_4_0 = new Sprite(16, 4, 0, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_5_0 = new Sprite(16, 5, 0, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_4_1 = new Sprite(16, 4, 1, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_5_1 = new Sprite(16, 5, 1, SpriteSheet.SLIMES_16);

  public static Sprite SLIMES_32_6_0 = new Sprite(32, 6, 0, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_7_0 = new Sprite(32, 7, 0, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_8_0 = new Sprite(32, 8, 0, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_7_1 = new Sprite(32, 7, 1, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_8_1 = new Sprite(32, 8, 1, SpriteSheet.SLIMES_32);

  public static Sprite SLIMES_16_6_0 = new Sprite(16, 6, 0, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_7_0 = new Sprite(16, 7, 0, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_8_0 = new Sprite(16, 8, 0, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_7_1 = new Sprite(16, 7, 1, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_8_1 = new Sprite(16, 8, 1, SpriteSheet.SLIMES_16);

  /**
   * Rows 2 and 3 repeat that shape, so SLIMES_32_8_3 starts at pixel (256, 96) and SLIMES_16_8_3
   * at (128, 48).
   */
  public static Sprite SLIMES_32_0_2 = new Sprite(32, 0, 2, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_1_2 = new Sprite(32, 1, 2, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_2_2 = new Sprite(32, 2, 2, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_1_3 = new Sprite(32, 1, 3, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_2_3 = new Sprite(32, 2, 3, SpriteSheet.SLIMES_32);

  public static Sprite SLIMES_16_0_2 = new Sprite(16, 0, 2, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_1_2 = new Sprite(16, 1, 2, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_2_2 = new Sprite(16, 2, 2, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_1_3 = new Sprite(16, 1, 3, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_2_3 = new Sprite(16, 2, 3, SpriteSheet.SLIMES_16);

  public static Sprite SLIMES_32_3_2 = new Sprite(32, 3, 2, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_4_2 = new Sprite(32, 4, 2, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_5_2 = new Sprite(32, 5, 2, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_4_3 = new Sprite(32, 4, 3, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_5_3 = new Sprite(32, 5, 3, SpriteSheet.SLIMES_32);

  public static Sprite SLIMES_16_3_2 = new Sprite(16, 3, 2, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_4_2 = new Sprite(16, 4, 2, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_5_2 = new Sprite(16, 5, 2, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_4_3 = new Sprite(16, 4, 3, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_5_3 = new Sprite(16, 5, 3, SpriteSheet.SLIMES_16);

  public static Sprite SLIMES_32_6_2 = new Sprite(32, 6, 2, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_7_2 = new Sprite(32, 7, 2, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_8_2 = new Sprite(32, 8, 2, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_7_3 = new Sprite(32, 7, 3, SpriteSheet.SLIMES_32);
  public static Sprite SLIMES_32_8_3 = new Sprite(32, 8, 3, SpriteSheet.SLIMES_32);

  public static Sprite SLIMES_16_6_2 = new Sprite(16, 6, 2, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_7_2 = new Sprite(16, 7, 2, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_8_2 = new Sprite(16, 8, 2, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_7_3 = new Sprite(16, 7, 3, SpriteSheet.SLIMES_16);
  public static Sprite SLIMES_16_8_3 = new Sprite(16, 8, 3, SpriteSheet.SLIMES_16);

  // ENEMY SPRITES
  public static Sprite BAT_0_0 = new Sprite(32, 0, 0, SpriteSheet.BAT);
  public static Sprite BAT_1_0 = new Sprite(32, 1, 0, SpriteSheet.BAT);
  public static Sprite BAT_2_0 = new Sprite(32, 2, 0, SpriteSheet.BAT);
  /**
   * Bat cells are declared row 0, then row 2, then row 1. Only the arguments place each cell, so
   * BAT_0_2 reads from pixel (0, 64).
   */
  public static Sprite BAT_0_2 = new Sprite(32, 0, 2, SpriteSheet.BAT);
  public static Sprite BAT_1_2 = new Sprite(32, 1, 2, SpriteSheet.BAT);
  public static Sprite BAT_2_2 = new Sprite(32, 2, 2, SpriteSheet.BAT);
  public static Sprite BAT_0_1 = new Sprite(32, 0, 1, SpriteSheet.BAT);
  public static Sprite BAT_1_1 = new Sprite(32, 1, 1, SpriteSheet.BAT);
  public static Sprite BAT_2_1 = new Sprite(32, 2, 1, SpriteSheet.BAT);

  /**
   * For these named sets the word picks the row and the digit is the column plus one: FRONT is row
   * 0, BACK row 1 and SIDE row 2. So SKELETON_SIDE_3 is cell (2, 2) at pixel (64, 64). WOLF,
   * WRAITH, VULTURE, VINELASHER and YETI follow the same mapping.
   */
  public static Sprite SKELETON_FRONT_1 = new Sprite(32, 0, 0, SpriteSheet.SKELETON);
  public static Sprite SKELETON_FRONT_2 = new Sprite(32, 1, 0, SpriteSheet.SKELETON);
  public static Sprite SKELETON_FRONT_3 = new Sprite(32, 2, 0, SpriteSheet.SKELETON);
  public static Sprite SKELETON_BACK_1 = new Sprite(32, 0, 1, SpriteSheet.SKELETON);
  public static Sprite SKELETON_BACK_2 = new Sprite(32, 1, 1, SpriteSheet.SKELETON);
  public static Sprite SKELETON_BACK_3 = new Sprite(32, 2, 1, SpriteSheet.SKELETON);
  public static Sprite SKELETON_SIDE_1 = new Sprite(32, 0, 2, SpriteSheet.SKELETON);
  public static Sprite SKELETON_SIDE_2 = new Sprite(32, 1, 2, SpriteSheet.SKELETON);
  public static Sprite SKELETON_SIDE_3 = new Sprite(32, 2, 2, SpriteSheet.SKELETON);

  public static Sprite SPIDER_0_0 = new Sprite(32, 0, 0, SpriteSheet.SPIDER);
  public static Sprite SPIDER_1_0 = new Sprite(32, 1, 0, SpriteSheet.SPIDER);
  public static Sprite SPIDER_2_0 = new Sprite(32, 2, 0, SpriteSheet.SPIDER);
  public static Sprite SPIDER_0_1 = new Sprite(32, 0, 1, SpriteSheet.SPIDER);
  public static Sprite SPIDER_1_1 = new Sprite(32, 1, 1, SpriteSheet.SPIDER);
  public static Sprite SPIDER_2_1 = new Sprite(32, 2, 1, SpriteSheet.SPIDER);
  public static Sprite SPIDER_0_2 = new Sprite(32, 0, 2, SpriteSheet.SPIDER);
  public static Sprite SPIDER_1_2 = new Sprite(32, 1, 2, SpriteSheet.SPIDER);
  public static Sprite SPIDER_2_2 = new Sprite(32, 2, 2, SpriteSheet.SPIDER);

  public static Sprite GOLEM_0_0 = new Sprite(32, 0, 0, SpriteSheet.GOLEM);
  public static Sprite GOLEM_1_0 = new Sprite(32, 1, 0, SpriteSheet.GOLEM);
  public static Sprite GOLEM_2_0 = new Sprite(32, 2, 0, SpriteSheet.GOLEM);
  public static Sprite GOLEM_0_1 = new Sprite(32, 0, 1, SpriteSheet.GOLEM);
  public static Sprite GOLEM_1_1 = new Sprite(32, 1, 1, SpriteSheet.GOLEM);
  public static Sprite GOLEM_2_1 = new Sprite(32, 2, 1, SpriteSheet.GOLEM);
  public static Sprite GOLEM_0_2 = new Sprite(32, 0, 2, SpriteSheet.GOLEM);
  public static Sprite GOLEM_1_2 = new Sprite(32, 1, 2, SpriteSheet.GOLEM);
  public static Sprite GOLEM_2_2 = new Sprite(32, 2, 2, SpriteSheet.GOLEM);

  public static Sprite CRAB_0_0 = new Sprite(32, 0, 0, SpriteSheet.CRAB);
  public static Sprite CRAB_1_0 = new Sprite(32, 1, 0, SpriteSheet.CRAB);
  public static Sprite CRAB_2_0 = new Sprite(32, 2, 0, SpriteSheet.CRAB);
  public static Sprite CRAB_0_1 = new Sprite(32, 0, 1, SpriteSheet.CRAB);
  public static Sprite CRAB_1_1 = new Sprite(32, 1, 1, SpriteSheet.CRAB);
  public static Sprite CRAB_2_1 = new Sprite(32, 2, 1, SpriteSheet.CRAB);
  public static Sprite CRAB_0_2 = new Sprite(32, 0, 2, SpriteSheet.CRAB);
  public static Sprite CRAB_1_2 = new Sprite(32, 1, 2, SpriteSheet.CRAB);
  public static Sprite CRAB_2_2 = new Sprite(32, 2, 2, SpriteSheet.CRAB);

  public static Sprite SCORPION_0_0 = new Sprite(32, 0, 0, SpriteSheet.SCORPION);
  public static Sprite SCORPION_1_0 = new Sprite(32, 1, 0, SpriteSheet.SCORPION);
  public static Sprite SCORPION_2_0 = new Sprite(32, 2, 0, SpriteSheet.SCORPION);
  public static Sprite SCORPION_0_1 = new Sprite(32, 0, 1, SpriteSheet.SCORPION);
  public static Sprite SCORPION_1_1 = new Sprite(32, 1, 1, SpriteSheet.SCORPION);
  public static Sprite SCORPION_2_1 = new Sprite(32, 2, 1, SpriteSheet.SCORPION);
  public static Sprite SCORPION_0_2 = new Sprite(32, 0, 2, SpriteSheet.SCORPION);
  public static Sprite SCORPION_1_2 = new Sprite(32, 1, 2, SpriteSheet.SCORPION);
  public static Sprite SCORPION_2_2 = new Sprite(32, 2, 2, SpriteSheet.SCORPION);

  public static Sprite FROG_0_0 = new Sprite(32, 0, 0, SpriteSheet.FROG);
  public static Sprite FROG_1_0 = new Sprite(32, 1, 0, SpriteSheet.FROG);
  public static Sprite FROG_2_0 = new Sprite(32, 2, 0, SpriteSheet.FROG);
  public static Sprite FROG_0_1 = new Sprite(32, 0, 1, SpriteSheet.FROG);
  public static Sprite FROG_1_1 = new Sprite(32, 1, 1, SpriteSheet.FROG);
  public static Sprite FROG_2_1 = new Sprite(32, 2, 1, SpriteSheet.FROG);
  public static Sprite FROG_0_2 = new Sprite(32, 0, 2, SpriteSheet.FROG);
  public static Sprite FROG_1_2 = new Sprite(32, 1, 2, SpriteSheet.FROG);
  public static Sprite FROG_2_2 = new Sprite(32, 2, 2, SpriteSheet.FROG);

  public static Sprite WOLF_FRONT_1 = new Sprite(32, 0, 0, SpriteSheet.WOLF);
  public static Sprite WOLF_FRONT_2 = new Sprite(32, 1, 0, SpriteSheet.WOLF);
  public static Sprite WOLF_FRONT_3 = new Sprite(32, 2, 0, SpriteSheet.WOLF);
  public static Sprite WOLF_BACK_1 = new Sprite(32, 0, 1, SpriteSheet.WOLF);
  public static Sprite WOLF_BACK_2 = new Sprite(32, 1, 1, SpriteSheet.WOLF);
  public static Sprite WOLF_BACK_3 = new Sprite(32, 2, 1, SpriteSheet.WOLF);
  public static Sprite WOLF_SIDE_1 = new Sprite(32, 0, 2, SpriteSheet.WOLF);
  public static Sprite WOLF_SIDE_2 = new Sprite(32, 1, 2, SpriteSheet.WOLF);
  public static Sprite WOLF_SIDE_3 = new Sprite(32, 2, 2, SpriteSheet.WOLF);

  public static Sprite SALAMANDER_0_0 = new Sprite(32, 0, 0, SpriteSheet.SALAMANDER);
  public static Sprite SALAMANDER_1_0 = new Sprite(32, 1, 0, SpriteSheet.SALAMANDER);
  public static Sprite SALAMANDER_2_0 = new Sprite(32, 2, 0, SpriteSheet.SALAMANDER);
  public static Sprite SALAMANDER_0_1 = new Sprite(32, 0, 1, SpriteSheet.SALAMANDER);
  public static Sprite SALAMANDER_1_1 = new Sprite(32, 1, 1, SpriteSheet.SALAMANDER);
  public static Sprite SALAMANDER_2_1 = new Sprite(32, 2, 1, SpriteSheet.SALAMANDER);
  public static Sprite SALAMANDER_0_2 = new Sprite(32, 0, 2, SpriteSheet.SALAMANDER);
  public static Sprite SALAMANDER_1_2 = new Sprite(32, 1, 2, SpriteSheet.SALAMANDER);
  public static Sprite SALAMANDER_2_2 = new Sprite(32, 2, 2, SpriteSheet.SALAMANDER);

  public static Sprite WRAITH_FRONT_1 = new Sprite(32, 0, 0, SpriteSheet.WRAITH);
  public static Sprite WRAITH_FRONT_2 = new Sprite(32, 1, 0, SpriteSheet.WRAITH);
  public static Sprite WRAITH_FRONT_3 = new Sprite(32, 2, 0, SpriteSheet.WRAITH);
  public static Sprite WRAITH_BACK_1 = new Sprite(32, 0, 1, SpriteSheet.WRAITH);
  public static Sprite WRAITH_BACK_2 = new Sprite(32, 1, 1, SpriteSheet.WRAITH);
  public static Sprite WRAITH_BACK_3 = new Sprite(32, 2, 1, SpriteSheet.WRAITH);
  public static Sprite WRAITH_SIDE_1 = new Sprite(32, 0, 2, SpriteSheet.WRAITH);
  public static Sprite WRAITH_SIDE_2 = new Sprite(32, 1, 2, SpriteSheet.WRAITH);
  public static Sprite WRAITH_SIDE_3 = new Sprite(32, 2, 2, SpriteSheet.WRAITH);

  public static Sprite FROST_MAGE_0_0 = new Sprite(32, 0, 0, SpriteSheet.FROST_MAGE);
  public static Sprite FROST_MAGE_1_0 = new Sprite(32, 1, 0, SpriteSheet.FROST_MAGE);
  public static Sprite FROST_MAGE_2_0 = new Sprite(32, 2, 0, SpriteSheet.FROST_MAGE);
  public static Sprite FROST_MAGE_0_1 = new Sprite(32, 0, 1, SpriteSheet.FROST_MAGE);
  public static Sprite FROST_MAGE_1_1 = new Sprite(32, 1, 1, SpriteSheet.FROST_MAGE);
  public static Sprite FROST_MAGE_2_1 = new Sprite(32, 2, 1, SpriteSheet.FROST_MAGE);
  public static Sprite FROST_MAGE_0_2 = new Sprite(32, 0, 2, SpriteSheet.FROST_MAGE);
  public static Sprite FROST_MAGE_1_2 = new Sprite(32, 1, 2, SpriteSheet.FROST_MAGE);
  public static Sprite FROST_MAGE_2_2 = new Sprite(32, 2, 2, SpriteSheet.FROST_MAGE);

  public static Sprite BOAR_0_0 = new Sprite(32, 0, 0, SpriteSheet.BOAR);
  public static Sprite BOAR_1_0 = new Sprite(32, 1, 0, SpriteSheet.BOAR);
  public static Sprite BOAR_2_0 = new Sprite(32, 2, 0, SpriteSheet.BOAR);
  public static Sprite BOAR_0_1 = new Sprite(32, 0, 1, SpriteSheet.BOAR);
  public static Sprite BOAR_1_1 = new Sprite(32, 1, 1, SpriteSheet.BOAR);
  public static Sprite BOAR_2_1 = new Sprite(32, 2, 1, SpriteSheet.BOAR);
  public static Sprite BOAR_0_2 = new Sprite(32, 0, 2, SpriteSheet.BOAR);
  public static Sprite BOAR_1_2 = new Sprite(32, 1, 2, SpriteSheet.BOAR);
  public static Sprite BOAR_2_2 = new Sprite(32, 2, 2, SpriteSheet.BOAR);

  public static Sprite VULTURE_FRONT_1 = new Sprite(32, 0, 0, SpriteSheet.VULTURE);
  public static Sprite VULTURE_FRONT_2 = new Sprite(32, 1, 0, SpriteSheet.VULTURE);
  public static Sprite VULTURE_FRONT_3 = new Sprite(32, 2, 0, SpriteSheet.VULTURE);
  public static Sprite VULTURE_BACK_1 = new Sprite(32, 0, 1, SpriteSheet.VULTURE);
  public static Sprite VULTURE_BACK_2 = new Sprite(32, 1, 1, SpriteSheet.VULTURE);
  public static Sprite VULTURE_BACK_3 = new Sprite(32, 2, 1, SpriteSheet.VULTURE);
  public static Sprite VULTURE_SIDE_1 = new Sprite(32, 0, 2, SpriteSheet.VULTURE);
  public static Sprite VULTURE_SIDE_2 = new Sprite(32, 1, 2, SpriteSheet.VULTURE);
  public static Sprite VULTURE_SIDE_3 = new Sprite(32, 2, 2, SpriteSheet.VULTURE);

  /**
   * VINELASHER_FRONT_2 and VINELASHER_FRONT_3 come before VINELASHER_FRONT_1 in the source.
   * Declaration order only changes when each is built during class initialization, not which cell
   * it reads.
   */
  public static Sprite VINELASHER_FRONT_2 = new Sprite(32, 1, 0, SpriteSheet.VINELASHER);
  public static Sprite VINELASHER_FRONT_3 = new Sprite(32, 2, 0, SpriteSheet.VINELASHER);
  public static Sprite VINELASHER_FRONT_1 = new Sprite(32, 0, 0, SpriteSheet.VINELASHER);
  public static Sprite VINELASHER_BACK_1 = new Sprite(32, 0, 1, SpriteSheet.VINELASHER);
  public static Sprite VINELASHER_BACK_2 = new Sprite(32, 1, 1, SpriteSheet.VINELASHER);
  public static Sprite VINELASHER_BACK_3 = new Sprite(32, 2, 1, SpriteSheet.VINELASHER);
  public static Sprite VINELASHER_SIDE_1 = new Sprite(32, 0, 2, SpriteSheet.VINELASHER);
  public static Sprite VINELASHER_SIDE_2 = new Sprite(32, 1, 2, SpriteSheet.VINELASHER);
  public static Sprite VINELASHER_SIDE_3 = new Sprite(32, 2, 2, SpriteSheet.VINELASHER);

  public static Sprite IMP_0_0 = new Sprite(32, 0, 0, SpriteSheet.IMP);
  public static Sprite IMP_1_0 = new Sprite(32, 1, 0, SpriteSheet.IMP);
  public static Sprite IMP_2_0 = new Sprite(32, 2, 0, SpriteSheet.IMP);
  public static Sprite IMP_0_1 = new Sprite(32, 0, 1, SpriteSheet.IMP);
  public static Sprite IMP_1_1 = new Sprite(32, 1, 1, SpriteSheet.IMP);
  public static Sprite IMP_2_1 = new Sprite(32, 2, 1, SpriteSheet.IMP);
  public static Sprite IMP_0_2 = new Sprite(32, 0, 2, SpriteSheet.IMP);
  public static Sprite IMP_1_2 = new Sprite(32, 1, 2, SpriteSheet.IMP);
  public static Sprite IMP_2_2 = new Sprite(32, 2, 2, SpriteSheet.IMP);

  public static Sprite YETI_FRONT_1 = new Sprite(32, 0, 0, SpriteSheet.YETI);
  public static Sprite YETI_FRONT_2 = new Sprite(32, 1, 0, SpriteSheet.YETI);
  public static Sprite YETI_FRONT_3 = new Sprite(32, 2, 0, SpriteSheet.YETI);
  public static Sprite YETI_BACK_1 = new Sprite(32, 0, 1, SpriteSheet.YETI);
  public static Sprite YETI_BACK_2 = new Sprite(32, 1, 1, SpriteSheet.YETI);
  public static Sprite YETI_BACK_3 = new Sprite(32, 2, 1, SpriteSheet.YETI);
  public static Sprite YETI_SIDE_1 = new Sprite(32, 0, 2, SpriteSheet.YETI);
  public static Sprite YETI_SIDE_2 = new Sprite(32, 1, 2, SpriteSheet.YETI);
  public static Sprite YETI_SIDE_3 = new Sprite(32, 2, 2, SpriteSheet.YETI);

  // ENEMIES sheet: Zombie in rows 0-2, FireMage in rows 3-5 (columns 0-2)
  public static Sprite ENEMIES_0_0 = new Sprite(32, 0, 0, SpriteSheet.ENEMIES);
  /**
   * ENEMIES_2_5 is the farthest cell, starting at pixel (64, 160); its last read is
   * sheet.pixels[95 + 191 * sheet.size].
   */
  public static Sprite ENEMIES_1_0 = new Sprite(32, 1, 0, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_2_0 = new Sprite(32, 2, 0, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_0_1 = new Sprite(32, 0, 1, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_1_1 = new Sprite(32, 1, 1, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_2_1 = new Sprite(32, 2, 1, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_0_2 = new Sprite(32, 0, 2, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_1_2 = new Sprite(32, 1, 2, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_2_2 = new Sprite(32, 2, 2, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_0_3 = new Sprite(32, 0, 3, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_1_3 = new Sprite(32, 1, 3, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_2_3 = new Sprite(32, 2, 3, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_0_4 = new Sprite(32, 0, 4, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_1_4 = new Sprite(32, 1, 4, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_2_4 = new Sprite(32, 2, 4, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_0_5 = new Sprite(32, 0, 5, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_1_5 = new Sprite(32, 1, 5, SpriteSheet.ENEMIES);
  public static Sprite ENEMIES_2_5 = new Sprite(32, 2, 5, SpriteSheet.ENEMIES);

  /**
   * Flames use four rows of three cells, so FLAMES_2_3 starts at pixel (64, 96).
   */
  public static Sprite FLAMES_0_0 = new Sprite(32, 0, 0, SpriteSheet.FLAMES);
  public static Sprite FLAMES_1_0 = new Sprite(32, 1, 0, SpriteSheet.FLAMES);
  public static Sprite FLAMES_2_0 = new Sprite(32, 2, 0, SpriteSheet.FLAMES);
  public static Sprite FLAMES_0_1 = new Sprite(32, 0, 1, SpriteSheet.FLAMES);
  public static Sprite FLAMES_1_1 = new Sprite(32, 1, 1, SpriteSheet.FLAMES);
  public static Sprite FLAMES_2_1 = new Sprite(32, 2, 1, SpriteSheet.FLAMES);
  public static Sprite FLAMES_0_2 = new Sprite(32, 0, 2, SpriteSheet.FLAMES);
  public static Sprite FLAMES_1_2 = new Sprite(32, 1, 2, SpriteSheet.FLAMES);
  public static Sprite FLAMES_2_2 = new Sprite(32, 2, 2, SpriteSheet.FLAMES);
  public static Sprite FLAMES_0_3 = new Sprite(32, 0, 3, SpriteSheet.FLAMES);
  public static Sprite FLAMES_1_3 = new Sprite(32, 1, 3, SpriteSheet.FLAMES);
  public static Sprite FLAMES_2_3 = new Sprite(32, 2, 3, SpriteSheet.FLAMES);

  /**
   * With 96-pixel cells each column step moves 96 pixels, so BOSSES_96_2_0 covers x 192 to 287.
   * Because extractPixels treats sheet.size as the row length, these cells stay within one row
   * only when that sheet's size is at least 288.
   */
  public static Sprite BOSSES_96_0_0 = new Sprite(96, 0, 0, SpriteSheet.BOSSES_96);
  public static Sprite BOSSES_96_1_0 = new Sprite(96, 1, 0, SpriteSheet.BOSSES_96);
  public static Sprite BOSSES_96_2_0 = new Sprite(96, 2, 0, SpriteSheet.BOSSES_96);

  /**
   * Projectile cells are 16 pixels, so KNIFE at cell (1, 2) starts at pixel (16, 32). Rows 0 to 4
   * of this sheet are used.
   */
  public static Sprite ARROW_PROJECTILE = new Sprite(16, 0, 0, SpriteSheet.PROJECTILES_16);
  public static Sprite MELEE_PROJECTILE = new Sprite(16, 1, 0, SpriteSheet.PROJECTILES_16);
  public static Sprite STAFF_PROJECTILE = new Sprite(16, 2, 0, SpriteSheet.PROJECTILES_16);
  public static Sprite FIRE_PROJECTILE = new Sprite(16, 3, 0, SpriteSheet.PROJECTILES_16);
  public static Sprite ICE_PROJECTILE = new Sprite(16, 0, 1, SpriteSheet.PROJECTILES_16);
  public static Sprite POISON_PROJECTILE = new Sprite(16, 1, 1, SpriteSheet.PROJECTILES_16);
  public static Sprite FIRE_MAGE_PROJECTILE = new Sprite(16, 2, 1, SpriteSheet.PROJECTILES_16);
  public static Sprite SKELETON_PROJECTILE = new Sprite(16, 3, 1, SpriteSheet.PROJECTILES_16);
  public static Sprite HOMING_BOLT = new Sprite(16, 0, 2, SpriteSheet.PROJECTILES_16);
  public static Sprite KNIFE = new Sprite(16, 1, 2, SpriteSheet.PROJECTILES_16);
  public static Sprite BLOOM_BULLET_1 = new Sprite(16, 2, 2, SpriteSheet.PROJECTILES_16);
  public static Sprite BLOOM_BULLET_2 = new Sprite(16, 3, 2, SpriteSheet.PROJECTILES_16);
  public static Sprite BLOOM_BULLET_3 = new Sprite(16, 0, 3, SpriteSheet.PROJECTILES_16);
  public static Sprite boneBowProjectile = new Sprite(16, 1, 3, SpriteSheet.PROJECTILES_16);
  public static Sprite voidBowProjectile = new Sprite(16, 2, 3, SpriteSheet.PROJECTILES_16);

  /**
   * A separate 16-pixel sheet with five cells in row 0 and one in row 1, so
   * SLIME_PROJECTILE_PURPLE starts at pixel (0, 16).
   */
  public static Sprite SLIME_PROJECTILE_BLUE = new Sprite(16, 0, 0, SpriteSheet.PROJECTILES_SLIMES_16);
  public static Sprite SLIME_PROJECTILE_RED = new Sprite(16, 1, 0, SpriteSheet.PROJECTILES_SLIMES_16);
  public static Sprite SLIME_PROJECTILE_PINK = new Sprite(16, 2, 0, SpriteSheet.PROJECTILES_SLIMES_16);
  public static Sprite SLIME_PROJECTILE_GREEN = new Sprite(16, 3, 0, SpriteSheet.PROJECTILES_SLIMES_16);
  public static Sprite SLIME_PROJECTILE_YELLOW = new Sprite(16, 4, 0, SpriteSheet.PROJECTILES_SLIMES_16);
  public static Sprite SLIME_PROJECTILE_PURPLE = new Sprite(16, 0, 1, SpriteSheet.PROJECTILES_SLIMES_16);

  /**
   * Row 4 of PROJECTILES_16 is the only row that reaches column 4, ending at pixel (79, 79) for
   * collisionTestProjectile.
   */
  public static Sprite elderStaffProjectile = new Sprite(16, 0, 4, SpriteSheet.PROJECTILES_16);
  public static Sprite guitarNote1 = new Sprite(16, 1, 4, SpriteSheet.PROJECTILES_16);
  public static Sprite guitarNote2 = new Sprite(16, 2, 4, SpriteSheet.PROJECTILES_16);
  public static Sprite guitarNote3 = new Sprite(16, 3, 4, SpriteSheet.PROJECTILES_16);
  public static Sprite collisionTestProjectile = new Sprite(16, 4, 4, SpriteSheet.PROJECTILES_16);

  /**
   * METEOR is the only cell taken from PROJECTILES_32: the 32-pixel block at its top-left corner.
   */
  public static Sprite METEOR = new Sprite(32, 0, 0, SpriteSheet.PROJECTILES_32);

  // PLAYER SPRITES
  public static Sprite bowTier1 = new Sprite(32, 0, 0, SpriteSheet.WEAPON_BOWS);
  /**
   * The weapon sheets share one layout: tiers 1 to 5 in row 0, tiers 6 to 10 in row 1, and
   * specials from column 0 of row 2. So bowTier7 is cell (1, 1) at pixel (32, 32).
   */
  public static Sprite bowTier2 = new Sprite(32, 1, 0, SpriteSheet.WEAPON_BOWS);
  public static Sprite bowTier3 = new Sprite(32, 2, 0, SpriteSheet.WEAPON_BOWS);
  public static Sprite bowTier4 = new Sprite(32, 3, 0, SpriteSheet.WEAPON_BOWS);
  public static Sprite bowTier5 = new Sprite(32, 4, 0, SpriteSheet.WEAPON_BOWS);
  public static Sprite bowTier6 = new Sprite(32, 0, 1, SpriteSheet.WEAPON_BOWS);
  public static Sprite bowTier7 = new Sprite(32, 1, 1, SpriteSheet.WEAPON_BOWS);
  public static Sprite bowTier8 = new Sprite(32, 2, 1, SpriteSheet.WEAPON_BOWS);
  public static Sprite bowTier9 = new Sprite(32, 3, 1, SpriteSheet.WEAPON_BOWS);
  public static Sprite bowTier10 = new Sprite(32, 4, 1, SpriteSheet.WEAPON_BOWS);
  public static Sprite boneBow = new Sprite(32, 0, 2, SpriteSheet.WEAPON_BOWS);
  public static Sprite crossBow = new Sprite(32, 1, 2, SpriteSheet.WEAPON_BOWS);
  public static Sprite voidBow = new Sprite(32, 2, 2, SpriteSheet.WEAPON_BOWS);

  public static Sprite swordTier1 = new Sprite(32, 0, 0, SpriteSheet.WEAPON_SWORDS);
  public static Sprite swordTier2 = new Sprite(32, 1, 0, SpriteSheet.WEAPON_SWORDS);
  public static Sprite swordTier3 = new Sprite(32, 2, 0, SpriteSheet.WEAPON_SWORDS);
  public static Sprite swordTier4 = new Sprite(32, 3, 0, SpriteSheet.WEAPON_SWORDS);
  public static Sprite swordTier5 = new Sprite(32, 4, 0, SpriteSheet.WEAPON_SWORDS);
  public static Sprite swordTier6 = new Sprite(32, 0, 1, SpriteSheet.WEAPON_SWORDS);
  public static Sprite swordTier7 = new Sprite(32, 1, 1, SpriteSheet.WEAPON_SWORDS);
  public static Sprite swordTier8 = new Sprite(32, 2, 1, SpriteSheet.WEAPON_SWORDS);
  public static Sprite swordTier9 = new Sprite(32, 3, 1, SpriteSheet.WEAPON_SWORDS);
  public static Sprite swordTier10 = new Sprite(32, 4, 1, SpriteSheet.WEAPON_SWORDS);
  public static Sprite fireSword = new Sprite(32, 0, 2, SpriteSheet.WEAPON_SWORDS);
  public static Sprite iceSword = new Sprite(32, 1, 2, SpriteSheet.WEAPON_SWORDS);
  public static Sprite poisonSword = new Sprite(32, 2, 2, SpriteSheet.WEAPON_SWORDS);

  public static Sprite staffTier1 = new Sprite(32, 0, 0, SpriteSheet.WEAPON_STAFFS);
  public static Sprite staffTier2 = new Sprite(32, 1, 0, SpriteSheet.WEAPON_STAFFS);
  public static Sprite staffTier3 = new Sprite(32, 2, 0, SpriteSheet.WEAPON_STAFFS);
  public static Sprite staffTier4 = new Sprite(32, 3, 0, SpriteSheet.WEAPON_STAFFS);
  public static Sprite staffTier5 = new Sprite(32, 4, 0, SpriteSheet.WEAPON_STAFFS);
  public static Sprite staffTier6 = new Sprite(32, 0, 1, SpriteSheet.WEAPON_STAFFS);
  public static Sprite staffTier7 = new Sprite(32, 1, 1, SpriteSheet.WEAPON_STAFFS);
  public static Sprite staffTier8 = new Sprite(32, 2, 1, SpriteSheet.WEAPON_STAFFS);
  public static Sprite staffTier9 = new Sprite(32, 3, 1, SpriteSheet.WEAPON_STAFFS);
  public static Sprite staffTier10 = new Sprite(32, 4, 1, SpriteSheet.WEAPON_STAFFS);
  public static Sprite elderStaff = new Sprite(32, 0, 2, SpriteSheet.WEAPON_STAFFS);
  public static Sprite magicGuitar = new Sprite(32, 1, 2, SpriteSheet.WEAPON_STAFFS);

  public static Sprite daggerTier1 = new Sprite(32, 0, 0, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite daggerTier2 = new Sprite(32, 1, 0, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite daggerTier3 = new Sprite(32, 2, 0, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite daggerTier4 = new Sprite(32, 3, 0, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite daggerTier5 = new Sprite(32, 4, 0, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite daggerTier6 = new Sprite(32, 0, 1, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite daggerTier7 = new Sprite(32, 1, 1, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite daggerTier8 = new Sprite(32, 2, 1, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite daggerTier9 = new Sprite(32, 3, 1, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite daggerTier10 = new Sprite(32, 4, 1, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite fireDagger = new Sprite(32, 0, 2, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite iceDagger = new Sprite(32, 1, 2, SpriteSheet.WEAPON_DAGGERS);
  public static Sprite poisonDagger = new Sprite(32, 2, 2, SpriteSheet.WEAPON_DAGGERS);

  /**
   * Axes use the AXE_T prefix but the same grid, with fireAxe and iceAxe in row 2, columns 0 and
   * 1.
   */
  public static Sprite AXE_T1 = new Sprite(32, 0, 0, SpriteSheet.WEAPON_AXES);
  public static Sprite AXE_T2 = new Sprite(32, 1, 0, SpriteSheet.WEAPON_AXES);
  public static Sprite AXE_T3 = new Sprite(32, 2, 0, SpriteSheet.WEAPON_AXES);
  public static Sprite AXE_T4 = new Sprite(32, 3, 0, SpriteSheet.WEAPON_AXES);
  public static Sprite AXE_T5 = new Sprite(32, 4, 0, SpriteSheet.WEAPON_AXES);
  public static Sprite AXE_T6 = new Sprite(32, 0, 1, SpriteSheet.WEAPON_AXES);
  public static Sprite AXE_T7 = new Sprite(32, 1, 1, SpriteSheet.WEAPON_AXES);
  public static Sprite AXE_T8 = new Sprite(32, 2, 1, SpriteSheet.WEAPON_AXES);
  public static Sprite AXE_T9 = new Sprite(32, 3, 1, SpriteSheet.WEAPON_AXES);
  public static Sprite AXE_T10 = new Sprite(32, 4, 1, SpriteSheet.WEAPON_AXES);
  public static Sprite fireAxe = new Sprite(32, 0, 2, SpriteSheet.WEAPON_AXES);
  public static Sprite iceAxe = new Sprite(32, 1, 2, SpriteSheet.WEAPON_AXES);

  // INVENTORY AND CONSUMABLE SPRITES
  public static Sprite HEALTH_POTION = new Sprite(32, 0, 0, SpriteSheet.CONSUMABLES_32);
  /**
   * MANA_POTION is the cell to the right of the health potion, starting at pixel (32, 0).
   */
  public static Sprite MANA_POTION = new Sprite(32, 1, 0, SpriteSheet.CONSUMABLES_32);

  /**
   * Treasure cells are declared column first, in pairs of rows 0 and 1 for columns 0, 1, 2, 6 and
   * 7, then rows 4 and 5 of column 8. TREASURES_32_8_5 starts at pixel (256, 160).
   */
  public static Sprite TREASURES_32_0_0 = new Sprite(32, 0, 0, SpriteSheet.TREASURES_32);
  public static Sprite TREASURES_32_0_1 = new Sprite(32, 0, 1, SpriteSheet.TREASURES_32);
  public static Sprite TREASURES_32_1_0 = new Sprite(32, 1, 0, SpriteSheet.TREASURES_32);
  public static Sprite TREASURES_32_1_1 = new Sprite(32, 1, 1, SpriteSheet.TREASURES_32);
  public static Sprite TREASURES_32_2_0 = new Sprite(32, 2, 0, SpriteSheet.TREASURES_32);
  public static Sprite TREASURES_32_2_1 = new Sprite(32, 2, 1, SpriteSheet.TREASURES_32);
  public static Sprite TREASURES_32_6_0 = new Sprite(32, 6, 0, SpriteSheet.TREASURES_32);
  public static Sprite TREASURES_32_6_1 = new Sprite(32, 6, 1, SpriteSheet.TREASURES_32);
  public static Sprite TREASURES_32_7_0 = new Sprite(32, 7, 0, SpriteSheet.TREASURES_32);
  public static Sprite TREASURES_32_7_1 = new Sprite(32, 7, 1, SpriteSheet.TREASURES_32);

  public static Sprite TREASURES_32_8_4 = new Sprite(32, 8, 4, SpriteSheet.TREASURES_32);
  public static Sprite TREASURES_32_8_5 = new Sprite(32, 8, 5, SpriteSheet.TREASURES_32);

  /**
   * INVENTORY_SLOT is one 144 by 144 cell of 20736 pixels, taken from the top-left of the
   * inventory sheet.
   */
  public static Sprite INVENTORY_SLOT = new Sprite(144, 0, 0, SpriteSheet.INVENTORY);

  /**
   * Built by the width/height constructor, so size is -1 although the sprite is 2 by 2, sheet
   * stays null, and all four pixels hold 0x5E4A3E.
   */
  public static Sprite SOLID_COLOR = new Sprite(2, 2, 0x5E4A3E);

  /**
   * Cuts one square cell out of a sheet. x and y count cells, not pixels, and every pixel is
   * copied here, so later writes to the sheet's array do not reach the sprite. The sheet's pixels
   * must already be filled. A null sheet throws NullPointerException, and reads running past the
   * end of the sheet's array throw ArrayIndexOutOfBoundsException.
   */
  public Sprite(int size, int x, int y, SpriteSheet sheet) {
    this.size = size;
    this.pixels = new int[this.size * this.size];
    this.width = size;
    this.height = size;
    // Cell-to-pixel conversion: DUNGEON_3_2 gives offsetX 96 and offsetY 64.
    this.offsetX = x * size;
    this.offsetY = y * size;
    this.sheet = sheet;
    // Runs last because it reads size, offsetX, offsetY, sheet and pixels. Called before those
    // assignments, it would find a null sheet and pixels and throw NullPointerException.
    this.extractPixels();
  }

  /**
   * Fills a width by height rectangle with one color. No sheet is involved, so sheet stays null
   * and the offsets stay 0.
   */
  public Sprite(int width, int height, int color) {
    // -1 marks a sprite without a recorded square side. extractPixels is not called here, and
    // getWidth and getHeight still report the real dimensions.
    size = -1;
    this.width = width;
    this.height = height;
    this.pixels = new int[width * height];
    // fill walks width * height entries, so width, height and pixels must all be set before it
    // runs.
    this.fill(color);
  }

  /**
   * A square single-color sprite. Unlike the width/height constructor it records size, so VOID has
   * size 32 and 1024 pixels all equal to 0xFF000000.
   */
  public Sprite(int size, int color) {
    this.size = size;
    width = size;
    height = size;
    pixels = new int[this.size * this.size];
    this.fill(color);
  }

  /**
   * Copies the given array into a new one, so the caller keeps its buffer and may reuse it, as
   * split does. The copy loop runs over pixels.length, not width * height: a longer source throws
   * ArrayIndexOutOfBoundsException and a shorter one leaves the remaining entries 0. A null array
   * throws NullPointerException.
   */
  public Sprite(int[] pixels, int width, int height) {
    // A 16 by 16 array gives size 16; a 16 by 8 array gives -1.
    size = (height == width) ? height : -1;
    this.pixels = new int[width * height];
    for (int i = 0; i < pixels.length; i++) {
      this.pixels[i] = pixels[i];
    }
    this.width = width;
    this.height = height;
  }

  /**
   * Returns a new sprite with the same width and height and only reads the input. The angle is in
   * radians, since it reaches Math.cos and Math.sin. The result comes from the array constructor,
   * so its sheet is null and its size follows the square rule there.
   */
  public static Sprite rotate(Sprite sprite, double angle) {
    return new Sprite(rotatePixels(sprite.pixels, sprite.width, sprite.height, angle), sprite.width, sprite.height);
  }

  /**
   * Uses inverse mapping: for each destination pixel it finds the source point that rotates onto
   * it and copies the pixel there, choosing it by truncation. Every destination pixel is written
   * exactly once, so no holes appear. Source points outside the image give 0xFFFF00FF, which shows
   * up wherever the rotated image does not cover the output.
   */
  private static int[] rotatePixels(int[] pixels, int width, int height, double angle) {
    int[] result = new int[width * height];
    // These are the source-space steps for one destination pixel to the right (colStepX, colStepY)
    // and one destination row down (rowStepX, rowStepY). Walking the image with additions avoids
    // calling trig functions per pixel.
    double colStepX = rotateX(-angle, 1, 0);
    double colStepY = rotateY(-angle, 1, 0);
    double rowStepX = rotateX(-angle, 0, 1);
    double rowStepY = rotateY(-angle, 0, 1);
    // Row 0 starts at the top-left destination corner, shifted to the center, rotated, and shifted
    // back. For a 32 by 32 sprite at angle 0 the column step is (0, -1), the row step (1, 0) and
    // the start (0, 32). So destination (xx, y) samples source (y, 32 - xx), a quarter turn.
    double rowX = rotateX(-angle, -width / 2D, -height / 2D) + width / 2D;
    double rowY = rotateY(-angle, -width / 2D, -height / 2D) + height / 2D;
    for (int y = 0; y < height; y++) {
      double srcX = rowX;
      double srcY = rowY;
      for (int xx = 0; xx < width; xx++) {
        // The casts truncate toward zero, so a source coordinate of -0.4 becomes 0 and counts as
        // inside, while -1.2 becomes -1 and counts as outside.
        int xPixel = (int) srcX;
        int yPixel = (int) srcY;
        int color = 0;
        // Without this check, a column past the right edge would wrap into the next row of the
        // flat array instead of failing, and rows below 0 or at height and beyond would index
        // outside it.
        if (xPixel < 0 || xPixel >= width || yPixel < 0 || yPixel >= height) {
          color = 0xFFFF00FF;
        } else {
          color = pixels[xPixel + yPixel * width];
        }
        result[xx + y * width] = color;
        // Moving one destination pixel right adds the column step. Each new row restarts from
        // rowX, which gains the row step below.
        srcX += colStepX;
        srcY += colStepY;
      }
      rowX += rowStepX;
      rowY += rowStepY;
    }
    return result;
  }

  /**
   * Rotates the point (x, y) by angle - PI/2 and returns its x. With the cos and sin of that
   * shifted angle this reduces to x * sin(angle) + y * cos(angle). At angle 0, (1, 0) maps to x 0
   * and (0, 1) to x 1.
   */
  private static double rotateX(double angle, double x, double y) {
    double cos = Math.cos(angle - Math.PI / 2);
    double sin = -Math.sin(angle - Math.PI / 2);
    return x * cos + y * sin;
  }

  /**
   * Returns the y of the same rotation: x * sin(angle - PI/2) + y * cos(angle - PI/2), which is -x
   * * cos(angle) + y * sin(angle). Both helpers must use the same shifted angle, or the steps in
   * rotatePixels stop forming a rotation and the image distorts.
   */
  private static double rotateY(double angle, double x, double y) {
    double cos = Math.cos(angle - Math.PI / 2);
    double sin = Math.sin(angle - Math.PI / 2);
    return x * sin + y * cos;
  }

  /**
   * Cuts a whole sheet into cell-sized sprites in row-major order, so the sprite at fileRow r and
   * fileCol c lands at index r * columns + c; on a 96-pixel-wide sheet of 32 by 32 cells, cell (2,
   * 1) is index 5. It reads cellWidth, cellHeight, getImageWidth and getPixels rather than the
   * size field used by the sheet constructor, so cells need not be square.
   */
  public static Sprite[] split(SpriteSheet sheet) {
    // Counts cells by area, and this count is never smaller than the number of cells the loops
    // visit. When the image is not a whole number of cells the array can be longer, and the extra
    // slots stay null: a 50 by 50 image with 32 by 32 cells gives length 2 but one cell. A cell
    // area of 0 throws ArithmeticException.
    int amountOfSprites = (sheet.getImageWidth() * sheet.getImageHeight()) / (sheet.cellWidth * sheet.cellHeight);
    int spriteWidth = sheet.cellWidth;
    int spriteHeight = sheet.cellHeight;
    Sprite[] sprites = new Sprite[amountOfSprites];
    // One buffer serves every cell. This works only because the array constructor copies it, so
    // each sprite ends up with its own pixels.
    int[] spritePixels = new int[spriteWidth * spriteHeight];
    int spriteIndex = 0;
    // Integer division drops any partial cell at the right or bottom edge; for example, a
    // 100-pixel-wide image with 32-pixel cells yields 3 columns and ignores the last 4 pixels.
    for (int fileRow = 0; fileRow < sheet.getImageHeight() / spriteHeight; fileRow++) {
      for (int fileCol = 0; fileCol < sheet.getImageWidth() / spriteWidth; fileCol++) {

        // Collect pixels that make up this sprite
        for (int spriteY = 0; spriteY < spriteHeight; spriteY++) {
          for (int spriteX = 0; spriteX < spriteWidth; spriteX++) {
            // The source index is the column within the image plus the row times the image width.
            // For cell (2, 1) of a 96-wide sheet with 32-pixel cells, pixel (0, 0) of the cell
            // reads index 64 + 32 * 96 = 3136.
            spritePixels[spriteX + spriteY * spriteWidth] = sheet.getPixels()[spriteX + fileCol * spriteWidth + (spriteY + fileRow * spriteHeight) * sheet.getImageWidth()];
          }
        }
        // The new sprite's size equals the cell side when cells are square and is -1 otherwise; it
        // has no sheet and its offsets stay 0.
        sprites[spriteIndex] = new Sprite(spritePixels, spriteWidth, spriteHeight);
        spriteIndex++;
      }
    }
    return sprites;
  }

  /**
   * Writes color to the first width * height entries; each calling constructor allocates pixels
   * with exactly that length first.
   */
  private void fill(int color) {
    for (int i = 0; i < width * height; i++) {
      pixels[i] = color;
    }
  }

  /**
   * Width and height are set by all four constructors, so use these rather than size when a sprite
   * may be non-square or built by the width/height constructor.
   */
  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  /**
   * Returns null for sprites not built from a sheet cell, including rotated and split sprites.
   */
  public SpriteSheet getSheet() {
    return sheet;
  }

  /**
   * Copies a size by size block starting at (offsetX, offsetY), using sheet.size as the sheet's
   * row length. A block whose x range runs past sheet.size reads into the next sheet row instead
   * of failing; only reads beyond the end of sheet.pixels throw.
   */
  private void extractPixels() {
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        // For example, for DUNGEON_3_2 on a sheet with size 256, pixel (0, 0) reads index 96 + 64
        // * 256 = 16480.
        pixels[x + y * size] = sheet.pixels[(x + offsetX) + (y + offsetY) * sheet.size];
      }
    }
  }

}
