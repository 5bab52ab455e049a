/*
 * Holds a tile map and every live entity, and answers the game's spatial questions about them:
 * tile lookup, collision, A* paths, proximity and hit tests, and minimap pixels. A level is either
 * generated, keeping tile ids and terrain sheets in tileIds and tileTypes, or loaded from an
 * image, keeping raw values in pixels; getTile, getTileType and render branch on that flag.
 * addEntity sorts entities into separate lists, and mobs also enter a chunk grid that queryMobs
 * scans for area hits. tick updates entities near players, re-homes moved mobs in the grid, then
 * drops removed entities from every list and from the grid.
 */
package com.dalravia.level;

import com.dalravia.level.tile.Tile;
import com.dalravia.entity.Entity;
import com.dalravia.entity.debris.Debris;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.projectile.WeaponProjectile;
import com.dalravia.graphics.Screen;
import com.dalravia.graphics.Sprite;
import com.dalravia.graphics.SpriteSheet;
import com.dalravia.render.cache.Quality;
import com.dalravia.render.cache.StyleCache;
import com.dalravia.session.Session;
import com.dalravia.session.TilePosition;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import javax.imageio.ImageIO;

public class Level
{
	/**
	 * Width and height are in tiles; world pixels are tile coordinates times 32, as used in
	 * collides, render and buildChunks.
	 */
	protected int      width, height;
	protected int      x;
	/**
	 * Used by generated levels, one id per tile, row-major at x + y * width; image levels leave
	 * these null and use pixels instead.
	 */
	protected int[]    tileIds;
	protected int[]    pixels;
	protected SpriteSheet[] tileTypes;

	/**
	 * Counts down once per tick to drive lightLevel; see tick for the thresholds.
	 */
	int          cycleTicks = 3000;
	/**
	 * Style quality used for tiles with id 0 in getTile, so their look changes as cycleTicks runs
	 * down.
	 */
	private Quality lightLevel = Quality.LOW;
	
	protected static final int TILE_ID_0 = 0, TILE_ID_1 = 1, TILE_ID_2 =  2, TILE_ID_3 =  3, TILE_ID_4 =  4;
	protected static final int TILE_ID_5 = 5, TILE_ID_6 = 6, TILE_ID_7 =  7, TILE_ID_8 =  8, TILE_ID_9 =  9;
	protected static final int TILE_ID_10= 10,TILE_ID_11= 11,TILE_ID_12 = 12,TILE_ID_13 = 13;

	/**
	 * Id bounds used by getTile and getScreenPixels: ids from LOW_LIGHT_MIN start the styled
	 * ranges, and ids above SPECIAL_TILE_MIN are portals or the special tile.
	 */
	protected static final int LOW_LIGHT_MIN = 20, SPECIAL_TILE = 999, SPECIAL_TILE_MIN = 990;

	/**
	 * Non-player, non-projectile, non-debris entities; every mob in mobs is also in here.
	 */
	private final List<Entity> entities = new ArrayList<>();
	private final List<Mob> mobs = new ArrayList<>();

	// -------------------------------------------------------------
	// Mob chunks: tracks mobs in world-space buckets so area scans
	// only query the chunks near the searched point instead of
	// iterating every mob. Built lazily on first query. Updated
	// incrementally on mob add/remove and as mobs move between chunks.
	// -------------------------------------------------------------
	private static final int CHUNK_SIZE = 128;
	/**
	 * Indexed [chunkX][chunkY]; a bucket stays null until a mob first lands in it.
	 */
	private List<Mob>[][] mobChunks;
	private int chunksWide, chunksHigh;
	private boolean chunksBuilt = false;
	/**
	 * Identity keys, so Mob equals and hashCode play no part; maps each indexed mob to the packed
	 * chunk it sits in, which lets remove and move find the old bucket directly.
	 */
	private final Map<Mob, Long> mobChunkKeys = new IdentityHashMap<>();
	/**
	 * Added to the hit size in attackArea and findMobInArea so the chunk scan reaches mobs whose
	 * stored position lies up to 256 px beyond the area.
	 */
	private static final int MOB_SEARCH_PAD = 256;

	private final List<WeaponProjectile> particles = new ArrayList<>();
	private final List<Debris> effects = new ArrayList<>();
	private final List<Player> players = new ArrayList<>();	

	private boolean generated;

	protected int time;

	/**
	 * StyleCache.defaultZone is static, so this sets the fallback terrain for every level, not
	 * just this one. Both arrays are allocated before generate() so the hook can fill them.
	 */
	public Level(final int width, final int height)
	{
		StyleCache.defaultZone = SpriteSheet.TERRAIN_JUNGLE;
		this.width 	     = width;
		this.height      = height;
		this.generated	 = true;
		this.time 		 = 0;
		this.tileIds     = new int[width*height];
		this.tileTypes   = new SpriteSheet[width*height];
		generate();
	}

	/**
	 * Width and height come from the image, so they stay 0 and pixels stays null if loading fails;
	 * generate() runs after loading either way.
	 */
	public Level (final String path)
	{
		this.generated = false;
		loadFromImage(path);
		generate();
	}

	protected Level (int width, int height, boolean generated)
	{
		this.width = width;
		this.height = height;
		this.generated = generated;

		// generated decides the backing store: tileIds and tileTypes for generated levels, pixels
		// otherwise. This constructor does not call generate.
		if (generated) {
			tileIds = new int[width * height];
			tileTypes = new SpriteSheet[width * height];
		} else {
			pixels = new int[width * height];
		}
	}
	
	/**
	 * Hook for subclasses to fill the tile arrays; the first two constructors call it.
	 */
	protected void generate(){}
	
	protected void loadFromImage (final String path)
	{
		try
		{
			// Pixels are read row-major with a scan width equal to the image width, matching the x
			// + y * width indexing in getTile.
			final BufferedImage image = ImageIO.read(this.getClass().getResource(path));
			width = image.getWidth();
			height = image.getHeight();
			pixels = new int[width * height];
			image.getRGB(0, 0, width, height, pixels, 0, width);
		}

		catch (IOException e)
		{
			e.printStackTrace();
			System.out.println("Exception! Could not load the level file!");
		}
	}
	
	public List<Player> getPlayers ()
	{
		return this.players;
	}
	
	public Player getPlayer(int index)
	{
		// Index 0 is the first player passed to addEntity; this and getMainPlayer throw
		// IndexOutOfBoundsException when no player exists.
		return this.players.get(index);		
	}
	
	public Player getMainPlayer()
	{
		return this.players.get(0);
	}
	
	/**
	 * Orders nodes by ascending cost so the priority queue polls the cheapest node first.
	 */
	private final Comparator<PathNode> pathComparator = new Comparator() 
	{
		public int comparePaths(PathNode c1, PathNode c2) 
		{
			if (c1.cost < c2.cost) return -1;
			if (c1.cost > c2.cost) return 1;
			return 0;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return comparePaths((PathNode) o1, (PathNode) o2);
		}
	};


	/**
	 * Entries are cells of a 3x3 grid numbered 0 to 8 with 4 as the centre; cardinals come first
	 * so their blocked flags are set before any diagonal is tested.
	 */
	private final byte[] NEIGHBOR_ORDER = { 1, 3, 5, 7, 0, 2, 6, 8 };  // diagonals after cardinals
	private static final int MAX_PATH_STEPS = 3000;
	/**
	 * A* search in tile coordinates. Returns nodes from goal back toward start, excluding start,
	 * so start equal to goal yields an empty list; returns null both when the open set runs dry
	 * and when more than MAX_PATH_STEPS nodes are polled.
	 */
	public ArrayList<PathNode> findPath(TilePosition start, TilePosition goal) 
	{
		PriorityQueue<PathNode> open = new PriorityQueue<>(this.pathComparator);
		Set<TilePosition> closed = new HashSet<>();
		// Mirrors the queue's positions so membership checks need not scan the PriorityQueue; a
		// tile enters the open set at most once per search.
		Set<TilePosition> inOpen = new HashSet<>();

		open.add(new PathNode(start, null, 0, this.distance(start, goal)));
		inOpen.add(start);
		int visited = 0;

		while (!open.isEmpty()) {
			if (++visited > MAX_PATH_STEPS) return null;
			PathNode currentNode = open.poll();
			inOpen.remove(currentNode.pos);
			if (currentNode.pos.equals(goal)) 
			{
				// Reconstruct path
				ArrayList<PathNode> path = new ArrayList<>();
				// Following parents walks the path backward; the start node has no parent and is
				// left out. Example: start (0,0), goal (2,0) gives [(2,0), (1,0)].
				while (currentNode.parent != null) 
				{
					path.add(currentNode);
					currentNode = currentNode.parent;
				}
				return path;
			}

			closed.add(currentNode.pos);
			
			boolean blockedUp = false, blockedLeft=false, blockedRight=false, blockedDown=false;
			for (int i = 0; i < 8; i++) 
			{
				byte d = NEIGHBOR_ORDER[i];
				int x = currentNode.pos.getX();
				int y = currentNode.pos.getY();
				
				// Example: d = 0 gives dx = -1, dy = -1 (up-left); d = 5 gives dx = 1, dy = 0
				// (right); d = 8 gives dx = 1, dy = 1.
				int dx = (d % 3) - 1;  // 0->-1, 1->0, 2->1, 3->-1, ...
				int dy = (d / 3) - 1; // 0-> -1, 1-> -1, 2->-1, 3->0, 4->0 ...
			
				Tile tile = this.getTile(x + dx, y + dy);
				// getTile returns Tile.EMPTY for out-of-bounds cells, so this only skips a null
				// tile.
				if(tile == null) continue;

				// A diagonal is dropped only when both cardinals beside it are solid, so paths
				// cannot squeeze between two walls that touch at a corner.
				if(d == 0 && blockedUp && blockedLeft) continue; // Top Left Corner Blocked
				if(d == 2 && blockedUp && blockedRight) continue; // Top Right Corner Blocked
				if(d == 6 && blockedDown && blockedLeft) continue; // Bottom Left Corner Blocked
				if(d == 8 && blockedDown && blockedRight) continue; // Bottom Right Corner Blocked
				
				// Solid tiles are never queued; the four cardinals record their blocked state for
				// the corner checks above.
				if (tile.isSolid()) // blocked
				{
					if(d == 1) blockedUp = true;
					if(d == 3) blockedLeft = true;
					if(d == 5) blockedRight = true;
					if(d == 7) blockedDown = true;
					continue;
				}

				TilePosition neighbor = new TilePosition(x + dx, y + dy);

				if (closed.contains(neighbor) || inOpen.contains(neighbor)) continue;
				double stepScore = currentNode.score + (this.distance(currentNode.pos, neighbor) == 1.0 ? 1.0 : 0.95);
				double heuristic = this.distance(neighbor, goal);
				open.add(new PathNode(neighbor, currentNode, stepScore, heuristic));
				inOpen.add(neighbor);
			}
		}

		return null; // No path found
	}
	/**
	 * Euclidean distance in tiles; it serves as the heuristic and also tells cardinal steps
	 * (exactly 1.0) from diagonal ones.
	 */
	private double distance(TilePosition from, TilePosition to) 
	{
		int dx = Math.abs(from.getX() - to.getX());
		int dy = Math.abs(from.getY() - to.getY());
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * Scans only the entities list, so players, projectiles and debris are never returned; the
	 * given entity itself is included, at distance 0, if it is in that list.
	 */
	public ArrayList<Entity> getEntitiesNear (final Entity entity, final int radius)
	{
		final ArrayList<Entity> result = new ArrayList<>();
		final int ex = (int)entity.getX(), ey = (int)entity.getY();
		// Squares are taken in double so large radii or offsets cannot overflow int; coordinates
		// are truncated to int first.
		final double r2 = (double)radius * radius;

		for (int i = 0, n = entities.size(); i < n; i++) {
			final Entity e = entities.get(i);
			final int dx = (int)e.getX() - ex;
			final int dy = (int)e.getY() - ey;
			if ((double)dx*dx + (double)dy*dy <= r2) result.add(e);
		}
		return result;
	}
	/**
	 * Stops at the first player within radius; tick and render use it to decide what to update and
	 * draw.
	 */
	public boolean hasPlayerNear (final Entity entity, final int radius)
	{
		final int ex = (int)entity.getX(), ey = (int)entity.getY();
		final double r2 = (double)radius * radius;

		for (int i = 0, n = players.size(); i < n; i++) {
			final Player p = players.get(i);
			final int dx = (int)p.getX() - ex;
			final int dy = (int)p.getY() - ey;
			if ((double)dx*dx + (double)dy*dy <= r2) return true;
		}
		return false;
	}
	public List<Player> getPlayersNear (final Entity entity, final int radius)
	{
		final List<Player> result = new ArrayList<>();
		final int ex = (int)entity.getX(), ey = (int)entity.getY();
		final double r2 = (double)radius * radius;

		for (int i = 0, n = players.size(); i < n; i++) {
			final Player p = players.get(i);
			final int dx = (int)p.getX() - ex;
			final int dy = (int)p.getY() - ey;
			if ((double)dx*dx + (double)dy*dy <= r2) result.add(p);
		}
		return result;
	}
	/**
	 * Tests four sample points against 32 px tiles. For size 32 the x offsets are 0 or 4 from x +
	 * offSetX - 16, the y offsets 0 or 4 from y + offSetY + 16, each divided by 32 to a tile
	 * index. Integer division truncates toward zero, so pixel -10 lands in tile 0; out-of-bounds
	 * points read Tile.EMPTY.
	 */
	public boolean collides (final double x, final double y, double offSetX, double offSetY, int size)
	{	
		boolean solid = false;
		for (int c = 0; c < 4; c++)
		{
			final int xt = ((int)x + (int)offSetX + (c % 2) * size / 8 - size/2) / 32;
			final int yt = ((int)y + (int)offSetY + (c / 2) * size / 8 + size/2) / 32;
			
			if (getTile(xt, yt).isSolid()) 
			{
				solid = true;
			}
		}
		return solid;	
	}

	/**
	 * Hits at most one target and returns true on the first hit. Non-player attackers with
	 * non-negative weapon damage test every player; players, and mobs holding a negative-damage
	 * weapon, test nearby mobs from the chunk grid instead.
	 */
	public boolean attackArea (final double posX, final double posY, double offSetX, double offSetY, int size, final Mob mob)
	{
		// Mobs with non-negative damage hit players; players and healing weapons hit other mobs.
		if (!(mob instanceof Player) && !(mob.getEquippedWeapon().getDamage() < 0.0)) {
			for (final Player player : players)
			{
				final int spriteWidth = player.getSprite().getWidth();
				final int spriteHeight = player.getSprite().getHeight();		
				final int inset = size / 8;
				
				// Overlap test between the attack square, shrunk by size/8 on each side, and the
				// player's sprite box.
				if (posX + size - inset > player.getX() && posX + inset < player.getX() + spriteWidth && posY + size - inset >  player.getY() && posY + inset < player.getY() + spriteHeight)
				{
					
					final double dmg = mob.getEquippedWeapon().getDamage();
					// Recorded only on this branch; hits on mobs below do not update it.
					Session.setLastAttacker(mob); // Track who did the damage.
		
					// Negative damage acts as a heal
					if(dmg > 0) {
						player.removeHealth(mob.getEquippedWeapon().getDamage());
					} else {
						// Zero damage lands here with a heal of zero.
						player.addHealth(mob.getEquippedWeapon().getDamage() * -1f);
					}
		
					// Poison applies on every player hit, heal or damage, whenever the weapon has
					// poison ticks.
					if(mob.getEquippedWeapon().getOnHitPoisonTicks() > 0) {
						player.applyPoison(
								mob.getEquippedWeapon().getOnHitPoisonTicks(),
								mob.getEquippedWeapon().getOnHitPoisonDamage(),
								mob
						);
					}
		
					return true;
				}
			}
		}
		else {
			// The padded query returns a superset; the exact overlap test below filters it, and
			// the attacker itself is skipped.
			final List<Mob> nearby = queryMobs(posX, posY, size + MOB_SEARCH_PAD);
			for (int i = 0, n = nearby.size(); i < n; i++) {
				final Mob m = nearby.get(i);
				if (m == mob) continue;
				final int spriteWidth  = m.getSprite().getWidth();
				final int spriteHeight = m.getSprite().getHeight();
				final int inset = size / 8;
				if (posX - inset > m.getX() - size && posX + inset < m.getX() + inset + spriteWidth && posY + size - inset >  m.getY() && posY + inset < m.getY() + spriteHeight - size) {
					// Negative damage heals, otherwise damage.
					if (mob.getEquippedWeapon().getDamage() > 0) m.removeHealth(mob.getEquippedWeapon().getDamage());
					else m.addHealth(mob.getEquippedWeapon().getDamage() * -1.0);
					return true;
				}
			}
		}

		return false;
	}

	// Returns the first mob overlapping the area that is neither the given mob
	// nor in the exclusion set, or null.
	public Mob findMobInArea (final double posX, final double posY, final int size, final Mob mob, final Set<Mob> exclude)
	{
		// Candidates come in chunk order, column by column and then row, so the first match
		// depends on that order rather than on distance. exclude may be null. Uses the same
		// overlap test as the mob branch of attackArea.
		final List<Mob> candidates = queryMobs(posX, posY, size + MOB_SEARCH_PAD);
		for (int i = 0, n = candidates.size(); i < n; i++) {
			final Mob m = candidates.get(i);
			if (m == mob) continue;
			if (exclude != null && exclude.contains(m)) continue;
			final int spriteWidth  = m.getSprite().getWidth();
			final int spriteHeight = m.getSprite().getHeight();
			final int inset = size / 8;
			if (posX - inset > m.getX() - size && posX + inset < m.getX() + inset + spriteWidth && posY + size - inset >  m.getY() && posY + inset < m.getY() + spriteHeight - size) {
				return m;
			}
		}
		return null;
	}

	/**
	 * The chunk scan covers a square of side 2 * radius; the squared-distance check cuts it to a
	 * circle, using unrounded double coordinates.
	 */
	public List<Mob> getMobsNear (final double x, final double y, final int radius)
	{
		final List<Mob> inner = new ArrayList<>();

		final double r2 = (double)radius * radius;
		final List<Mob> scanned = queryMobs(x, y, radius);
		for (int i = 0, n = scanned.size(); i < n; i++) {
			final Mob m = scanned.get(i);
			final double dx = m.getX() - x;
			final double dy = m.getY() - y;
			if (dx*dx + dy*dy <= r2) inner.add(m);
		}
		return inner;
	}

	/**
	 * These getters return the live lists. Adding or removing mobs through getMobs bypasses the
	 * chunk index, which only addEntity, tick and removeDeadEntities keep in step.
	 */
	public List<WeaponProjectile> getParticles ()
	{
		return particles;
	}
	public List<Player> getPlayerList ()
	{
		return players;
	}
	public List<Entity> getEntities ()
	{
		return entities;
	}
	public List<Mob> getMobs ()
	{
		return mobs;
	}

	// Build initial chunk grid from current mobs. Safe to call repeatedly;
	// subsequent calls are no-ops.
	private void buildChunks ()
	{
		// Mobs added before the first build are picked up here from mobs; addEntity skips the grid
		// until chunksBuilt is set, so no mob is inserted twice.
		if (chunksBuilt) return;
		// One extra chunk covers the right and bottom edge. Example: 100 tiles is 3200 px, toChunk
		// gives 25, so 26 columns.
		chunksWide = toChunk(width  * 32.0) + 1;
		chunksHigh = toChunk(height * 32.0) + 1;
		mobChunks = new List[chunksWide][chunksHigh];
		for (int i = 0, n = mobs.size(); i < n; i++) addMobToChunk(mobs.get(i));
		chunksBuilt = true;
	}

	/**
	 * The cast truncates toward zero, so -1 to -127 px also map to chunk 0; the clamps then pin
	 * any off-map position to an edge chunk, so every mob has a bucket.
	 */
	private int toChunk  (final double p) { return (int)(p / CHUNK_SIZE); }
	private int clampChunkX (final int c) { return Math.max(0, Math.min(chunksWide - 1, c)); }
	private int clampChunkY (final int c) { return Math.max(0, Math.min(chunksHigh - 1, c)); }

	private void addMobToChunk (final Mob mob)
	{
		final int cx = clampChunkX(toChunk(mob.getX()));
		final int cy = clampChunkY(toChunk(mob.getY()));
		if (mobChunks[cx][cy] == null) mobChunks[cx][cy] = new ArrayList<>();
		mobChunks[cx][cy].add(mob);
		mobChunkKeys.put(mob, packChunk(cx, cy));
	}

	// Re-home a mob whose position has changed; no-op if it stays in the
	// same chunk.
	private void moveMobChunk (final Mob mob)
	{
		final int cx = clampChunkX(toChunk(mob.getX()));
		final int cy = clampChunkY(toChunk(mob.getY()));
		final long newKey = packChunk(cx, cy);
		final Long oldKey = mobChunkKeys.get(mob);
		// oldKey == newKey compares by value because newKey is a primitive long and the Long is
		// unboxed.
		if (oldKey != null && oldKey == newKey) return;
		// A mob with no stored key was never indexed and is simply inserted.
		if (oldKey != null) {
			final List<Mob> oldBucket = mobChunks[unpackChunkX(oldKey)][unpackChunkY(oldKey)];
			if (oldBucket != null) oldBucket.remove(mob);
		}
		if (mobChunks[cx][cy] == null) mobChunks[cx][cy] = new ArrayList<>();
		mobChunks[cx][cy].add(mob);
		mobChunkKeys.put(mob, newKey);
	}

	private void removeMobFromChunk (final Mob mob)
	{
		// Before the grid is built no keys exist, so this returns without touching mobChunks.
		final Long key = mobChunkKeys.remove(mob);
		if (key == null) return;
		final List<Mob> bucket = mobChunks[unpackChunkX(key)][unpackChunkY(key)];
		if (bucket != null) bucket.remove(mob);
	}

	/**
	 * cx fills the high 32 bits and cy the low 32; the mask stops a negative cy from
	 * sign-extending over cx. Example: (3, 5) packs to 0x0000000300000005, and the shift or cast
	 * below recovers each half.
	 */
	private static long packChunk (final int cx, final int cy)
	{
		return ((long)cx << 32) | (cy & 0xFFFFFFFFL);
	}
	private static int unpackChunkX (final long k) { return (int)(k >> 32); }
	private static int unpackChunkY (final long k) { return (int)k; }

	// Collects the mobs of every chunk touched by the square of the given
	// radius around (x, y).
	private List<Mob> queryMobs (final double x, final double y, final int radius)
	{
		// Ensures the grid exists, so callers need not call buildChunks. Example: x = 300, y = 50,
		// radius 100 scans columns 1 to 3 (200 and 400 px) and rows 0 to 1 (-50 truncates to 0,
		// 150 gives 1), six buckets. The list is a fresh copy whose mobs may lie outside the
		// radius.
		buildChunks();
		final List<Mob> out = new ArrayList<>();
		final int minCx = clampChunkX(toChunk(x - radius));
		final int maxCx = clampChunkX(toChunk(x + radius));
		final int minCy = clampChunkY(toChunk(y - radius));
		final int maxCy = clampChunkY(toChunk(y + radius));

		for (int px = minCx; px <= maxCx; px++) {
			for (int py = minCy; py <= maxCy; py++) {
				final List<Mob> bucket = mobChunks[px][py];
				if (bucket != null) out.addAll(bucket);
			}
		}
		return out;
	}

	public void tick ()
	{	
		// Counts down from 3000 at first and restarts at 300000 on reaching 0. Above 200000 gives
		// LOW, above 100000 MEDIUM, else HIGH, so the first 3000 ticks use HIGH.
		cycleTicks--;
		if(cycleTicks <= 0) cycleTicks = 300000;
		lightLevel = cycleTicks > 200000 ? Quality.LOW : (cycleTicks > 100000 ? Quality.MEDIUM : Quality.HIGH);
		// moveMobChunk below needs mobChunks allocated.
		buildChunks();

		// The size is re-read each pass, so entities appended during the loop are updated this
		// same tick; only entities within UPDATE_RADIUS of some player are updated.
		for (int i = 0; i < entities.size(); i++) {
			final Entity e = entities.get(i);
			if (hasPlayerNear(e, UPDATE_RADIUS)) {
				e.update();
				// Re-homing right after update keeps the grid current for queries made by entities
				// updated later in this loop.
				if (e instanceof Mob) moveMobChunk((Mob) e);
			}
		}

		for (int i = 0; i < particles.size(); i++) particles.get(i).update();
		for (int i = 0; i < effects.size(); i++) effects.get(i).update();
		for (int i = 0; i < players.size(); i++) players.get(i).update();

		// Removal runs after all updates so no list shrinks while it is being iterated.
		removeDeadEntities();
	}

	/**
	 * Each list is walked backwards so a removal does not shift entries not yet visited. A removed
	 * mob is dropped from entities, mobs and its chunk bucket.
	 */
	private void removeDeadEntities ()
	{
		for (int i = entities.size() - 1; i >= 0; i--) {
			if (entities.get(i).isRemoved()) entities.remove(i);
		}
		for (int i = mobs.size() - 1; i >= 0; i--) {
			if (mobs.get(i).isRemoved()) {
				removeMobFromChunk(mobs.get(i));
				mobs.remove(i);
			}
		}
		for (int i = particles.size() - 1; i >= 0; i--) {
			if (particles.get(i).isRemoved()) particles.remove(i);
		}
		for (int i = effects.size() - 1; i >= 0; i--) {
			if (effects.get(i).isRemoved()) effects.remove(i);
		}
		for (int i = players.size() - 1; i >= 0; i--) {
			if (players.get(i).isRemoved()) players.remove(i);
		}
	}
	
	public void render (final int xScroll, final int yScroll, final Screen screen)
	{
		screen.setOffset(xScroll, yScroll);
		// >> 5 divides by 32 with flooring, so negative scroll values round down rather than
		// toward zero; the extra 32 px and three-tile margin draw tiles partly off screen on every
		// side.
		final int x0 = xScroll >> 5;
		final int x1 = (xScroll + screen.width + 32) >> 5;
		final int y0 = yScroll >> 5;
		final int y1 = (yScroll + screen.height + 32) >> 5;
		for (int y = y0 - 3; y < y1 + 3; y++)
		{
			for (int x = x0 - 3; x < x1 + 3; x++)
			{
				// The tile's render reads screen.spriteSheet or screen.sprite, so both are reset
				// for every tile.
				if (generated) {
					screen.spriteSheet = getTileType(x, y);
					screen.sprite = null;
				} else {
					screen.spriteSheet = null;
					screen.sprite = Sprite.VOID;
				}
				getTile(x, y).render(x, y, screen);
			}
		}
		
		// Tiles go under particles, effects and entities, and players are drawn last on top;
		// entities are drawn only within 500 px of a player.
		for (int i = 0; i < particles.size(); i++) particles.get(i).render(screen);
		for (int i = 0; i < effects.size(); i++) effects.get(i).render(screen);
		for (int i = 0; i < entities.size(); i++) if (this.hasPlayerNear(entities.get(i), 500)) entities.get(i).render(screen);
		for (int i = 0; i < players.size(); i++) players.get(i).render(screen);
	}	

	/**
	 * init runs before the entity is listed. Players, projectiles and debris get their own lists
	 * and never enter entities, mobs or the chunk grid; a Mob goes into both entities and mobs.
	 */
	public void addEntity (Entity entity)
	{	
		entity.init(this);
		if (entity instanceof Debris) effects.add((Debris)entity);
		else if (entity instanceof WeaponProjectile) particles.add((WeaponProjectile)entity);
		else if (entity instanceof Player) players.add((Player)entity);
		else {
			entities.add(entity);
			if (entity instanceof Mob) {
				mobs.add((Mob)entity);
				// Before the first build, buildChunks picks this mob up from mobs instead.
				if (chunksBuilt) addMobToChunk((Mob)entity);
			}
		}
	}
	

	/**
	 * Only meaningful for generated levels, where tileIds exists; x and y must be in bounds. Id -1
	 * matches no range in getTile, which then returns the Quality.DEFAULT style.
	 */
	public void clearTile(int x, int y) 
	{
		tileIds[x + y * width] = -1;
	}
	
	// Nearest non-solid tile to (x, y), searched in growing rings; (x, y) itself if none is found
	public Location findFreeTile (int x, int y)
	{
		if (!this.getTile(x, y).isSolid())
		{
			return new Location(x, y);
		}
		else 
		{
			// Ring i holds cells at Chebyshev distance exactly i. Within a ring, columns run left
			// to right and each top to bottom, so for a solid (5, 5) the first candidates are (4,
			// 4), (4, 5), (4, 6), (5, 4).
			for (int i = 1; i <= Math.max(width, height); i++) 
			{
				for (int dx = -i; dx <= i; dx++)
				{
					for (int dy = -i; dy <= i; dy++)
					{
						if (Math.max (Math.abs(dx), Math.abs(dy)) == i)
						{
							if ((x + dx) >= 0 && (y + dy) >=0 && (x + dx) < this.width && (y + dy) < this.height && !getTile(x + dx, y + dy).isSolid()) 
							{
								return new Location(x + dx, y + dy);
							}
						}
					}
				}
			}
		}
		
		return new Location(x, y);
	}
	
	public boolean isGenerated (){
		return this.generated;
	}

	private static final int WALL_COLOR = 0xFF23477A;
	private static final int LAVA_WALL_COLOR = 0xFF8A2E14;
	private static final int DEFAULT_COLOR = 0xFF3E7C3A;

	private static final int JUNGLE_COLOR = 0xFF2A5D2E;
	private static final int DESERT_COLOR = 0xFFC9A55A;
	private static final int SAND_COLOR = 0xFFD8C892;
	private static final int VOLCANO_COLOR = 0xFF5A4A46;
	private static final int ICE_COLOR = 0xFFCFE8EF;

	private static final int SPECIAL_MARK_COLOR = 0xFFE86BFF;

	private List<TilePosition> specialTiles;

	// Renders an overview of the given tile area into a pixel buffer, one tile lookup per pixel.
	public int[] getScreenPixels (int screenWidth, int screenHeight,
											  int originTileX, int originTileY,
											  int tilesWide, int tilesHigh) {

		// Each pixel samples the tile at integer-scaled coordinates. Example: screenWidth 200 and
		// tilesWide 100 give ttx = originTileX + px / 2, two pixels per tile.
		int[] buffer = new int[screenWidth * screenHeight];
		
		for (int py = 0; py < screenHeight; py++) 
		{
			int tty = originTileY + (py * tilesHigh / screenHeight);
			for (int px = 0; px < screenWidth; px++) 
			{
				int ttx = originTileX + (px * tilesWide / screenWidth);
				buffer[px + py * screenWidth] = getTileColor(ttx, tty);
			}	
		}

		// Collect the special tiles once.
		if(specialTiles == null) {
			// Cached on first call and never rebuilt, so later tile changes such as clearTile do
			// not move the markers; image levels always cache an empty list.
			specialTiles = new ArrayList<TilePosition>();
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (generated && tileIds[x + y * width] > SPECIAL_TILE_MIN) specialTiles.add(new TilePosition( x,  y));
				}
			}
		}

		// square marker painted at each visible special tile in screen-pixel space
		final int dotSize = Math.max(2, screenWidth / Math.max(1, tilesWide));
		// Markers outside the visible tile window are skipped. dotSize is at least 2 px, e.g. 200
		// px over 100 tiles gives 2 and 400 over 50 gives 8, and marker pixels past the right or
		// bottom edge are clipped.
		for (TilePosition specialTile : specialTiles) {
			if(specialTile.getX() < originTileX || specialTile.getX() >= originTileX + tilesWide) continue;
			if(specialTile.getY() < originTileY || specialTile.getY() >= originTileY + tilesHigh) continue;

			int dx = (specialTile.getX() - originTileX) * screenWidth / tilesWide;
			int dy = (specialTile.getY() - originTileY) * screenHeight / tilesHigh;
			for (int oy = 0; oy < dotSize; oy++) {
				for (int ox = 0; ox < dotSize; ox++) {
					int px = dx + ox, py = dy + oy;
					if (px < screenWidth && py < screenHeight) buffer[px + py * screenWidth] = SPECIAL_MARK_COLOR;
				}
			}
		}
		
		return buffer;
	}

	/**
	 * Solid tiles are coloured as walls, lava-tinted when the base type is lava (volcano terrain);
	 * open tiles take their terrain sheet's colour, and any other sheet falls back to
	 * DEFAULT_COLOR.
	 */
	private int getTileColor(int x, int y) 
	{
		if (getTile(x, y).isSolid()) return getBaseTileType(x, y) == SpriteSheet.TERRAIN_LAVA ? LAVA_WALL_COLOR : WALL_COLOR;
		
		SpriteSheet type = getTileType(x, y);
		
		if (type == SpriteSheet.TERRAIN_JUNGLE)  return JUNGLE_COLOR;
		if (type == SpriteSheet.TERRAIN_DESERT)  return DESERT_COLOR;
		if (type == SpriteSheet.TERRAIN_SAND)    return SAND_COLOR;
		if (type == SpriteSheet.TERRAIN_VOLCANO) return VOLCANO_COLOR;
		if (type == SpriteSheet.TERRAIN_ICE)     return ICE_COLOR;

		// fallback
		return DEFAULT_COLOR;
	}

	/**
	 * Image levels (null tileTypes), out-of-bounds cells and unset entries all fall back to the
	 * static StyleCache.defaultZone.
	 */
	protected SpriteSheet getTileType (int x, int y)
	{
		if (tileTypes != null && x >= 0 && y >= 0 && x < width && y < height) {
			final SpriteSheet set = tileTypes[x + y * width];
			if (set != null) return set;
		}
		return StyleCache.defaultZone;
	}

	/**
	 * Volcano terrain sits on lava; every other terrain, including the fallback zone, sits on
	 * water.
	 */
	protected SpriteSheet getBaseTileType (int x, int y)
	{
		return getTileType(x, y) == SpriteSheet.TERRAIN_VOLCANO ? SpriteSheet.TERRAIN_LAVA : SpriteSheet.TERRAIN_WATER;
	}
	
	/**
	 * Out-of-bounds coordinates return Tile.EMPTY, so callers may probe past the edges.
	 */
	public Tile getTile(int x, int y)
	{
		if (x < 0 || y < 0 || x >= width || y >= height)
		{
			return Tile.EMPTY;
		}
		
		if (generated)
		{	
			final int id = tileIds[x + y * width];
			
			if (id == TILE_ID_0) return StyleCache.styleFor(lightLevel, getBaseTileType(x, y));
			// Ids 2 to 13 index Quality.TILE_STYLES from 0 to 11.
			if (id >= TILE_ID_2 && id <= TILE_ID_13)
				return StyleCache.styleFor(Quality.TILE_STYLES[id - 2], getBaseTileType(x, y));

			final SpriteSheet set = getTileType(x, y); // terrain sprite sheet of this tile
		
			// Boundary ids 300, 500, 650 and 750 match no range, nor do 1, 14 to 19, 800 to 990 or
			// negatives; all fall through to the DEFAULT style. 999 is the special tile, while 991
			// to 998 and anything above 999 are portals.
			if (id >= LOW_LIGHT_MIN && id < 300) 	return StyleCache.styleFor(Quality.LOW, set);
			if (id > 300 && id < 500) 				return StyleCache.styleFor(Quality.MEDIUM, set);
			if (id > 500 && id < 650)				return StyleCache.styleFor(Quality.HIGH, set);
			if (id > 650 && id < 750) 				return StyleCache.styleFor(Quality.DECO_SMALL, set);
			if (id > 750 && id < 800) 				return StyleCache.styleFor(Quality.DECO_BIG, set);
		
			if (id == SPECIAL_TILE) 				return Tile.SPECIAL;
			if (id > SPECIAL_TILE_MIN) 				return Tile.PORTAL;
		
			return StyleCache.styleFor(Quality.DEFAULT, set);
		}
		else
		{	
			// Raw pixel values are compared directly; only 1 to 17 map to distinct tiles, and 0 or
			// any other value reads as Tile.EMPTY.
			if (pixels[x + y * width] == TILE_ID_0) return Tile.EMPTY; 
			if (pixels[x + y * width] == TILE_ID_1) return Tile.FLOOR;
			if (pixels[x + y * width] == TILE_ID_2) return Tile.SAND;
			if (pixels[x + y * width] == TILE_ID_3) return Tile.GRASS;
			if (pixels[x + y * width] == TILE_ID_4) return Tile.DIRT;
			if (pixels[x + y * width] == TILE_ID_5) return Tile.MOSS;
			if (pixels[x + y * width] == TILE_ID_6) return Tile.TREE;
			if (pixels[x + y * width] == TILE_ID_7) return Tile.BUSH;
			if (pixels[x + y * width] == TILE_ID_8) return Tile.FLOWER;
			if (pixels[x + y * width] == TILE_ID_9) return Tile.ROCK;
			if (pixels[x + y * width] == TILE_ID_10) return Tile.STUMP;		
			if (pixels[x + y * width] == TILE_ID_11) return Tile.REED;
			if (pixels[x + y * width] == TILE_ID_12) return Tile.PEBBLE;
			if (pixels[x + y * width] == TILE_ID_13) return Tile.BOULDER;		
			if (pixels[x + y * width] == 14) return Tile.TORCH;		
			if (pixels[x + y * width] == 15) return Tile.DOOR;
			if (pixels[x + y * width] == 16) return Tile.VOID;
			if (pixels[x + y * width] == 17) return Tile.DOWN_STAIRS;
				
			return Tile.EMPTY;
		}
	}

	/**
	 * Starts at 0 for generated levels; tick does not advance it.
	 */
	public int getTime() { return this.time; }

	
	// Entities farther than this from every player are not updated
	private static final int UPDATE_RADIUS = 800;
}
