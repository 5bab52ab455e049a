package com.dalravia.ability;

import com.dalravia.entity.mob.Player;
import com.dalravia.level.Level;

/**
 * Special attack of a weapon kind. One instance is shared by every weapon of
 * that kind, so it holds no per-player or per-weapon state: the player keeps
 * its own mana and cooldown and checks them against the values here.
 */
public abstract class SpecialAttack {

    private final int manaCost;
    private final int cooldownTicks;

    /**
     * @param name          the attack's name, e.g. "Dash Slash"; unused
     * @param manaCost      mana spent on each activation
     * @param cooldownTicks ticks (60 per second) before the next activation
     */
    protected SpecialAttack(String name, int manaCost, int cooldownTicks) {
        this.manaCost = manaCost;
        this.cooldownTicks = cooldownTicks;
    }

    /**
     * Fires the attack from the player: adds its projectiles or effects to the level.
     *
     * @param aimX  aim point x in level pixels
     * @param aimY  aim point y in level pixels
     * @param angle aim direction in radians, from the player towards the aim point
     */
    public abstract void activate(Player player, Level level, double aimX, double aimY, double angle);

    public int getManaCost() {
        return manaCost;
    }

    public int getCooldown() {
        return cooldownTicks;
    }
}
