/*
 * Builds a sword of a given tier. configureTiered receives the tier, the name "Sword", a profile
 * that all tiers share and the sprite matching the tier.
 */
package com.dalravia.item.swords;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Sword;
import com.dalravia.item.base.TieredWeaponProfile;

public class TieredSword extends Sword {

	private static final Sprite[] SPRITES = {
			Sprite.swordTier1, Sprite.swordTier2, Sprite.swordTier3, Sprite.swordTier4, Sprite.swordTier5,
			Sprite.swordTier6, Sprite.swordTier7, Sprite.swordTier8, Sprite.swordTier9, Sprite.swordTier10 };

	private static final TieredWeaponProfile PROFILE =
			new TieredWeaponProfile(100, 10, 21, 50, 5, 5);

	public TieredSword(int tier) {
		// Expects tier 1 to 10, read as SPRITES[tier - 1]; other tiers throw
		// ArrayIndexOutOfBoundsException.
		configureTiered(tier, "Sword", PROFILE, SPRITES[tier - 1]);
	}
}
