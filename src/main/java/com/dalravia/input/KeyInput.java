/*
 * Tracks keyboard state for the game: keyPressed and keyReleased mark key codes below 256 as held
 * in keyStates, and updateKeyStates later turns that array into the public action flags using the
 * codes from KeyBindings plus fixed arrow and digit keys. Callers must run updateKeyStates before
 * reading the flags, which otherwise hold the last snapshot. keyPressed also fires one-shot
 * toggles, and keyTyped edits the chat line, both through the static Player fields showChat,
 * chatText, showInv and autoFire, so an open chat changes what the other keys do.
 */
package com.dalravia.input;

import com.dalravia.GameCanvas;
import com.dalravia.graphics.ChatMessage;
import com.dalravia.entity.mob.Player;
import com.dalravia.network.AppSession;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Arrays;

/**
 * Keyboard input handler that processes keyboard events and updates game state.
 * Handles player movement, inventory, chat, and various game controls.
 * <p>
 * Key bindings:
 * <ul>
 *   <li>W/Up Arrow - Move up</li>
 *   <li>S/Down Arrow - Move down</li>
 *   <li>A/Left Arrow - Move left</li>
 *   <li>D/Right Arrow - Move right</li>
 *   <li>I - Toggle inventory</li>
 *   <li>Enter - Toggle chat</li>
 *   <li>F - Use health potion</li>
 *   <li>V - Use mana potion</li>
 *   <li>Shift - Sprint</li>
 *   <li>F1 - Debug</li>
 * </ul>
 * </p>
 */
public class KeyInput implements KeyListener {

    /* Held state per key code, updated by keyPressed/keyReleased. */
    private final boolean[] keyStates = new boolean[256];

    public boolean up;
    public boolean down;
    public boolean left;
    public boolean right;
    public boolean sprint;
    public boolean debug;
    public boolean useHealthPotion;
    public boolean useManaPotion;
    public boolean inventory;
    public boolean interact;
    public boolean chat;

    public boolean hotbar1;
    public boolean hotbar2;
    public boolean hotbar3;
    public boolean hotbar4;
    public boolean hotbar5;
    public boolean hotbar6;
    public boolean hotbar7;
    public boolean hotbar8;

    /**
     * Recomputes the public action flags from the currently held keys.
     */
    public void updateKeyStates() {
        // Every bound code must be below 256 to index keyStates; movement also accepts the arrow
        // keys, so rebinding UP to another key still leaves VK_UP working.
        this.up = keyStates[KeyBindings.getKeyCode(KeyBindings.KeyBinding.UP)]
                || keyStates[KeyEvent.VK_UP];
        this.down = keyStates[KeyBindings.getKeyCode(KeyBindings.KeyBinding.DOWN)]
                || keyStates[KeyEvent.VK_DOWN];
        this.left = keyStates[KeyBindings.getKeyCode(KeyBindings.KeyBinding.LEFT)]
                || keyStates[KeyEvent.VK_LEFT];
        this.right = keyStates[KeyBindings.getKeyCode(KeyBindings.KeyBinding.RIGHT)]
                || keyStates[KeyEvent.VK_RIGHT];
        this.sprint = keyStates[KeyBindings.getKeyCode(KeyBindings.KeyBinding.SPRINT)];
        this.debug = keyStates[KeyBindings.getKeyCode(KeyBindings.KeyBinding.DEBUG)];
        this.inventory = keyStates[KeyBindings.getKeyCode(KeyBindings.KeyBinding.INVENTORY)];
        this.interact = keyStates[KeyBindings.getKeyCode(KeyBindings.KeyBinding.INTERACT)];
        this.useHealthPotion = keyStates[KeyBindings.getKeyCode(KeyBindings.KeyBinding.USE_HEALTH_POTION)];
        this.useManaPotion = keyStates[KeyBindings.getKeyCode(KeyBindings.KeyBinding.USE_MANA_POTION)];
        this.chat = keyStates[KeyBindings.getKeyCode(KeyBindings.KeyBinding.CHAT)];

        /* Hotbar slots are fixed (not rebindable), read straight from the tracking array. */
        this.hotbar1 = keyStates[KeyEvent.VK_1];
        this.hotbar2 = keyStates[KeyEvent.VK_2];
        this.hotbar3 = keyStates[KeyEvent.VK_3];
        this.hotbar4 = keyStates[KeyEvent.VK_4];
        this.hotbar5 = keyStates[KeyEvent.VK_5];
        this.hotbar6 = keyStates[KeyEvent.VK_6];
        this.hotbar7 = keyStates[KeyEvent.VK_7];
        this.hotbar8 = keyStates[KeyEvent.VK_8];
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // Codes of 256 or more are ignored on press and release alike, so such a key never counts
        // as held.
        if (e.getKeyCode() >= keyStates.length) return;
        keyStates[e.getKeyCode()] = true;

        // Only the first matching branch runs: if INVENTORY were bound to the same code as CHAT,
        // pressing it would toggle chat and never the inventory.
        if (e.getKeyCode() == KeyBindings.getKeyCode(KeyBindings.KeyBinding.CHAT)) {
            toggleChat();
        } else if (e.getKeyCode() == KeyBindings.getKeyCode(KeyBindings.KeyBinding.INVENTORY)) {
            toggleInventory();
        } else if (e.getKeyCode() == KeyBindings.getKeyCode(KeyBindings.KeyBinding.TOGGLE_FIRE_MODE)) {
            toggleFireMode();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() >= keyStates.length) return;
        keyStates[e.getKeyCode()] = false;
    }

    /** Forgets every held key. */
    public void releaseAll() {
        // The action flags keep their values until updateKeyStates runs again.
        Arrays.fill(keyStates, false);
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // AWT delivers keyPressed before keyTyped, so the Enter press that opens chat is followed
        // by a typed '\n'; skipping it keeps the newline out of the text.
        if (!Player.showChat || e.getKeyChar() == '\n') return;

        handleChatTyping(e);
    }

    private void toggleChat() {
        if (!Player.showChat) {
            Player.showChat = true;
            // Opening chat discards whatever text was left from before.
            Player.chatText = "";
        } else {
            Player.showChat = false;
            // Blank or whitespace-only text is not sent.
            if (!Player.chatText.trim().isEmpty()) {
                GameCanvas.sendMessage(new ChatMessage(AppSession.getCurrentUser().getName(), Player.chatText));
            }
        }
    }

    private void handleChatTyping(KeyEvent e) {
        char keyChar = e.getKeyChar();

        // VK_BACK_SPACE is 8, the same value as the '\b' character a typed backspace delivers; on
        // empty text nothing is removed.
        if (keyChar == KeyEvent.VK_BACK_SPACE) {
            if (Player.chatText.length() > 0) {
                Player.chatText = Player.chatText.substring(0, Player.chatText.length() - 1);
            }
        } else {
            // Every other typed character, including letters bound to actions, is appended
            // unchanged.
            Player.chatText += keyChar;
        }
    }

    private void toggleInventory() {
        // While chat is open the inventory key only types its letter, since keyTyped appends it.
        if (!Player.showChat) {
            Player.showInv = !Player.showInv;
        }
    }

    private void toggleFireMode() {
        if (Player.showChat) return;
        Player.autoFire = !Player.autoFire;
        // Reports the new mode as a local chat line.
        GameCanvas.addLocalMessage(new ChatMessage("Fire mode: " + (Player.autoFire ? "AUTO" : "MANUAL")));
    }
}
