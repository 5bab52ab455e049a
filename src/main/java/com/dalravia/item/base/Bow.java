package com.dalravia.item.base;

import com.dalravia.ability.HomingVolleyAbility;
import com.dalravia.ability.SpecialAttack;
import com.dalravia.graphics.Sprite;

public abstract class Bow extends Weapon {
    // Bow-specific projectile sprite
    private static final SpecialAttack SPECIAL = new HomingVolleyAbility();
    @Override
    public Sprite getProjectileSprite() { return Sprite.ARROW_PROJECTILE; }
    /**
     * -8355712 equals Weapon.NEUTRAL_PARTICLE_COLOR as a signed int.
     */
    @Override
    public int getParticleColor() { return -8355712; }
    @Override
    public SpecialAttack getSpecialAttack() { return SPECIAL; }
}
