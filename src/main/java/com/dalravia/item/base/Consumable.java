package com.dalravia.item.base;

import com.dalravia.entity.mob.Player;

/**
 * An {@link Item} that is used up from the inventory, e.g. a potion.
 */
public interface Consumable {

    /**
     * Applies the effect to the player and removes the item from the player's inventory.
     */
    void consume(Player player);
}
