/*
 * Turns a chest frame and a tier into a list of items. rollLoot looks up the frame's profile,
 * makes one independent weapon roll per chance, and hands each success to rollWeapon. rollWeapon
 * chooses either a named special or a tiered weapon near the tier. rollLoot then appends potions.
 * One static Random serves every roll in this class.
 */
package com.dalravia.item.loot;

import com.dalravia.entity.mob.TresureChest;
import com.dalravia.item.axes.TieredAxe;
import com.dalravia.item.base.Item;
import com.dalravia.item.bows.TieredBow;
import com.dalravia.item.consumables.HealthPotion;
import com.dalravia.item.consumables.ManaPotion;
import com.dalravia.item.daggers.TieredDagger;
import com.dalravia.item.staff.TieredStaff;
import com.dalravia.item.swords.TieredSword;
import com.dalravia.item.untiered.BoneBow;
import com.dalravia.item.untiered.CrossBow;
import com.dalravia.item.untiered.ElderStaff;
import com.dalravia.item.untiered.FireAxe;
import com.dalravia.item.untiered.FireDagger;
import com.dalravia.item.untiered.FireSword;
import com.dalravia.item.untiered.IceAxe;
import com.dalravia.item.untiered.IceDagger;
import com.dalravia.item.untiered.IceSword;
import com.dalravia.item.untiered.MagicGuitar;
import com.dalravia.item.untiered.PoisonDagger;
import com.dalravia.item.untiered.PoisonSword;
import com.dalravia.item.untiered.VoidBow;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.IntFunction;
import java.util.function.Supplier;

/**
 * Loot roller. Each chest frame declares a drop profile - how many weapon
 * rolls it earns, how often a roll lands a special (named) weapon and how
 * many potions it gives. The weapon category is picked at random; tiered
 * weapons land within one tier of the requested tier.
 */
public class LootTable {

	private static final int MIN_TIER = 1;
	private static final int MAX_TIER = 10;

	/** probabilities describe weapon rolls: the frame grants one roll per entry. */
	private static final class FrameProfile {
		/**
		 * One independent roll per entry, each a probability in [0, 1]; {1.0, 0.60} means a sure
		 * weapon plus a 60% chance of a second.
		 */
		final double[] weaponChances;
		final double specialChance;
		/**
		 * The potion count range is inclusive; maxPotions must be at least minPotions, or nextInt
		 * in rollLoot throws IllegalArgumentException.
		 */
		final int minPotions;
		final int maxPotions;

		FrameProfile(double[] weaponChances, double specialChance, int minPotions, int maxPotions) {
			this.weaponChances = weaponChances;
			this.specialChance = specialChance;
			this.minPotions = minPotions;
			this.maxPotions = maxPotions;
		}
	}

	/**
	 * Every frame passed to rollLoot needs an entry here; a missing frame comes back null and
	 * rollLoot fails reading it.
	 */
	private static final Map<TresureChest.Frame, FrameProfile> PROFILES = new EnumMap<>(TresureChest.Frame.class);

	static {
		PROFILES.put(TresureChest.Frame.BROWN, new FrameProfile(new double[]{ 0.50 }, 0.05, 1, 2));
		PROFILES.put(TresureChest.Frame.SILVER, new FrameProfile(new double[]{ 1.0 }, 0.15, 1, 1));
		// Expected weapons per chest: brown 0.5, silver 1.0, gold 1.6.
		PROFILES.put(TresureChest.Frame.GOLD, new FrameProfile(new double[]{ 1.0, 0.60 }, 0.35, 1, 2));
	}

	private enum Category { SWORD, BOW, STAFF, DAGGER, AXE }

	/**
	 * The arrays are raw because generic arrays can't be created. A special is picked uniformly
	 * within its category, so each staff special (1/2) is likelier than each sword special (1/3).
	 */
	private static final Map<Category, Supplier<Item>[]> SPECIALS = new EnumMap<>(Category.class);

	static {
		SPECIALS.put(Category.SWORD, new Supplier[]{ PoisonSword::new, FireSword::new, IceSword::new });
		SPECIALS.put(Category.BOW, new Supplier[]{ BoneBow::new, CrossBow::new, VoidBow::new });
		SPECIALS.put(Category.STAFF, new Supplier[]{ ElderStaff::new, MagicGuitar::new });
		SPECIALS.put(Category.DAGGER, new Supplier[]{ PoisonDagger::new, FireDagger::new, IceDagger::new });
		SPECIALS.put(Category.AXE, new Supplier[]{ FireAxe::new, IceAxe::new });
	}

	private static final Map<Category, IntFunction<Item>> TIERED_FACTORIES = new EnumMap<>(Category.class);

	static {
		TIERED_FACTORIES.put(Category.SWORD, TieredSword::new);
		TIERED_FACTORIES.put(Category.BOW, TieredBow::new);
		TIERED_FACTORIES.put(Category.STAFF, TieredStaff::new);
		TIERED_FACTORIES.put(Category.DAGGER, TieredDagger::new);
		TIERED_FACTORIES.put(Category.AXE, TieredAxe::new);
	}

	private static final Category[] CATEGORIES = Category.values();

	private static final Random random = new Random();

	/** Any weapon at exactly {@code tier}, any category. */
	public static Item randomTieredWeapon(int tier) {
		// Unlike rollWeapon, this has no special chance and no tier spread; tier must lie in 1 to
		// 10 for the tiered constructors' sprite lookup.
		return TIERED_FACTORIES.get(CATEGORIES[random.nextInt(CATEGORIES.length)]).apply(tier);
	}

	/** Rolls the loot for a chest of {@code frame} at {@code tier}. */
	public static List<Item> rollLoot(TresureChest.Frame frame, int tier) {
		FrameProfile profile = PROFILES.get(frame);
		List<Item> loot = new ArrayList<>();

		for (double weaponChance : profile.weaponChances) {
			if (random.nextDouble() < weaponChance) {
				loot.add(rollWeapon(profile, tier));
			}
		}

		// Brown gives 1 + nextInt(2), so 1 or 2 potions; silver gives 1 + nextInt(1), which is
		// always 1.
		int potionCount = profile.minPotions + random.nextInt(profile.maxPotions - profile.minPotions + 1);
		for (int i = 0; i < potionCount; i++) {
			// Each potion is a fair coin flip between health and mana, and potions follow the
			// weapons in the returned list.
			loot.add(random.nextBoolean() ? new HealthPotion() : new ManaPotion());
		}

		return loot;
	}

	private static Item rollWeapon(FrameProfile profile, int tier) {
		// The category is drawn before the special check, so a special always belongs to the
		// rolled category; each category has a 1/5 chance.
		Category category = CATEGORIES[random.nextInt(CATEGORIES.length)];

		// Example: on a gold weapon roll, a given sword special comes out with probability 0.35 ×
		// 1/5 × 1/3 ≈ 2.3%.
		if (random.nextDouble() < profile.specialChance) {
			Supplier<Item>[] specials = SPECIALS.get(category);
			return specials[random.nextInt(specials.length)].get();
		}

		// Tier spread of +/-1 around the requested tier, clamped to the valid range.
		int minTier = Math.max(MIN_TIER, tier - 1);
		int maxTier = Math.min(MAX_TIER, tier + 1);
		// Tier 5 yields 4, 5 or 6 at 1/3 each, tier 1 yields 1 or 2, and tier 10 yields 9 or 10.
		// Tiers 0 and 11 collapse to 1 and 10. Below 0 or above 11 the bound is zero or less, and
		// nextInt throws.
		int rolledTier = minTier + random.nextInt(maxTier - minTier + 1);
		return TIERED_FACTORIES.get(category).apply(rolledTier);
	}
}
