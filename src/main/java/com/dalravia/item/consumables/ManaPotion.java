/*
 * Defines a potion that, when consumed, adds restoreValue mana and then leaves the player's
 * inventory. Outside offline mode it reports the discard with session id, run id, class name and
 * tier value.
 */
package com.dalravia.item.consumables;

import com.dalravia.graphics.Sprite;
import com.dalravia.entity.mob.Player;
import com.dalravia.item.base.Consumable;
import com.dalravia.item.base.Item;
import com.dalravia.network.AppSession;
import com.dalravia.network.RunClient;

public class ManaPotion extends Item implements Consumable {

	/**
	 * Feeds both addMana and the tooltip, so a change here updates both.
	 */
	private int restoreValue = 25;

	@Override
	public Sprite getSprite() {
		return Sprite.MANA_POTION;
	}

	@Override
	public void consume(Player player) {
		// Mana is granted before removal, the reverse of HealthPotion's order.
		player.addMana(restoreValue);
		player.getInventory().remove(this);
		// Reports the used item to the server while no run is active.
		if (!AppSession.isOffline()) {
			RunClient.recordDiscard(AppSession.getCurrentUser().getSessionId(),
					AppSession.getCurrentRunId(), getClass().getName(), getTierValue());
		}
	}

	@Override
	public String getDisplayText() {
		return "Mana Potion|----------------|Restores " + restoreValue + " MP on use|----------------";
	}
}
