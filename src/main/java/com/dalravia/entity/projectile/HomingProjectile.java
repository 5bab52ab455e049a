package com.dalravia.entity.projectile;

import com.dalravia.entity.mob.Mob;
import com.dalravia.graphics.Sprite;

/**
 * Steers toward the nearest valid mob within {@value #HOMING_RANGE} px, capped
 * at {@value #MAX_TURN_RATE} rad/tick so it curves but never turns instantly.
 * If no target is found it keeps its current heading.
 */
public class HomingProjectile extends BaseProjectile {
    private static final double MAX_TURN_RATE = 0.08;
    private static final int HOMING_RANGE = 180;

    private Mob target;
    private double heading;

    public HomingProjectile(double x, double y, double angle, Mob owner, Sprite sprite,
                            double speed, double range, int particleColor, int damage) {
        super(x, y, angle, owner, sprite, speed, range, particleColor, damage);
        this.heading = angle;
    }

    @Override
    public void update() {
        // A new target is only searched when the current one is gone or dead; a live target stays
        // locked even if another is nearer.
        if (target == null || target.isRemoved() || target.getHealth() <= 0) {
            target = findTarget(HOMING_RANGE);
        }
        if (target != null) {
            double want = Math.atan2(target.getY() - posY, target.getX() - posX);
            double turn = normalizeAngle(want - heading);
            // Clamped to 0.08 rad per tick, so a target 1 rad off takes about 13 ticks to line up.
            turn = Math.max(-MAX_TURN_RATE, Math.min(MAX_TURN_RATE, turn));
            // Turn toward the target, but never faster than the max rate, so even
            // a target directly behind doesn't flip it a full 180.
            heading = normalizeAngle(heading + turn);
            // Speed stays at the constructor value; only the direction and sprite change.
            setVelocity(heading, speed);
        }
        super.update();
    }

    /** Wraps an angle into {@code [-PI, PI]} so turns take the short way round. */
    private static double normalizeAngle(double angle) {
        while (angle > Math.PI) angle -= Math.PI * 2;
        while (angle < -Math.PI) angle += Math.PI * 2;
        return angle;
    }
}
