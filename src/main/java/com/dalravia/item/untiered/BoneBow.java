/*
 * Defines a fixed-stat bow configured through configureLegendary, which also supplies its own
 * projectile sprite.
 */
package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Bow;

public class BoneBow extends Bow {

	public BoneBow() {
		configureLegendary(10, 5, 150, Sprite.boneBow);
	}

	@Override
	public Sprite getProjectileSprite() {
		return Sprite.boneBowProjectile;
	}
}
