/*
 * Builds a bow of a given tier by passing configureTiered the tier, the base name, one profile
 * shared by every tier and that tier's sprite.
 */
package com.dalravia.item.bows;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Bow;
import com.dalravia.item.base.TieredWeaponProfile;

public class TieredBow extends Bow {

	private static final Sprite[] SPRITES = {
			Sprite.bowTier1, Sprite.bowTier2, Sprite.bowTier3, Sprite.bowTier4, Sprite.bowTier5,
			Sprite.bowTier6, Sprite.bowTier7, Sprite.bowTier8, Sprite.bowTier9, Sprite.bowTier10 };

	private static final TieredWeaponProfile PROFILE =
			new TieredWeaponProfile(300, 6, 14, 150, 10, 5);

	public TieredBow(int tier) {
		// Tier is 1-based: tier 1 takes SPRITES[0] and tier 10 takes SPRITES[9]; any value outside
		// 1 to 10 throws ArrayIndexOutOfBoundsException.
		configureTiered(tier, "Bow", PROFILE, SPRITES[tier - 1]);
	}
}
