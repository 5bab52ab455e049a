package com.dalravia.item.untiered;

import com.dalravia.graphics.Sprite;
import com.dalravia.ability.BulletBloomAbility;
import com.dalravia.ability.SpecialAttack;
import com.dalravia.item.base.Staff;

import java.util.Random;

/**
 * A guitar: a slow staff whose notes are rotating projectiles, with the
 * bullet bloom special attack.
 */
public class MagicGuitar extends Staff {

	/**
	 * A single static instance is shared by every guitar, so it must not hold per-weapon state.
	 */
	private static final SpecialAttack SPECIAL = new BulletBloomAbility();

	public MagicGuitar() {
		// One of two staff specials, so it gets 1/10 of special rolls.
		configureLegendary(10, 1, 1000, Sprite.magicGuitar);
	}

	@Override
	public Sprite getProjectileSprite() {
		// Picks one of the three note sprites at random for every shot.
		int tone = new Random().nextInt(3) + 1;
		// The +1 makes tone 1..3, so the else branch is tone 3.
		if (tone == 1) {
			return Sprite.guitarNote1;
		} else if (tone == 2) {
			return Sprite.guitarNote2;
		} else {
			return Sprite.guitarNote3;
		}
	}

	@Override
	public int getParticleColor() {
		return 0xffffffff;
	}

	/** Guitar notes are drawn as rotating sprites. */
	@Override
	public boolean isProjectileRotating() {
		return true;
	}

	@Override
	public SpecialAttack getSpecialAttack() {
		return SPECIAL;
	}
}
