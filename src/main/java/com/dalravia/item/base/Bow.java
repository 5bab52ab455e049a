/*
 * Gives every bow the arrow projectile sprite and the neutral particle color, and keeps a
 * HomingVolleyAbility in a static field, so all bows share one special-attack instance.
 */
package com.dalravia.item.base;

import com.dalravia.ability.HomingVolleyAbility;
import com.dalravia.ability.SpecialAttack;
import com.dalravia.graphics.Sprite;

public abstract class Bow extends Weapon {
    private static final SpecialAttack SPECIAL = new HomingVolleyAbility();
    // Bow-specific projectile sprite
    @Override
    public Sprite getProjectileSprite() { return Sprite.ARROW_PROJECTILE; }
    @Override
    public int getParticleColor() { return NEUTRAL_PARTICLE_COLOR; }
    @Override
    public SpecialAttack getSpecialAttack() { return SPECIAL; }
}
