/*
 * Starts a ten-frame player dash along the aim angle that deals 2.5 times the equipped weapon's
 * damage, then shakes the screen.
 */
package com.dalravia.ability;

import com.dalravia.GameCanvas;
import com.dalravia.entity.mob.Player;
import com.dalravia.level.Level;

public class DashSlashAbility extends SpecialAttack {
    private static final int DASH_FRAMES = 10;
    private static final double DASH_SPEED = 12;
    private static final double DASH_DAMAGE_SCALE = 2.5;

    public DashSlashAbility() {
        super("Dash Slash", 25, 240);
    }

    @Override
    public void activate(Player player, Level level, double aimX, double aimY, double angle) {
        // Damage is rounded to the nearest int: weapon damage 7 gives 17.5, which rounds to 18.
        player.startDash(angle, DASH_FRAMES, DASH_SPEED, (int) Math.round(player.getEquippedWeapon().getDamage() * DASH_DAMAGE_SCALE));
        GameCanvas.addShake(3, 8);
    }
}
