/*
 * Defines a fixed-stat sword styled by Element.ICE. It uses the same configureLegendary values as
 * PoisonSword and differs only in sprite and element.
 */
package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Element;
import com.dalravia.item.base.Sword;

public class IceSword extends Sword {

	public IceSword() {
		configureLegendary(20, 5, 50, Sprite.iceSword);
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
