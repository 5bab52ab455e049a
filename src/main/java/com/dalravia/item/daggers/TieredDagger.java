/*
 * Builds a dagger of a given tier. The constructor hands configureTiered a profile common to all
 * ten tiers and the sprite for the chosen tier.
 */
package com.dalravia.item.daggers;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Dagger;
import com.dalravia.item.base.TieredWeaponProfile;

public class TieredDagger extends Dagger {

	private static final Sprite[] SPRITES = {
			Sprite.daggerTier1, Sprite.daggerTier2, Sprite.daggerTier3, Sprite.daggerTier4, Sprite.daggerTier5,
			Sprite.daggerTier6, Sprite.daggerTier7, Sprite.daggerTier8, Sprite.daggerTier9, Sprite.daggerTier10 };

	private static final TieredWeaponProfile PROFILE =
			new TieredWeaponProfile(400, 7, 15, 35, 3, 5);

	public TieredDagger(int tier) {
		// Valid tiers are 1 to 10, mapping to SPRITES[0] through SPRITES[9]; other values throw
		// ArrayIndexOutOfBoundsException.
		configureTiered(tier, "Dagger", PROFILE, SPRITES[tier - 1]);
	}
}
