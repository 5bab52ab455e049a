/*
 * Sets a standalone weapon's name and stats directly through setters instead of configureTiered or
 * configureLegendary, so its firerate keeps Weapon's field default of 0.
 */
package com.dalravia.item.base;

import com.dalravia.graphics.Sprite;

public class FireMageWeapon extends Weapon {
    public FireMageWeapon() {
        this.setName(this.getClass().getSimpleName());
        setParticleColor(-11179265);
        setRange(500.0);
        setSpeed(0.8);
        setDamage(5.0);
        setProjectileSprite(Sprite.FIRE_MAGE_PROJECTILE);
        setProjectileRotating(false);
    }

    @Override
    public int getParticleColor() {
        return -39168;
    }
}
