/*
 * Spawns a 2x2 particle that flies outward with random speed, falls under gravity, bounces off the
 * ground with damping and removes itself once its jittered lifetime runs out.
 */
package com.dalravia.entity.debris;

import com.dalravia.entity.Entity;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;

public class Debris extends Entity {

    private final Sprite sprite;
    private final int lifetime;
    private int age = 0;
    protected double posX, posY, height, velX, velY, velZ;

    public Debris(int x, int y, int life, int color) {
        this.x = x;
        this.y = y;
        posX = x;
        posY = y;
        // Jitters the lifetime by -10 to +9 ticks, so a life of 60 gives 50 to 69.
        lifetime = life + (random.nextInt(20) - 10);
        sprite = new Sprite(2, 2, color);
        velX = random.nextGaussian() + 1.8;
        if (velX < 0) {
            velX = 0.1;
        }
        velY = random.nextGaussian();
        height = random.nextFloat() + 2;
    }

    @Override
    public void update() {
        // Age wraps to 0 after lifetime + 1 updates, which triggers removal, but the rest of this
        // update still runs.
        age = (age + 1) % (lifetime + 1);
        if (age == 0) remove();
        velZ -= 0.1;
        if (height < 0) {
            height = 0;
            // Bounce: a downward speed of 1.0 becomes 0.55 upward, and horizontal speed keeps 40%.
            velZ *= -0.55;
            velX *= 0.4;
            velY *= 0.4;
        }
        posX += velX;
        posY += velY;
        height += velZ;

    }

    @Override
    public void render(Screen screen) {
        screen.drawSprite((int) posX - 12, (int) posY - (int) height, sprite, true);

    }

}
