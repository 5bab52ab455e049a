/*
 * Defines a fixed-stat staff configured through configureLegendary. It has its own item sprite,
 * its own projectile sprite and a fixed particle colour.
 */
package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Staff;

public class ElderStaff extends Staff {

	public ElderStaff() {
		configureLegendary(10, 5, 250, Sprite.elderStaff);
	}

	@Override
	public Sprite getProjectileSprite() {
		return Sprite.elderStaffProjectile;
	}

	@Override
	public int getParticleColor() {
		return 0xffff1f28;
	}
}
