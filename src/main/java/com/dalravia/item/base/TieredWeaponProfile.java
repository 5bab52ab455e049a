package com.dalravia.item.base;

/**
 * Per-tier stats of one tiered weapon family (swords, bows, ...). One instance
 * is shared by every tier of the family; {@link Weapon#configureTiered} asks it
 * for the values of one tier (1-10).<br><br>
 * <p>
 * The fire rate is the delay between shots in ticks. It starts at
 * {@code baseFirerate - tier} (the swords' 21 - tier is the same term that
 * {@link Weapon#tierDps} uses unclamped) and is clamped at the family's fastest
 * rate: tiered axes and daggers end at their legendaries' 16 and 7.
 */
public class TieredWeaponProfile {

    private final int idBase;
    private final int minFirerate;
    private final int baseFirerate;
    private final double baseRange;
    private final double rangeStep;
    private final double speed;

    /**
     * @param idBase       id of the family; tier n gets idBase + n (swords 101-110)
     * @param minFirerate  fastest fire rate (fewest ticks between shots) any tier reaches
     * @param baseFirerate fire rate at tier 0; each tier takes one tick off it
     * @param baseRange    range of tier 1, in pixels
     * @param rangeStep    range added per tier above 1
     * @param speed        projectile speed, the same for every tier
     */
    public TieredWeaponProfile(int idBase, int minFirerate, int baseFirerate,
                               double baseRange, double rangeStep, double speed) {
        this.idBase = idBase;
        this.minFirerate = minFirerate;
        this.baseFirerate = baseFirerate;
        this.baseRange = baseRange;
        this.rangeStep = rangeStep;
        this.speed = speed;
    }

    public int idForTier(int tier) {
        return idBase + tier;
    }

    /**
     * Bow tier 1 gives 13 and tiers 8-10 give 6; sword tier 10 gives 11.
     */
    public int firerateForTier(int tier) {
        return Math.max(minFirerate, baseFirerate - tier);
    }

    /**
     * Bow tier 1 gives 150, tier 10 gives 240.
     */
    public double rangeForTier(int tier) {
        return baseRange + rangeStep * (tier - 1);
    }

    public double getSpeed() {
        return speed;
    }
}
