package com.dalravia.biome;

import java.util.Random;

/**
 * Picks the kind of world to build: 0 is a dungeon, 1..5 a cave on terrain sheet
 * GameCanvas.getBiomeSheet(id).
 */
public class BiomeRoller {

  private static final Random random = new Random();

  private BiomeRoller() {
  }

  public static int roll() {
    return random.nextInt(6);
  }
}
