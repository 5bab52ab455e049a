/*
 * Gives every staff the staff projectile sprite, its own particle color constant in place of the
 * neutral one, and one MeteorShowerAbility instance shared by all staffs.
 */
package com.dalravia.item.base;

import com.dalravia.ability.MeteorShowerAbility;
import com.dalravia.ability.SpecialAttack;
import com.dalravia.graphics.Sprite;

public abstract class Staff extends Weapon {
    private static final SpecialAttack SPECIAL = new MeteorShowerAbility();
    // Staff-specific projectile sprite
    @Override
    public Sprite getProjectileSprite() { return Sprite.STAFF_PROJECTILE; }
    @Override
    public int getParticleColor() { return -11179265; }
    @Override
    public SpecialAttack getSpecialAttack() { return SPECIAL; }
}
