/*
 * Pairs each of three elements with a fixed particle color int and a projectile sprite. Both are
 * set once in the constructor and then read through getters.
 */
package com.dalravia.item.base;

import com.dalravia.graphics.Sprite;

public enum Element {
    FIRE(-34231, Sprite.FIRE_PROJECTILE),
    ICE(-10037505, Sprite.ICE_PROJECTILE),
    POISON(-11954632, Sprite.POISON_PROJECTILE);

    private final int particleColor;
    private final Sprite projectileSprite;

    Element(int particleColor, Sprite projectileSprite) {
        this.particleColor = particleColor;
        this.projectileSprite = projectileSprite;
    }

    public int getParticleColor() {
        return particleColor;
    }

    public Sprite getProjectileSprite() {
        return projectileSprite;
    }
}
