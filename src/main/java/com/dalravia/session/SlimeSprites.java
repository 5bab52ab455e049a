package com.dalravia.session;

import com.dalravia.graphics.Sprite;

/**
 * The slime sprites by colour and size. The slime sheets hold six colour groups of five cells
 * each: a group starting at cell (c, r) has the body at (c, r), the front detail at (c+1, r), the
 * front extra at (c+2, r), the side detail at (c+1, r+1) and the side extra at (c+2, r+1). The
 * groups start at c = 0, 3, 6 and r = 0, 2, in the order of {@link Color}.
 */
public final class SlimeSprites {
  private SlimeSprites() {
  }

  public enum Color { BLUE, RED, PINK, GREEN, YELLOW, PURPLE }

  /** MEDIUM slimes are 32 px ({@code SLIMES_32_*}), SMALL ones 16 px ({@code SLIMES_16_*}). */
  public enum Size { MEDIUM, SMALL }

  /** Per size, per colour: body, front detail, front extra, side detail, side extra. */
  private static final Sprite[][] MEDIUM = {
    {Sprite.SLIMES_32_0_0, Sprite.SLIMES_32_1_0, Sprite.SLIMES_32_2_0, Sprite.SLIMES_32_1_1, Sprite.SLIMES_32_2_1},
    {Sprite.SLIMES_32_3_0, Sprite.SLIMES_32_4_0, Sprite.SLIMES_32_5_0, Sprite.SLIMES_32_4_1, Sprite.SLIMES_32_5_1},
    {Sprite.SLIMES_32_6_0, Sprite.SLIMES_32_7_0, Sprite.SLIMES_32_8_0, Sprite.SLIMES_32_7_1, Sprite.SLIMES_32_8_1},
    {Sprite.SLIMES_32_0_2, Sprite.SLIMES_32_1_2, Sprite.SLIMES_32_2_2, Sprite.SLIMES_32_1_3, Sprite.SLIMES_32_2_3},
    {Sprite.SLIMES_32_3_2, Sprite.SLIMES_32_4_2, Sprite.SLIMES_32_5_2, Sprite.SLIMES_32_4_3, Sprite.SLIMES_32_5_3},
    {Sprite.SLIMES_32_6_2, Sprite.SLIMES_32_7_2, Sprite.SLIMES_32_8_2, Sprite.SLIMES_32_7_3, Sprite.SLIMES_32_8_3}};

  private static final Sprite[][] SMALL = {
    {Sprite.SLIMES_16_0_0, Sprite.SLIMES_16_1_0, Sprite.SLIMES_16_2_0, Sprite.SLIMES_16_1_1, Sprite.SLIMES_16_2_1},
    {Sprite.SLIMES_16_3_0, Sprite.SLIMES_16_4_0, Sprite.SLIMES_16_5_0, Sprite.SLIMES_16_4_1, Sprite.SLIMES_16_5_1},
    {Sprite.SLIMES_16_6_0, Sprite.SLIMES_16_7_0, Sprite.SLIMES_16_8_0, Sprite.SLIMES_16_7_1, Sprite.SLIMES_16_8_1},
    {Sprite.SLIMES_16_0_2, Sprite.SLIMES_16_1_2, Sprite.SLIMES_16_2_2, Sprite.SLIMES_16_1_3, Sprite.SLIMES_16_2_3},
    {Sprite.SLIMES_16_3_2, Sprite.SLIMES_16_4_2, Sprite.SLIMES_16_5_2, Sprite.SLIMES_16_4_3, Sprite.SLIMES_16_5_3},
    {Sprite.SLIMES_16_6_2, Sprite.SLIMES_16_7_2, Sprite.SLIMES_16_8_2, Sprite.SLIMES_16_7_3, Sprite.SLIMES_16_8_3}};

  private static Sprite cell(Color color, Size size, int part) {
    return (size == Size.SMALL ? SMALL : MEDIUM)[color.ordinal()][part];
  }

  public static Sprite bodySprite(Color color, Size size) {
    return cell(color, size, 0);
  }

  public static Sprite frontDetail(Color color, Size size) {
    return cell(color, size, 1);
  }

  public static Sprite frontExtra(Color color, Size size) {
    return cell(color, size, 2);
  }

  public static Sprite sideDetail(Color color, Size size) {
    return cell(color, size, 3);
  }

  public static Sprite sideExtra(Color color, Size size) {
    return cell(color, size, 4);
  }
}
