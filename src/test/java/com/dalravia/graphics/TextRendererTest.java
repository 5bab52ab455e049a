package com.dalravia.graphics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class TextRendererTest {

  @Test
  void drawsInItsColourAndBreaksLinesAtBars() {
    Screen screen = new Screen(40, 40);
    TextRenderer text = new TextRenderer();
    text.drawString("H|H", 3, 2, 0x123456, screen);
    int[] rows = new int[40];
    for (int i = 0; i < screen.pixels.length; i++) {
      int px = screen.pixels[i];
      if (px == 0) continue;
      assertEquals(0xFF123456, px);
      int x = i % 40;
      assertTrue(x >= 3 && x < 3 + text.getCharWidth(), "x " + x);
      rows[i / 40]++;
    }
    // One H in each line, the second one line lower, nothing between or after.
    int firstTop = -1, lastBottom = -1;
    for (int y = 0; y < 40; y++) {
      if (rows[y] > 0 && firstTop < 0) firstTop = y;
      if (rows[y] > 0) lastBottom = y;
    }
    assertTrue(firstTop >= 2 && lastBottom < 2 + 2 * 10, firstTop + ".." + lastBottom);
    for (int y = firstTop; y < firstTop + 10; y++) assertEquals(rows[y], rows[y + 10], "row " + y);
  }
}
