package com.dalravia.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalravia.entity.projectile.BaseProjectile;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

/** Where the framebuffer's draw calls put their pixels. Runs under xvfb-run (Sprite loads the sheets). */
class ScreenTest {

  private static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF;

  @Test
  void aTallProjectileSpriteIsDrawnRowByRow() {
    Screen screen = new Screen(20, 20);
    // Angle -PI/2 keeps the sprite as it is: 2 px wide, 6 px high.
    BaseProjectile shot = new BaseProjectile(0, 0, -Math.PI / 2, null, new Sprite(2, 6, RED), 1, 10, 0, 1);
    screen.drawEntitySprite(4, 3, shot);
    assertEquals(12, Arrays.stream(screen.pixels).filter(p -> p == RED).count());
    assertEquals(RED, screen.pixels[5 + 8 * 20]);
  }

  @Test
  void fixedRectsTakeWorldPositionsAndThePixelArrayMayStartOffScreen() {
    Screen screen = new Screen(40, 40);
    screen.setOffset(10, 5);
    screen.fillRect(15, 10, 3, 2, RED, true);
    screen.drawRect(25, 20, 4, 4, BLUE, true);
    assertEquals(RED, screen.pixels[5 + 5 * 40]);
    assertEquals(BLUE, screen.pixels[15 + 15 * 40]);
    assertEquals(BLUE, screen.pixels[19 + 19 * 40]);

    int[] map = new int[16];
    Arrays.fill(map, RED);
    // Three columns and rows of the 4x4 array lie left of and above the screen, with the marker.
    screen.drawPixelArray(-3, -3, map, 4, 4, 0, 0);
    assertEquals(RED, screen.pixels[0]);
  }
}
