/*
 * Gives every dagger the melee projectile sprite, the neutral particle color, and one
 * RicochetKnivesAbility instance that all daggers share through a static field.
 */
package com.dalravia.item.base;

import com.dalravia.ability.RicochetKnivesAbility;
import com.dalravia.ability.SpecialAttack;
import com.dalravia.graphics.Sprite;

public abstract class Dagger extends Weapon {
    private static final SpecialAttack SPECIAL = new RicochetKnivesAbility();
    @Override
    public Sprite getProjectileSprite() { return Sprite.MELEE_PROJECTILE; }
    @Override
    public int getParticleColor() { return NEUTRAL_PARTICLE_COLOR; }
    @Override
    public SpecialAttack getSpecialAttack() { return SPECIAL; }
}
