/*
 * Loads PNG images from the classpath into ARGB int arrays, one SpriteSheet per image. The static
 * fields create every sheet when the class is first used, each constructor call reading its file
 * at once through load. A sheet first gets a size*size pixel array and equal cell sizes from the
 * size argument, then load replaces the array with one sized to the image. Some later static
 * fields reuse an existing sheet under a second name rather than loading it again.
 */
package com.dalravia.graphics;

import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

public class SpriteSheet {
	
	private final String path;
	/**
	 * Given by the caller and kept after loading; it sets cellWidth and cellHeight but is not
	 * checked against the image's real size.
	 */
	public final int size;
	public int cellWidth;
	public int cellHeight;
	/**
	 * Set from the decoded image; they stay 0 if loading fails.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * After a load it holds imageWidth*imageHeight pixels, row by row, as returned by
	 * BufferedImage.getRGB.
	 */
	public int[] pixels;
	
	//----- LOAD SPRITE SHEETS HERE -----//
	
	public static SpriteSheet TILESET = new SpriteSheet("/textures/tileset.png", 256);
	/**
	 * Each of these calls reads its file during static initialisation, so the first use of
	 * SpriteSheet loads all of them in declaration order.
	 */
	public static SpriteSheet CHARSET = new SpriteSheet("/textures/charset.png", 288);
	public static SpriteSheet PROJECTILES_16 = new SpriteSheet("/textures/projectiles16.png", 80);
	public static SpriteSheet PROJECTILES_SLIMES_16 = new SpriteSheet("/textures/projectiles_slimes16.png", 80);
	public static SpriteSheet PROJECTILES_32 = new SpriteSheet("/textures/projectiles32.png", 160);
	public static SpriteSheet CONSUMABLES_32 = new SpriteSheet("/textures/consumables32.png", 160);
	public static SpriteSheet TREASURES_32 = new SpriteSheet("/textures/treasures32.png", 320);
	public static SpriteSheet INVENTORY = new SpriteSheet("/textures/inventory.png", 144);
	public static SpriteSheet SLIMES_32 = new SpriteSheet("/textures/slimes32.png", 288);
	public static SpriteSheet SLIMES_16 = new SpriteSheet("/textures/slimes16.png", 144);
	public static SpriteSheet BOSSES_96 = new SpriteSheet("/textures/bosses96.png", 288);
	public static SpriteSheet ENEMIES = new SpriteSheet("/textures/enemies.png", 160);
	public static SpriteSheet FLAMES = new SpriteSheet("/textures/flames.png", 128);

	// Enemy sprite sheets
	public static SpriteSheet BAT = new SpriteSheet("/textures/bat.png", 96);
	public static SpriteSheet SKELETON = new SpriteSheet("/textures/skeleton.png", 96);
	public static SpriteSheet SPIDER = new SpriteSheet("/textures/spider.png", 96);
	public static SpriteSheet GOLEM = new SpriteSheet("/textures/golem.png", 96);
	public static SpriteSheet CRAB = new SpriteSheet("/textures/crab.png", 96);
	public static SpriteSheet SCORPION = new SpriteSheet("/textures/scorpion.png", 96);
	public static SpriteSheet FROG = new SpriteSheet("/textures/frog.png", 96);
	public static SpriteSheet WOLF = new SpriteSheet("/textures/wolf.png", 96);
	public static SpriteSheet SALAMANDER = new SpriteSheet("/textures/salamander.png", 96);
	public static SpriteSheet WRAITH = new SpriteSheet("/textures/wraith.png", 96);
	public static SpriteSheet FROST_MAGE = new SpriteSheet("/textures/frost_mage.png", 96);
	public static SpriteSheet BOAR = new SpriteSheet("/textures/boar.png", 96);
	public static SpriteSheet VULTURE = new SpriteSheet("/textures/vulture.png", 96);
	public static SpriteSheet VINELASHER = new SpriteSheet("/textures/vinelasher.png", 96);
	public static SpriteSheet IMP = new SpriteSheet("/textures/imp.png", 96);
	public static SpriteSheet YETI = new SpriteSheet("/textures/yeti.png", 96);

	// Weapon and terrain sprite sheets
	public static SpriteSheet WEAPON_BOWS = new SpriteSheet("/textures/weapon_bows.png", 160);
	public static SpriteSheet WEAPON_SWORDS = new SpriteSheet("/textures/weapon_swords.png", 160);
	public static SpriteSheet WEAPON_STAFFS = new SpriteSheet("/textures/weapon_staffs.png", 160);
	public static SpriteSheet WEAPON_DAGGERS = new SpriteSheet("/textures/weapon_daggers.png", 160);
	public static SpriteSheet WEAPON_AXES = new SpriteSheet("/textures/weapon_axes.png", 160);
	public static SpriteSheet TERRAIN_GRASS = new SpriteSheet("/textures/terrain_grass.png", 160);
	public static SpriteSheet TERRAIN_JUNGLE = new SpriteSheet("/textures/terrain_jungle.png", 160);
	public static SpriteSheet TERRAIN_DESERT = new SpriteSheet("/textures/terrain_desert.png", 160);
	public static SpriteSheet TERRAIN_VOLCANO = new SpriteSheet("/textures/terrain_volcano.png", 160);
	public static SpriteSheet TERRAIN_SAND = new SpriteSheet("/textures/terrain_sand.png", 160);
	public static SpriteSheet TERRAIN_SNOW = new SpriteSheet("/textures/terrain_snow.png", 160);
	public static SpriteSheet TERRAIN_WATER = new SpriteSheet("/textures/terrain_water.png", 160);
	public static SpriteSheet TERRAIN_LAVA = new SpriteSheet("/textures/terrain_lava.png", 160);
	public static SpriteSheet DUNGEON = new SpriteSheet("/textures/dungeon.png", 160);

	// Biome names of the terrain sheets above (CaveLevel, Level, StyleCache)
	public static SpriteSheet FOREST = TERRAIN_GRASS;
	/**
	 * These must follow the terrain sheets, because static fields are set in textual order; placed
	 * above them, they would hold null.
	 */
	public static SpriteSheet JUNGLE = TERRAIN_JUNGLE;
	public static SpriteSheet DESERT = TERRAIN_DESERT;
	public static SpriteSheet BEACH = TERRAIN_SAND;
	public static SpriteSheet MOUNTAIN = TERRAIN_VOLCANO;
	public static SpriteSheet TERRAIN_ICE = TERRAIN_SNOW;
	/**
	 * LAKE, TERRAIN_ICE and TERRAIN_FLOOR all point to the same TERRAIN_SNOW instance, so drawing
	 * changes made through one show in the others.
	 */
	public static SpriteSheet LAKE = TERRAIN_SNOW;
	public static SpriteSheet TERRAIN_FLOOR = TERRAIN_SNOW;

	public SpriteSheet(final String path, final int size){
		this.path = path;
		this.size = size;
		cellWidth = this.size;
		cellHeight = this.size;
		// A zeroed placeholder that stays in place if load throws an IOException.
		pixels = new int[this.size * this.size];
		// Runs in the constructor, so a sheet can only be made by reading its file at once.
		load();
	}
	
	public int getImageWidth(){
		return imageWidth;
	}
	
	public int getImageHeight(){
		return imageHeight;
	}

	public int[] getPixels() {
		// Returns the live array, not a copy, so writes through it change the sheet.
		return pixels;
	}
	private void load(){
		try{
			System.out.println("Loading file " + path);
			// The path is resolved against the classpath with getClass().getResource.
			BufferedImage image = ImageIO.read(getClass().getResource(path));
			this.imageWidth = image.getWidth();
			this.imageHeight = image.getHeight();
			pixels = new int[imageWidth * imageHeight];
			// Fills the new array with one int per pixel, using imageWidth as the row stride.
			image.getRGB(0, 0, imageWidth, imageHeight, pixels, 0, imageWidth);
	
		}catch(IOException e){
			e.printStackTrace();
			System.out.println("Failed to load file " + path);
		}
	}

}
