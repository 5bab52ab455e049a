/*
 * Defines a potion that, when consumed, removes itself from the player's inventory and adds
 * restoreValue health. Unless the session is offline, it then reports the discard to RunClient
 * with the session id, run id, class name and tier value.
 */
package com.dalravia.item.consumables;

import com.dalravia.graphics.Sprite;
import com.dalravia.entity.mob.Player;
import com.dalravia.item.base.Consumable;
import com.dalravia.item.base.Item;
import com.dalravia.network.AppSession;
import com.dalravia.network.RunClient;

public class HealthPotion extends Item implements Consumable {

	/**
	 * One value drives both the heal and the tooltip, so the two stay in step when it changes.
	 */
	private final int restoreValue = 25;

	@Override
	public Sprite getSprite() {
		return Sprite.HEALTH_POTION;
	}

	@Override
	public void consume(Player player) {
		player.getInventory().remove(this);
		player.addHealth(restoreValue);
		// Reports the used item to the server while no run is active.
		if (!AppSession.isOffline()) {
			RunClient.recordDiscard(AppSession.getCurrentUser().getSessionId(),
					AppSession.getCurrentRunId(), getClass().getName(), getTierValue());
		}
	}

	@Override
	public String getDisplayText() {
		// Segments are separated by '|'; the restore amount is built into the text from
		// restoreValue.
		return "Health Potion|----------------|Restores " + restoreValue + " HP on use|----------------";
	}
}
