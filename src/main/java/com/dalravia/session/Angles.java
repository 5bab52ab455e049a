package com.dalravia.session;

/**
 * The eight compass directions as angles in radians, a quarter of pi apart, starting at +x and
 * turning clockwise on screen (y grows downward): 0 = right, 2 = down, 4 = left, 6 = up.
 */
public final class Angles {
  private Angles() {
  }

  public static final double ANGLE_0 = 0;
  public static final double ANGLE_1 = Math.PI / 4;
  public static final double ANGLE_2 = Math.PI / 2;
  public static final double ANGLE_3 = 3 * Math.PI / 4;
  public static final double ANGLE_4 = Math.PI;
  public static final double ANGLE_5 = 5 * Math.PI / 4;
  public static final double ANGLE_6 = 3 * Math.PI / 2;
  public static final double ANGLE_7 = 7 * Math.PI / 4;
}
