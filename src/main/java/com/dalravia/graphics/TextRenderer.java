package com.dalravia.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Draws text straight into a {@link Screen}'s pixels. Each character is rendered once with a
 * small monospaced AWT font into a cell of {@link #CHAR_WIDTH} x {@link #CELL_HEIGHT} pixels; the
 * set pixels are kept as a mask and reused in any colour. A '|' starts a new line. Positions are
 * screen pixels (the camera offset is not applied) and give the top-left of the text.
 */
public class TextRenderer {

  /**
   * Horizontal advance per character, in pixels; also the glyph size by which Screen centres texts
   * and steps stacked ones.
   */
  private static final int CHAR_WIDTH = 8;

  /** Rendered cell height, descenders included; also the step of a '|' line break. */
  private static final int CELL_HEIGHT = 10;

  /** Baseline row inside a cell. */
  private static final int BASELINE = 8;

  private static final int DEFAULT_COLOR = 0xFFFFFF;

  private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);

  /** Masks by character, shared by every renderer. */
  private static final Map<Character, boolean[]> GLYPHS = new ConcurrentHashMap<>();

  public void drawString(String text, int x, int y, Screen screen) {
    drawString(text, x, y, DEFAULT_COLOR, screen);
  }

  /** Draws the text in the colour (0xRRGGBB), clipped to the screen. */
  public void drawString(String text, int x, int y, int color, Screen screen) {
    int cx = x;
    int cy = y;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '|') {
        cx = x;
        cy += CELL_HEIGHT;
        continue;
      }
      if (c != ' ') drawGlyph(GLYPHS.computeIfAbsent(c, TextRenderer::renderGlyph), cx, cy, 0xFF000000 | color, screen);
      cx += CHAR_WIDTH;
    }
  }

  private static void drawGlyph(boolean[] mask, int x, int y, int color, Screen screen) {
    for (int yy = 0; yy < CELL_HEIGHT; yy++) {
      int yt = y + yy;
      if (yt < 0 || yt >= screen.height) continue;
      for (int xx = 0; xx < CHAR_WIDTH; xx++) {
        int xt = x + xx;
        if (xt < 0 || xt >= screen.width) continue;
        if (mask[xx + yy * CHAR_WIDTH]) screen.pixels[xt + yt * screen.width] = color;
      }
    }
  }

  /** Renders one character without anti-aliasing and keeps its opaque pixels. */
  private static boolean[] renderGlyph(char c) {
    BufferedImage image = new BufferedImage(CHAR_WIDTH, CELL_HEIGHT, BufferedImage.TYPE_INT_ARGB);
    Graphics2D g = image.createGraphics();
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    g.setFont(FONT);
    g.setColor(Color.WHITE);
    g.drawString(String.valueOf(c), 0, BASELINE);
    g.dispose();
    boolean[] mask = new boolean[CHAR_WIDTH * CELL_HEIGHT];
    for (int i = 0; i < mask.length; i++) {
      mask[i] = (image.getRGB(i % CHAR_WIDTH, i / CHAR_WIDTH) >>> 24) > 128;
    }
    return mask;
  }

  public int getCharWidth() {
    return CHAR_WIDTH;
  }

  public int getGlyphSize() {
    return CHAR_WIDTH;
  }
}
