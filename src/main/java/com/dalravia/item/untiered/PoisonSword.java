/*
 * Defines a fixed-stat sword that delegates its projectile sprite and particle colour to
 * Element.POISON. Its configureLegendary values match IceSword exactly.
 */
package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Element;
import com.dalravia.item.base.Sword;

public class PoisonSword extends Sword {

	public PoisonSword() {
		configureLegendary(20, 5, 50, Sprite.poisonSword);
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
