/*
 * Builds a staff of a given tier by passing configureTiered the tier, the name "Staff", a profile
 * shared by all tiers and the sprite for that tier.
 */
package com.dalravia.item.staff;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Staff;
import com.dalravia.item.base.TieredWeaponProfile;

public class TieredStaff extends Staff {

	private static final Sprite[] SPRITES = {
			Sprite.staffTier1, Sprite.staffTier2, Sprite.staffTier3, Sprite.staffTier4, Sprite.staffTier5,
			Sprite.staffTier6, Sprite.staffTier7, Sprite.staffTier8, Sprite.staffTier9, Sprite.staffTier10 };

	private static final TieredWeaponProfile PROFILE =
			new TieredWeaponProfile(200, 6, 14, 250, 10, 5);

	public TieredStaff(int tier) {
		// Tier counts from 1, so tier n reads SPRITES[n - 1]; anything outside 1 to 10 throws
		// ArrayIndexOutOfBoundsException.
		configureTiered(tier, "Staff", PROFILE, SPRITES[tier - 1]);
	}
}
