/*
 * Keeps one key code per rebindable action in a static map keyed by the KeyBinding enum, filled
 * when the class loads from the stored Settings value under each action's property name, or else
 * from the action's default. getKeyCode reads the map, setKeyCode changes only the in-memory
 * entry, and saveBindings writes every current code back through Settings as a decimal string.
 */
package com.dalravia.input;

import com.dalravia.session.Settings;

import java.awt.event.KeyEvent;
import java.util.EnumMap;
import java.util.Map;
import java.util.Properties;

public class KeyBindings {

    private static final Settings settings = new Settings();
    private static final Map<KeyBinding, Integer> bindings = new EnumMap<>(KeyBinding.class);

    static {
        // Static initializers run in textual order, so this block must stay below the settings and
        // bindings fields it uses.
        loadBindings();
    }

    public enum KeyBinding {
        UP("key.up", KeyEvent.VK_W),
        DOWN("key.down", KeyEvent.VK_S),
        LEFT("key.left", KeyEvent.VK_A),
        RIGHT("key.right", KeyEvent.VK_D),
        SPRINT("key.sprint", KeyEvent.VK_SHIFT),
        DEBUG("key.debug", KeyEvent.VK_F1),
        INVENTORY("key.inventory", KeyEvent.VK_I),
        INTERACT("key.interact", KeyEvent.VK_C),
        CHAT("key.chat", KeyEvent.VK_ENTER),
        USE_HEALTH_POTION("key.useHealthPotion", KeyEvent.VK_F),
        USE_MANA_POTION("key.useManaPotion", KeyEvent.VK_V),
        TOGGLE_FIRE_MODE("key.toggleFireMode", KeyEvent.VK_M);

        final String propertyName;
        final int defaultKey;

        KeyBinding(String propertyName, int defaultKey) {
            this.propertyName = propertyName;
            this.defaultKey = defaultKey;
        }
    }

    public static int getKeyCode(KeyBinding binding) {
        return bindings.get(binding);
    }

    public static void setKeyCode(KeyBinding binding, int keyCode) {
        bindings.put(binding, keyCode);
    }

    public static void loadBindings() {
        for (KeyBinding binding : KeyBinding.values()) {
            String value = settings.get(binding.propertyName);
            // A stored value that is not a decimal integer makes parseInt throw
            // NumberFormatException, which during class loading aborts initialization of
            // KeyBindings.
            bindings.put(binding, value != null ? Integer.parseInt(value) : binding.defaultKey);
        }
    }

    public static void saveBindings() {
        Properties properties = new Properties();
        for (KeyBinding binding : KeyBinding.values()) {
            properties.setProperty(binding.propertyName, String.valueOf(getKeyCode(binding)));
        }
        settings.save(properties);
    }
}
