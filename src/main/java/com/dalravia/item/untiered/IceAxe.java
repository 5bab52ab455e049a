/*
 * Defines a fixed-stat axe styled by Element.ICE. It shares FireAxe's configureLegendary values
 * and differs only in sprite and element.
 */
package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Axe;
import com.dalravia.item.base.Element;

public class IceAxe extends Axe {

	public IceAxe() {
		configureLegendary(16, 5, 55, Sprite.iceAxe);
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
