/*
 * Builds a table once, at class load, that maps each terrain sheet to a tile for each Quality, and
 * hands out those shared tile instances by lookup. Every listed sheet gets the six base qualities.
 * Water and lava also get Quality.extraQualities, and they are the liquid zones whose
 * non-decoration tiles are solid. The one-argument lookup reads defaultZone, which is a public
 * mutable field, so changing it redirects every later call.
 */
package com.dalravia.render.cache;

import com.dalravia.graphics.Sprite;
import com.dalravia.graphics.SpriteSheet;
import com.dalravia.level.tile.Tile;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StyleCache {

    public static SpriteSheet defaultZone = SpriteSheet.TERRAIN_JUNGLE;
    private static final Quality[] qualityOrder = {
            Quality.HIGH, Quality.MEDIUM, Quality.LOW,
            Quality.DEFAULT, Quality.DECO_SMALL, Quality.DECO_BIG
    };
    private static final Set<Quality> decoQualities = EnumSet.of(Quality.DECO_SMALL, Quality.DECO_BIG);
    /**
     * Static fields initialise in textual order, so qualityOrder and decoQualities must stay
     * declared above this line. Otherwise buildStyleMap would run while they are still null.
     */
    private static final Map<SpriteSheet, Map<Quality, Tile>> styleMap = buildStyleMap();

    private StyleCache() {
    }

    private static Map<SpriteSheet, Map<Quality, Tile>> buildStyleMap() {
        Map<SpriteSheet, Map<Quality, Tile>> map = new HashMap<>();
        fillZone(map, SpriteSheet.TERRAIN_GRASS, false);
        fillZone(map, SpriteSheet.TERRAIN_JUNGLE, false);
        fillZone(map, SpriteSheet.TERRAIN_DESERT, false);
        fillZone(map, SpriteSheet.TERRAIN_VOLCANO, false);
        fillZone(map, SpriteSheet.TERRAIN_SAND, false);
        fillZone(map, SpriteSheet.TERRAIN_FLOOR, false);
        fillZone(map, SpriteSheet.TERRAIN_WATER, true);
        fillZone(map, SpriteSheet.TERRAIN_LAVA, true);
        return map;
    }

    private static void fillZone(Map<SpriteSheet, Map<Quality, Tile>> map, SpriteSheet terrain, boolean liquid) {
        Map<Quality, Tile> zone = new EnumMap<>(Quality.class);
        for (Quality q : qualityOrder) {
            zone.put(q, createStyle(q, terrain, liquid));
        }
        if (terrain == SpriteSheet.TERRAIN_WATER || terrain == SpriteSheet.TERRAIN_LAVA) {
            for (Quality q : Quality.extraQualities) {
                zone.put(q, createStyle(q, terrain, liquid));
            }
        }
        map.put(terrain, zone);
    }

    private static Tile createStyle(Quality style, SpriteSheet terrain, boolean liquid) {
        // Each tile's sprite is 32 pixels, cut from the quality's cell coordinates on the given
        // sheet.
        Sprite sprite = new Sprite(32, style.cellX, style.cellY, terrain);
        // liquid tiles are solid, except for decorations
        boolean solid = liquid && !decoQualities.contains(style);
        return new CachedStyle(sprite, solid);
    }

    public static Tile styleFor(Quality quality) {
        return styleFor(quality, defaultZone);
    }

    public static Tile styleFor(Quality quality, SpriteSheet terrain) {
        // A sheet not filled in buildStyleMap has no entry, so the outer get returns null and this
        // call throws NullPointerException. A quality missing from the zone, such as an extra
        // quality on a non-liquid sheet, returns null.
        return styleMap.get(terrain).get(quality);
    }
}
