package com.dalravia.item.base;

import com.dalravia.graphics.Sprite;

/**
 * {@link Item} is the superclass of everything a player can carry: weapons
 * and consumables.<br><br>
 * <p>
 * An item has a sprite (drawn in the inventory and on the ground), a name
 * and a tier. Tier 0 marks a legendary or untiered item.
 */
public abstract class Item {

    private Sprite sprite;
    private String name;
    private int tier;

    /**
     * Potions override this and return their fixed sprite instead of the field.
     */
    public Sprite getSprite() {
        return sprite;
    }

    public void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTier() {
        return tier;
    }

    public void setTier(int tier) {
        this.tier = tier;
    }

    /**
     * The tier as sent to RunClient; the same value as {@link #getTier()}.
     */
    public int getTierValue() {
        return getTier();
    }

    /**
     * Tooltip text. Each '|' starts a new line when Screen.drawItemPanel prints it.
     */
    public String getDisplayText() {
        return getName();
    }
}
