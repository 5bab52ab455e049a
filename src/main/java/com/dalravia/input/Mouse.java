package com.dalravia.input;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Mouse listener for buttons, motion and the wheel. The state is static, so the game reads it
 * from anywhere: the pointer in window pixels, which buttons are held, and the wheel turns since
 * the last {@link #consumeScroll()}.
 */
public class Mouse extends MouseAdapter {

  private static volatile int mouseX = -1;
  private static volatile int mouseY = -1;
  /** Bit n is set while button n ({@link MouseEvent#BUTTON1} ...) is held. */
  private static volatile int buttons = 0;
  private static int scroll = 0;

  public static int getX() {
    return mouseX;
  }

  public static int getY() {
    return mouseY;
  }

  /** Whether the given button ({@link MouseEvent#BUTTON1} left, {@link MouseEvent#BUTTON3} right) is held. */
  public static boolean isButtonDown(int button) {
    return (buttons & (1 << button)) != 0;
  }

  /** Wheel turns since the last call (negative = away from the user), then zero. */
  public static synchronized int consumeScroll() {
    int turns = scroll;
    scroll = 0;
    return turns;
  }

  /** The pointer and the held buttons, for the debug panel. */
  public static String getState() {
    return mouseX + ", " + mouseY + (isButtonDown(MouseEvent.BUTTON1) ? " L" : "")
        + (isButtonDown(MouseEvent.BUTTON3) ? " R" : "");
  }

  @Override
  public void mousePressed(MouseEvent e) {
    track(e);
    buttons |= 1 << e.getButton();
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    track(e);
    buttons &= ~(1 << e.getButton());
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    track(e);
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    track(e);
  }

  @Override
  public void mouseWheelMoved(MouseWheelEvent e) {
    synchronized (Mouse.class) {
      scroll += e.getWheelRotation();
    }
  }

  private static void track(MouseEvent e) {
    mouseX = e.getX();
    mouseY = e.getY();
  }
}
