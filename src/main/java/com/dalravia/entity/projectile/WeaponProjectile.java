/*
 * Straight-flying projectile. One constructor reads the sprite, speed, range, damage, rotation
 * flag and particle colour from the owner's equipped weapon, and the other takes them as
 * arguments. Each update checks the next step against walls (which spawns a burst and removes the
 * projectile) and then against mobs through level.attackArea (which removes it). It then moves by
 * a velocity that stays fixed for its whole life and removes itself once past range from the start
 * point. Rendering can spin the sprite in 45-degree steps.
 */
package com.dalravia.entity.projectile;

import com.dalravia.entity.Entity;
import com.dalravia.entity.effect.Burst;
import com.dalravia.entity.mob.Mob;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.item.base.Weapon;

public class WeaponProjectile extends Entity {

    private static final int SMALL_SPRITE_SIZE = 16;

    private static final int SMALL_OFFSET = 12;
    private static final int LARGE_OFFSET = 24;

    protected double posX, posY, startX, startY, velX, velY, angle, rotation;
    protected Sprite sprite;
    protected final Sprite baseSprite;
    protected final double speed, range, damage;
    protected final boolean rotates;
    protected final int particleColor;
    protected final Mob owner;
    /**
     * Counts render calls, not updates, and a spin happens every 301 renders because of the
     * post-decrement.
     */
    protected int rotateCooldown = 300;

    public WeaponProjectile(double x, double y, double angle, Mob owner) {
        this.owner = owner;
        final Weapon weapon = owner.getEquippedWeapon();
        baseSprite = weapon.getProjectileSprite();
        rotates = weapon.isProjectileRotating();
        // Shifts the spawn point a quarter of the sprite's size right and up, while startX/startY
        // keep the unshifted point, so range is measured from (x, y).
        posX = x + weapon.getProjectileSprite().getWidth() / 4;
        posY = y - weapon.getProjectileSprite().getHeight() / 4;
        startX = x;
        startY = y;
        this.angle = angle;
        particleColor = weapon.getParticleColor();
        range = weapon.getRange();
        speed = weapon.getSpeed();
        damage = weapon.getDamage();
        sprite = Sprite.rotate(weapon.getProjectileSprite(), this.angle);
        velX = speed * Math.cos(this.angle);
        velY = speed * Math.sin(this.angle);
    }

    /**
     * Builds a generic projectile from a raw sprite (no owner weapon), carrying
     * speed, range and particle colour. Its own damage is zero and it never rotates.
     */
    protected WeaponProjectile(double x, double y, double angle, Mob owner, Sprite sprite,
                               double speed, double range, int particleColor) {
        this.owner = owner;
        this.baseSprite = sprite;
        this.rotates = false;
        posX = x;
        posY = y;
        startX = x;
        startY = y;
        this.angle = angle;
        this.particleColor = particleColor;
        this.range = range;
        this.speed = speed;
        this.damage = 0;
        this.sprite = Sprite.rotate(sprite, this.angle);
        this.velX = speed * Math.cos(this.angle);
        this.velY = speed * Math.sin(this.angle);
    }

    public Sprite getSprite() {
        return sprite;
    }

    @Override
    public void update() {
        // remove() doesn't end this method, so a projectile that hits still moves once more this
        // tick; one stopped by a wall hurts nothing behind it.
        if (level.collides(posX, posY, velX, velY, getSprite().getWidth())) {
            level.addEntity(new Burst((int) posX, (int) posY, 45, 25, level, particleColor));
            remove();
        } else if (level.attackArea(posX, posY, velX, velY, getSprite().getWidth(), owner)) {
            remove();
        }
        move();
    }

    protected void move() {
        posX += velX;
        posY += velY;

        // Checked after each move: with no spawn shift, range 100 at speed 30 is removed on the
        // fourth move, at 120 px.
        if (distanceTraveled() > range) {
            remove();
        }
    }

    private double distanceTraveled() {
        return Math.sqrt(Math.abs((startX - posX) * (startX - posX) + (startY - posY) * (startY - posY)));
    }

    @Override
    public void render(Screen screen) {
        if (rotates && rotateCooldown-- <= 0) {
            rotation += 45;
            // Rotates the base sprite by the accumulated total angle instead of re-rotating the
            // already rotated sprite.
            this.sprite = Sprite.rotate(baseSprite, angle + Math.toRadians(rotation));
            rotateCooldown = 300;
        }

        // Sprites exactly 16 px wide are drawn 12 px left of the position and all others 24 px
        // left, with every sprite drawn 2 px up.
        final int offset = this.sprite.getWidth() == SMALL_SPRITE_SIZE ? SMALL_OFFSET : LARGE_OFFSET;
        screen.drawEntitySprite((int) posX - offset, (int) posY - 2, this);
    }
}
