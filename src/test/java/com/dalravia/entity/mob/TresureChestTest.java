package com.dalravia.entity.mob;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalravia.graphics.Screen;
import org.junit.jupiter.api.Test;

/** A closed chest's label, as Screen.drawText centres it with the text renderer's glyph size. */
class TresureChestTest {

  @Test
  void labelIsCentredOverTheChest() {
    Screen screen = new Screen(200, 100);
    TresureChest chest = new TresureChest(2, 2, TresureChest.Frame.GOLD, 1);
    chest.render(screen);
    int left = Integer.MAX_VALUE, right = -1;
    for (int i = 0; i < screen.pixels.length; i++) {
      if (screen.pixels[i] == 0xFFFFEE88) {
        left = Math.min(left, i % 200);
        right = Math.max(right, i % 200);
      }
    }
    // The chest stands on the centre of tile 2, x = 80; the ink of "GOLD CHEST T1" spans it evenly.
    assertTrue(right > left && Math.abs((left + right + 1) / 2.0 - chest.getX()) <= 3, left + ".." + right);
  }
}
