/*
 * A loot drop that is tossed out with random velocity and bounces to rest with damping. It is
 * picked up when the main player's centre comes within 20 units on both axes. Pickup goes through
 * the player's inventory; if that succeeds, the drop is removed and, when the session is online,
 * reported to the run client. With one free slot left, non-consumable drops compete so that only
 * the nearest one in range is taken. The drop is removed once its age passes 5000 updates.
 */
package com.dalravia.entity;

import com.dalravia.entity.mob.Player;
import com.dalravia.graphics.Screen;
import com.dalravia.item.base.Consumable;
import com.dalravia.item.base.Item;
import com.dalravia.network.AppSession;
import com.dalravia.network.RunClient;

public class DroppedItem extends Entity {
    private Item item;
    private final int lifetime;
    private int age = 0;

    /**
     * drawX and drawY hold the moving position and are copied into x and y on each move. height
     * only lifts the sprite on screen and does not change x or y.
     */
    protected double drawX, drawY, height;
    protected double velocityX, velocityY, velocityZ;

    public DroppedItem(int x, int y, Item item) {
        this.x = x;
        this.y = y;
        this.drawX = x;
        this.drawY = y;
        lifetime = 5000;
        this.item = item;
        // nextGaussian is centred on 0 with a spread of 1. Height starts in [2, 3).
        velocityY = random.nextGaussian() + 3;
        velocityX = random.nextGaussian();
        velocityY = random.nextGaussian();
        height = random.nextFloat() + 2;
    }

    @Override
    public void update() {
        age = (age + 1) % Integer.MAX_VALUE;
        if (age > lifetime) remove();
        // Gravity: velocityZ loses 0.1 on each update and is the only vertical acceleration.
        velocityZ -= 0.1;
        Player p = level.getMainPlayer();
        if (isNearPlayer(p)) {
            if (!isOtherItemCloser(p)) {
                // If addItem returns false, the drop stays in the world and pickup is tried again
                // on later updates.
                if (p.getInventory().addItem(item)) {
                    if (!AppSession.isOffline()) {
                        RunClient.recordLoot(AppSession.getCurrentUser().getSessionId(),
                                AppSession.getCurrentRunId(),
                                item.getClass().getName(),
                                item.getTierValue());
                    }
                    remove();
                }
            }
        }
        bounce();
        move();
    }

    // with a single slot left, only the nearest non-consumable drop gets picked up
    private boolean isOtherItemCloser(Player p) {
        // Consumables, and any free-slot count other than exactly one, never block pickup.
        if (item instanceof Consumable) return false;
        if (p.getInventory().getFreeSlotCount() != 1) return false;
        double distanceToPlayer = distanceSquaredTo(p);
        for (Entity e : level.getEntities()) {
            if (e == this) continue;
            if (!(e instanceof DroppedItem)) continue;
            DroppedItem other = (DroppedItem) e;
            if (other.item instanceof Consumable) continue;
            if (!other.isNearPlayer(p)) continue;
            // The test is strictly closer, so two drops at equal distance both return false here.
            if (other.distanceSquaredTo(p) < distanceToPlayer) return true;
        }
        return false;
    }

    private double distanceSquaredTo(Player p) {
        double dx = p.getXCenter() - getCenterX();
        double dy = p.getYCenter() - getCenterY();
        return dx * dx + dy * dy;
    }

    /**
     * The bounds are strict, so a player centre exactly 20 units off on either axis is not near.
     */
    private boolean isNearPlayer(Player p) {
        double centerX = getCenterX();
        double centerY = getCenterY();
        return p.getXCenter() > centerX - 20 &&
                p.getXCenter() < centerX + 20 &&
                p.getYCenter() > centerY - 20 &&
                p.getYCenter() < centerY + 20;
    }

    private void bounce() {
        // bounce runs before move, so height can sit below 0 for one update before it is clamped.
        // On impact the vertical speed flips and keeps 55%, so −2.0 becomes 1.1. Horizontal speed
        // is also cut to 55%.
        if (height < 0) {
            height = 0;
            velocityZ *= -0.55;
            velocityX *= 0.55;
            velocityY *= 0.55;
        }
    }

    private void move() {
        drawX += velocityX;
        drawY += velocityY;
        // velocityZ drops by 0.1 each update, so height rises at first and then falls.
        height += velocityZ;
        x = drawX;
        y = drawY;
    }

    private double getCenterX() {
        return getX() + item.getSprite().getWidth() / 2;
    }

    private double getCenterY() {
        return getY() + item.getSprite().getHeight() / 2;
    }

    @Override
    public void render(Screen screen) {
        // The sprite is drawn 12 units left of drawX and raised by height, with both values
        // truncated to int.
        screen.drawSprite((int) drawX - 12, (int) drawY - (int) height, item.getSprite(), true);
    }
}
