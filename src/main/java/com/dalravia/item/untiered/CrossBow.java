/*
 * Defines a fixed-stat bow through configureLegendary, with its own item sprite and no overrides.
 */
package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Bow;

public class CrossBow extends Bow {

	public CrossBow() {
		configureLegendary(5, 5, 150, Sprite.crossBow);
	}
}
