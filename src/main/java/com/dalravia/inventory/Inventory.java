/*
 * Keeps items in one list: consumables stack per class up to 99 and use no slots, while every
 * other item takes one of 8 slots. addItem routes each item by whether it is a Consumable, and
 * isFull, getFreeSlotCount and getItemAt use the same split. Hover checks scale the panel's
 * base-coordinate position and slot grid by GameCanvas.scale before comparing with Mouse
 * coordinates. isPointOverPanel calls findHoveredSlot first, so a slot and the panel are never
 * reported as hovered together.
 */
package com.dalravia.inventory;

import com.dalravia.GameCanvas;
import com.dalravia.graphics.Sprite;
import com.dalravia.input.Mouse;
import com.dalravia.item.base.Consumable;
import com.dalravia.item.base.Item;

import java.util.ArrayList;

public class Inventory {
    /**
     * Every held item in insertion order; addMultiple can put the same reference in more than
     * once.
     */
    private ArrayList<Item> items;
    private int slotCount = 8;
    private int maxStackSize = 99;
    private int posX = 544, posY = 225; // inventory menu top-left corner
    private static final int BORDER = 2;
    /**
     * Distance between slot origins in base pixels; the hit box uses ICON_SIZE, so a narrow strip
     * between neighbouring slots belongs to none of them.
     */
    private static final int SLOT_SIZE = 36;
    private static final int ICON_SIZE = 32;

    public Inventory() {
        items = new ArrayList<>();
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public ArrayList<Item> getNonConsumables() {
        ArrayList<Item> nonConsumables = new ArrayList<>();
        for (Item item : items) {
            if (!(item instanceof Consumable)) {
                nonConsumables.add(item);
            }
        }
        return nonConsumables;
    }

    public ArrayList<Consumable> getConsumables() {
        ArrayList<Consumable> consumables = new ArrayList<>();
        for (Item item : items) {
            if (item instanceof Consumable) {
                consumables.add((Consumable) item);
            }
        }
        return consumables;
    }

    public int countItems(Class<? extends Item> type) {
        return (int) items.stream().filter(type::isInstance).count();
    }

    /**
     * Adds the same object amount times and stops at the first refusal without undoing earlier
     * adds: with 97 of one consumable class, amount 5 adds 2 and returns false. An amount of 0 or
     * less returns true.
     */
    public boolean addMultiple(Item item, int amount) {
        for (int i = 0; i < amount; i++) {
            if (!addItem(item)) {
                return false;
            }
        }
        return true;
    }

    public boolean addItem(Item item) {
        if (item instanceof Consumable) {
            // Stacks are counted by runtime class, including subclasses, so each consumable class
            // has its own limit of 99.
            if (countItems(item.getClass()) < maxStackSize) {
                items.add(item);
                return true;
            } else {
                return false;
            }
        } else {
            if (!isFull()) {
                items.add(item);
                return true;
            } else {
                return false;
            }
        }

    }

    public boolean isFull() {
        if (getFreeSlotCount() > 0) return false;
        return true;
    }

    public int getFreeSlotCount() {
        int nonConsumables = 0;
        for (Item item : items) {
            if (!(item instanceof Consumable)) {
                nonConsumables++;
            }
        }
        // Only non-consumables take slots: 8 slots holding 3 non-consumables and 50 consumables
        // leave 5 free.
        return slotCount - nonConsumables;
    }

    public void remove(Item item) {
        getItems().remove(item);
    }

    public void clear() {
        getItems().clear();
    }

    /**
     * slotNumber is 1-based over the non-consumables in insertion order; a number above their
     * count returns null.
     */
    public Item getItemAt(int slotNumber) {
        if (getNonConsumables().size() >= slotNumber) {
            return this.getNonConsumables().get(slotNumber - 1);
        } else {
            return null;
        }
    }

    public int getX() {
        return posX;
    }

    public int getY() {
        return posY;
    }

    /**
     * Moves the inventory panel by the given offsets, clamping to
     * keep the panel fully within the base game bounds.
     */
    public void moveBy(int dx, int dy) {
        // The panel sprite's size bounds the clamp, so moving left by 600 from x 544 stops at 0.
        int maxX = GameCanvas.getBaseWidth() - Sprite.INVENTORY_SLOT.getWidth();
        int maxY = GameCanvas.getBaseHeight() - Sprite.INVENTORY_SLOT.getHeight();
        posX = Math.max(0, Math.min(maxX, posX + dx));
        posY = Math.max(0, Math.min(maxY, posY + dy));
    }

    /**
     * Returns the number (0-8) of the first hovered inventory slot, -1 if no slot is hovered.
     * (R1: gameplay slots 1-4, R2: gameplay slots 5-8)
     */
    public int findHoveredSlot() {
        // Check R1: gameplay slots 1-4, R2: gameplay slots 5-8
        for (int slot = 0; slot <= 8; slot++) {
            if (isSlotHovered(slot)) {
                return slot;
            }
        }
        return -1;
    }

    public boolean isSlotHovered(int slot) {
        int row, col;
        // Slots 1-4 map to row 1 and slots 5-8 to row 2, columns 0-3 from left to right; 0 and any
        // other number use the top cell at row 0, column 0.
        switch (slot) {
            case 1 -> {
                col = 0;
                row = 1;
            }
            case 2 -> {
                col = 1;
                row = 1;
            }
            case 3 -> {
                col = 2;
                row = 1;
            }
            case 4 -> {
                col = 3;
                row = 1;
            }
            case 5 -> {
                col = 0;
                row = 2;
            }
            case 6 -> {
                col = 1;
                row = 2;
            }
            case 7 -> {
                col = 2;
                row = 2;
            }
            case 8 -> {
                col = 3;
                row = 2;
            }
            default -> {
                col = 0;
                row = 0;
            }
        }
        return isPointOverSlot(col, row);
    }

    /**
     * Transform baseX/Y to screen coords, then compare with the mouse position.
     * Additional offsets (BORDER, SLOT_SIZE, ICON_SIZE) are normalized to baseCoordinates
     */
    public boolean isPointOverSlot(int col, int row) {
        // Example: posX 544, col 1 and scale 2 give (544 + 2 + 36) * 2 = 1164, and the hit box
        // spans 1164 to 1228 inclusive.
        int slotX = (posX + BORDER + col * SLOT_SIZE) * GameCanvas.scale;
        int slotY = (posY + BORDER + row * SLOT_SIZE) * GameCanvas.scale;
        int size = ICON_SIZE * GameCanvas.scale;

        return Mouse.getX() >= slotX && Mouse.getX() <= slotX + size &&
                Mouse.getY() >= slotY && Mouse.getY() <= slotY + size;
    }

    /**
     * Returns true if the mouse is within the inventory panel
     */
    public boolean isPointOverPanel() {
        // Only highlight panel if no slot is hovered
        if (findHoveredSlot() >= 0) return false;

        // Uses the INVENTORY_SLOT sprite size, the same bounds that moveBy clamps against.
        int x = posX * GameCanvas.scale;
        int y = posY * GameCanvas.scale;
        int width = Sprite.INVENTORY_SLOT.getWidth() * GameCanvas.scale;
        int height = Sprite.INVENTORY_SLOT.getHeight() * GameCanvas.scale;

        return Mouse.getX() >= x && Mouse.getX() <= x + width &&
                Mouse.getY() >= y && Mouse.getY() <= y + height;
    }
}
