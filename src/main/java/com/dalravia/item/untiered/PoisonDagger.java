/*
 * Defines a fixed-stat dagger whose projectile sprite and particle colour come from
 * Element.POISON. It is configured with the same legendary values as the fire and ice daggers.
 */
package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Dagger;
import com.dalravia.item.base.Element;

public class PoisonDagger extends Dagger {

	public PoisonDagger() {
		configureLegendary(7, 5, 45, Sprite.poisonDagger);
	}

	@Override
	public Sprite getProjectileSprite() {
		return Element.POISON.getProjectileSprite();
	}

	@Override
	public int getParticleColor() {
		return Element.POISON.getParticleColor();
	}
}
