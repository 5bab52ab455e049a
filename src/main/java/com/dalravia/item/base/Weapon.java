package com.dalravia.item.base;

import com.dalravia.ability.SpecialAttack;
import com.dalravia.graphics.Sprite;

import java.util.Locale;

/**
 * {@link Weapon} is a superclass of every weapon (or weapon template)
 * in the game.<br><br>
 * <p>
 * All weapons, common to the template {@link Weapon},
 * have fields for many of their characteristics (DMG,
 * Firerate, Projectile Speed, Range, on-hit status effects, etc.)<br><br>
 * <p>
 * Most if not all of the fields here are settable, so you can modify them
 * on your weapon subclass, using its constructor.
 * (the subclasses of this class define the actual, final weapons that are in the game)<br><br>
 * <p>
 * This abstract class also defines a few constants and methods (such as tierDamage)
 * used when creating new weapons in case it's either a part of a tiered weapon family
 * or a singular legendary weapon.
 */
public abstract class Weapon extends Item {

    // Common particle/attack color for non-elemental or secondary effects
    protected static final int NEUTRAL_PARTICLE_COLOR = 0xFF808080;

    // === Legendary Weapon Derivation ===
    // All legendary weapons share 3 parameters; firerate and damage are layered
    // over this DPS. Legendaries at firerate 60 (one shot a second) produce 80 DMG per projectile.
    public static final double LEGENDARY_DPS = 80.0;

    /**
     * DPS for a given tier (1-10).
     * Uses unclamped formula: DPS = (5 + 0.6*tier) * 60 / (21-tier).
     */
    public static double tierDps(int tier) {
        // Tier 1 gives 5.6*60/20 = 16.8 and tier 10 gives 11*60/11 = 60. Tier 21 divides by zero
        // and yields Infinity rather than throwing, and higher tiers turn negative.
        return (5 + 0.6 * tier) * 60.0 / (21 - tier);
    }

    /**
     * Damage per projectile for a weapon template tier (1-10).
     */
    public static double tierDamage(int tier, int firerate) {
        // Damage scales linearly with firerate for a fixed tier DPS. Example: tier 10 at firerate
        // 30 gives 60*30/60 = 30; tier 1 at firerate 60 gives 16.8.
        return tierDps(tier) * firerate / 60.0;
    }

    /**
     * Damage per projectile for a legendary weapon with the given firerate.
     * DPS is locked at 80, so higher firerate = more damage per projectile.
     * At firerate 60: DMG = 80. At firerate 10: DMG = 13.33.
     */
    public static double legendaryDamage(int firerate) {
        return LEGENDARY_DPS * firerate / 60.0;
    }

    /**
     * Special attack of this weapon, or null if it has none.
     */
    public SpecialAttack getSpecialAttack() {
        return null;
    }

    // Shared by weapons in a tiered family.
    // Derives all stats from the tier via the formulas above -- subclasses
    // call this in their constructor.
    protected final void configureTiered(int tier, String classSuffix, TieredWeaponProfile profile, Sprite sprite) {
        // Firerate is read once and used for both setFirerate and the damage formula, so the two
        // stay consistent. The name comes out like "T3Axe".
        setId(profile.idForTier(tier));
        setTier(tier);
        setName("T" + tier + classSuffix);
        int firerate = profile.firerateForTier(tier);
        setFirerate(firerate);
        setDamage(tierDamage(tier, firerate));
        setSpeed(profile.getSpeed());
        setRange(profile.rangeForTier(tier));
        setSprite(sprite);
    }

    protected final void configureLegendary(int firerate, double speed, double range, Sprite sprite) {
        // Tier 0 marks a legendary, so its display text reads "Rarity 0".
        setTier(0);
        setName(getClass().getSimpleName());
        setFirerate(firerate);
        // Example: firerate 30 gives 80*30/60 = 40 damage per projectile.
        setDamage(legendaryDamage(firerate));
        setSpeed(speed);
        setRange(range);
        setSprite(sprite);
    }

    private int id;
    private double damage;
    private double range;
    private double speed;
    private double firerate;
    private Sprite projectileSprite;
    // When false, the projectile texture is never rotated by travel direction.
    private boolean projectileRotating = false;
    private int particleColor;

    /**
     * On-hit poison status applied to enemies hit by this weapon's projectiles:
     * duration in ticks and damage per tick.
     */
    private int onHitPoisonTicks;
    private int onHitPoisonDamage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getDamage() {
        return damage;
    }

    public void setDamage(double damage) {
        this.damage = damage;
    }

    public double getRange() {
        return range;
    }

    public void setRange(double range) {
        this.range = range;
    }

    public Sprite getProjectileSprite() {
        return projectileSprite;
    }

    public void setProjectileSprite(Sprite projectileSprite) {
        this.projectileSprite = projectileSprite;
    }

    public int getParticleColor() {
        return particleColor;
    }

    public void setParticleColor(int particleColor) {
        this.particleColor = particleColor;
    }

    public double getSpeed() {
        return speed;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public double getFirerate() {
        return firerate;
    }

    public void setFirerate(double firerate) {
        this.firerate = firerate;
    }

    /**
     * Both values stay 0 until this is called.
     */
    public void setOnHitPoison(int poisonTicks, int poisonDamage) {
        this.onHitPoisonTicks = poisonTicks;
        this.onHitPoisonDamage = poisonDamage;
    }

    public int getOnHitPoisonTicks() {
        return onHitPoisonTicks;
    }

    public int getOnHitPoisonDamage() {
        return onHitPoisonDamage;
    }

    public boolean isProjectileRotating() {
        return projectileRotating;
    }

    public void setProjectileRotating(boolean projectileRotating) {
        this.projectileRotating = projectileRotating;
    }

    @Override
    public String getDisplayText() {
        // Entries are joined by '|' characters, and numeric stats go through fmtStat.
        return getName() +
                "|- - - - - - - - " +
                "|Rarity " + getTier() +
                "|Damage " + fmtStat(getDamage()) +
                "|Firerate " + fmtStat(getFirerate()) +
                "|Speed " + fmtStat(getSpeed()) +
                "|Range " + fmtStat(getRange()) +
                "|- - - - - - - - ";
    }

    // One decimal place, locale-safe (no comma decimal separator on EU systems).
    private static String fmtStat(double value) {
        // Rounds to one decimal, e.g. 16.8 gives "16.8" and 13.333 gives "13.3".
        return String.format(Locale.US, "%.1f", value);
    }
}
