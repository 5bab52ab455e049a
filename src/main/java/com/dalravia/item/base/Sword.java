/*
 * Gives every sword the melee projectile sprite, the neutral particle color, and one
 * DashSlashAbility instance that all swords share through a static field.
 */
package com.dalravia.item.base;

import com.dalravia.ability.DashSlashAbility;
import com.dalravia.ability.SpecialAttack;
import com.dalravia.graphics.Sprite;

public abstract class Sword extends Weapon {
    private static final SpecialAttack SPECIAL = new DashSlashAbility();
    @Override
    public Sprite getProjectileSprite() { return Sprite.MELEE_PROJECTILE; }
    @Override
    public int getParticleColor() { return NEUTRAL_PARTICLE_COLOR; }
    @Override
    public SpecialAttack getSpecialAttack() { return SPECIAL; }
}
