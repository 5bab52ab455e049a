/*
 * Gives every axe the melee projectile sprite, the neutral particle color, and one
 * WhirlwindAbility instance that all axes share through a static field.
 */
package com.dalravia.item.base;

import com.dalravia.ability.SpecialAttack;
import com.dalravia.ability.WhirlwindAbility;
import com.dalravia.graphics.Sprite;

public abstract class Axe extends Weapon {
    private static final SpecialAttack SPECIAL = new WhirlwindAbility();
    @Override
    public Sprite getProjectileSprite() { return Sprite.MELEE_PROJECTILE; }
    @Override
    public int getParticleColor() { return NEUTRAL_PARTICLE_COLOR; }
    @Override
    public SpecialAttack getSpecialAttack() { return SPECIAL; }
}
