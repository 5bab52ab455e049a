/*
 * Defines a fixed-stat bow configured through configureLegendary, which also swaps in its own
 * projectile sprite.
 */
package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Bow;

public class VoidBow extends Bow {

	public VoidBow() {
		configureLegendary(10, 7, 100, Sprite.voidBow);
	}

	@Override
	public Sprite getProjectileSprite() {
		return Sprite.voidBowProjectile;
	}
}
