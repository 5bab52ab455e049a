/*
 * Defines a fixed-stat dagger that takes its projectile sprite and particle colour from
 * Element.ICE. Its configureLegendary values are identical to the fire and poison daggers.
 */
package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Dagger;
import com.dalravia.item.base.Element;

public class IceDagger extends Dagger {

	public IceDagger() {
		configureLegendary(7, 5, 45, Sprite.iceDagger);
	}

	@Override
	public Sprite getProjectileSprite() {
		return Element.ICE.getProjectileSprite();
	}

	@Override
	public int getParticleColor() {
		return Element.ICE.getParticleColor();
	}
}
