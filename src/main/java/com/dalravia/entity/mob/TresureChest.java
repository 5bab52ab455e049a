package com.dalravia.entity.mob;

import com.dalravia.entity.DroppedItem;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.graphics.SpriteSheet;
import com.dalravia.item.base.Item;
import com.dalravia.item.base.Weapon;
import com.dalravia.item.loot.LootTable;
import com.dalravia.session.Session;

import java.util.Random;

/**
 * TresureChest - a stationary mob that contains loot.
 *
 * <p>A chest has two pieces of identity, each rolled independently:
 * <ul>
 *   <li><b>Frame</b> — {@link Frame#BROWN}, {@link Frame#SILVER}, or {@link Frame#GOLD}
 *       (70% / 25% / 5%). It scales the chest's health and is passed to the loot roll.</li>
 *   <li><b>Tier</b> — an integer 1-10, rolled <i>front-biased</i> (tier 1 most likely, tier 10
 *       least). It scales the chest's health and regeneration and is passed to the loot
 *       roll.</li>
 * </ul>
 *
 * <p>The sprite is picked by frame (row) and tier (column), with a closed and an open variant.
 * While closed, a label with the frame and tier is drawn above the chest.
 *
 * <p>The chest regenerates {@value #REGEN_DPS_FRACTION} of its tier's DPS per second. When its
 * health reaches 0 it opens and drops its loot at its position.
 */
public class TresureChest extends Mob {

    /** Lowest chest tier. */
    private static final int MIN_TIER = 1;

    /** Highest chest tier. */
    private static final int MAX_TIER = 10;

    /** Fraction of a tier's DPS ({@link Weapon#tierDps}) the chest regenerates each second. */
    private static final double REGEN_DPS_FRACTION = 0.6;

    /** How often chest regen heals, in ticks (60 ticks = 1 second). */
    private static final int REGEN_PULSE_TICKS = 15;

    /**
     * Declaration order matters, because spriteFor uses ordinal() to pick sprite rows. Reordering
     * these constants moves every chest's sprite.
     */
    public enum Frame {
        BROWN,
        SILVER,
        GOLD
    }

    private static final Random random = new Random();

    private final Frame frame;
    private final int tier;

    /** True once the chest has been cracked open. */
    private boolean opened = false;

    private final Sprite closedSprite;
    private final Sprite openSprite;

    /** Ticks since the last regen pulse. */
    private int regenPulseCounter = 0;

    public TresureChest(int tileX, int tileY, Frame frame, int tier) {
        // Health is computed from the tier as passed in; the clamp below applies only to the
        // stored tier and the sprites.
        super(maxHealthFor(frame, tier));
        this.x = (tileX << 5) + 16;
        this.y = (tileY << 5) + 16;
        this.frame = frame;
        // The tier is clamped to 1..10, so 0 becomes 1 and 15 becomes 10. This keeps the sprite
        // column within 0..9.
        this.tier = Math.max(MIN_TIER, Math.min(MAX_TIER, tier));
        this.closedSprite = spriteFor(frame, this.tier, false);
        this.openSprite = spriteFor(frame, this.tier, true);
        setSprite(closedSprite);
    }

    public TresureChest(int tileX, int tileY) {
        this(tileX, tileY, rollFrame(), rollTier());
    }

    /**
     * Builds the sprite for a frame + tier. Rows are grouped by frame (closed/open pairs:
     * {@link Frame#BROWN} 0-1, {@link Frame#SILVER} 2-3, {@link Frame#GOLD} 4-5) and columns
     * are the tier minus one.
     */
    private static Sprite spriteFor(Frame frame, int tier, boolean open) {
        // For example, an open SILVER chest (ordinal 1) uses row 1 * 2 + 1 = 3.
        int row = frame.ordinal() * 2 + (open ? 1 : 0);
        return new Sprite(32, tier - 1, row, SpriteSheet.TREASURES_32);
    }


    /**
     * Chest max health: the tier's DPS times a per-frame factor (brown 3, silver 6, gold 10)
     * times 0.4.
     */
    private static int maxHealthFor(Frame frame, int tier) {
        double frameFactor;
        switch (frame) {
            case SILVER:
                frameFactor = 6.0;
                break;
            case GOLD:
                frameFactor = 10.0;
                break;
            default:
                frameFactor = 3.0;
                break;
        }
        // The factor scales by 0.4, giving brown 1.2, silver 2.4 and gold 4.0 times the DPS. A
        // tier DPS of 50 gives a silver chest 120 HP.
        return (int) Math.round(Weapon.tierDps(tier) * (frameFactor * 0.4));
    }

    /** Regeneration rate (HP/sec) for this chest: a fraction of its tier's DPS. */
    private double regenPerSecond() {
        return Weapon.tierDps(tier) * REGEN_DPS_FRACTION;
    }

    /** Rolls a frame: 70% {@link Frame#BROWN}, 25% {@link Frame#SILVER}, 5% {@link Frame#GOLD}. */
    private static Frame rollFrame() {
        // Rolls of 1-70 give BROWN, 71-95 give SILVER and 96-100 give GOLD.
        int roll = random.nextInt(100) + 1; // 1-100
        if (roll <= 70) return Frame.BROWN;
        if (roll <= 95) return Frame.SILVER;
        return Frame.GOLD;
    }

    /** Rolls a tier 1-10 with front-biased weights (weight = {@code 11 - tier}): tier 1 most
     *  likely, tier 10 least. */
    private static int rollTier() {
        int totalWeight = 0;
        // The weights run 10 + 9 + ... + 1 = 55. Tier 1 takes picks 1-10 (10/55) and tier 10 takes
        // pick 55 only (1/55).
        for (int t = MIN_TIER; t <= MAX_TIER; t++) totalWeight += 11 - t;
        int pick = random.nextInt(totalWeight) + 1;
        for (int t = MIN_TIER; t <= MAX_TIER; t++) {
            int weight = 11 - t;
            if (pick <= weight) return t;
            pick -= weight;
        }
        // Reached only if the loop falls through, which the weights summing to totalWeight
        // prevent.
        return MIN_TIER;
    }

    private String getDisplayName() {
        return frame.name() + " CHEST T" + tier;
    }

    private int getLabelColor() {
        switch (frame) {
            case SILVER: return 0xFFC0C8D8; // Silver
            case GOLD:   return 0xFFFFEE88; // Gold
            case BROWN:
            default:     return 0xFFC97A3D; // Brown / Bronze
        }
    }

    /** @return this chest's material frame. */
    public Frame getFrame() {
        return frame;
    }

    /** @return this chest's tier 1-10. */
    public int getChestTier() {
        return tier;
    }

    @Override
    public void update() {
        super.update();

        // Once opened, the chest neither regenerates nor drops loot again.
        if (opened) return; // an opened chest has nothing left to simulate

        regenPulseCounter++;
        if (regenPulseCounter >= REGEN_PULSE_TICKS) {
            regenPulseCounter = 0;
            // Each pulse heals a quarter second's worth of regen. 10 HP/s gives round(2.5) = 3.
            // Rates below 2 HP/s round to 0, so they never heal.
            int healAmount = (int) Math.round(regenPerSecond() * REGEN_PULSE_TICKS / 60.0);
            if (healAmount > 0) addHealth(healAmount);
        }

        // A chest reduced to 0 HP is cracked open: mark it opened and scatter its loot at its
        // position.
        if (getHealth() <= 0) {
            // Regen runs before this check, so on a pulse tick a chest at 0 HP is healed before it
            // is tested. Setting opened first makes the loot drop only once.
            opened = true;
            Session.incrementChestsCracked();
            for (Item item : LootTable.rollLoot(frame, tier)) {
                level.addEntity(new DroppedItem((int) x, (int) y, item));
            }
        }
    }

    @Override
    public void render(Screen screen) {
        setSprite(opened ? openSprite : closedSprite);
        super.render(screen);
        if (!opened) {
            // The label sits 12 pixels above the top of the sprite.
            screen.drawText((int) x, (int) y - getSprite().getHeight() / 2 - 12, getDisplayName(), getLabelColor());
        }
    }
}
