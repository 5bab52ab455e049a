/*
 * Defines a fixed-stat sword whose particle colour and projectile sprite are delegated to
 * Element.FIRE. Its configureLegendary values differ from the ice and poison swords.
 */
package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Element;
import com.dalravia.item.base.Sword;

public class FireSword extends Sword {

	public FireSword() {
		configureLegendary(15, 5, 75, Sprite.fireSword);
	}

	@Override
	public int getParticleColor() {
		return Element.FIRE.getParticleColor();
	}

	@Override
	public Sprite getProjectileSprite() {
		return Element.FIRE.getProjectileSprite();
	}
}
