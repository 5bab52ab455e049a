/*
 * Defines a tier-0 staff that is set up through individual setters instead of configureLegendary.
 * It is named after its own class, reuses the crossbow item sprite and has its own projectile
 * sprite; LootTable never lists it.
 */
package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Staff;

public class CollisionTest extends Staff {

	public CollisionTest() {
		setTier(0);
		setName(getClass().getSimpleName());
		setDamage(5);
		setSpeed(0.20);
		setRange(500);
		setFirerate(10);

		setSprite(Sprite.crossBow);
	}

	@Override
	public Sprite getProjectileSprite() {
		return Sprite.collisionTestProjectile;
	}

	@Override
	public int getParticleColor() {
		return 0xff000000;
	}
}
