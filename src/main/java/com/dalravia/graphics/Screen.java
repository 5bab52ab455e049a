/*
 * Software renderer that draws sprites, tiles, text, bars and rectangles into one ARGB int buffer
 * of width*height pixels, indexed as x + y * width. Callers set the camera with setOffset, clear
 * the buffer, then call the draw methods; later draws overwrite earlier ones. Most methods
 * subtract xOffset/yOffset to turn world positions into buffer positions; the ones with a fixed
 * flag subtract them only when it is true. Each method clips against the buffer and skips source
 * pixels equal to TRANSPARENT_COLOR, except drawTile, which fills them from a fallback sprite.
 */
package com.dalravia.graphics;

import com.dalravia.GameCanvas;
import com.dalravia.input.Mouse;
import com.dalravia.entity.mob.Mob;
import com.dalravia.entity.mob.Player;
import com.dalravia.entity.projectile.WeaponProjectile;
import com.dalravia.item.base.Item;
import com.dalravia.level.tile.Tile;
import com.dalravia.render.cache.Quality;
import com.dalravia.render.cache.StyleCache;

public class Screen {
	
	public final int width, height;
	public int xOffset, yOffset;
	/**
	 * The frame buffer; it is sized once in the constructor, and every write below indexes it as x
	 * + y * width.
	 */
	public int[] pixels;
	public  SpriteSheet spriteSheet;
	/**
	 * Optional fallback sprite for drawTile; when null, drawTile takes its fallback from
	 * StyleCache instead.
	 */
	public Sprite sprite;
	/**
	 * Source pixels equal to this value are skipped, or in drawTile replaced, so they are never
	 * copied as a color.
	 */
	private final int TRANSPARENT_COLOR =  0xffff00ff;
	
	public Screen(final int width, final int height) {
		this.width = width;
		this.height = height;
		pixels = new int[width * this.height];
	}
	
	
	public void clear(){
		for (int i=0; i < pixels.length; i++){
			pixels[i] = 0;
		}
	}

	public void drawSprite(int xPosition, int yPosition, Sprite sprite, boolean fixed){
		drawSprite(xPosition, yPosition, sprite, fixed, 0);
	}
	public void drawSprite(int xPosition, int yPosition, Sprite sprite, boolean fixed, int outlineColor){
		
		// Only a true flag moves the sprite by the camera offset; with false the position is used
		// as buffer coordinates.
		if(fixed){
			xPosition -= xOffset;
			yPosition -= yOffset;
		
		}
		for (int y = 0; y < sprite.getHeight(); y++) {
			int yy = y + yPosition;
			for (int x = 0; x < sprite.getWidth(); x++) {
				int xx = x + xPosition;
				// Clipping is done per pixel, so a sprite partly off-screen still draws its
				// visible part.
				if (xx < 0 || xx >= width || yy < 0 || yy >= height) continue;
				int color = sprite.pixels[x + y * sprite.getWidth()];
				if(color != TRANSPARENT_COLOR)pixels[xx + yy * width] = color;
				// white pixels are replaced by the outline color when one is given
				if(color == 0xffffffff && outlineColor != 0){
					pixels[xx + yy * width] = outlineColor;
				}
			}
		}
			
	}
	public void drawTile(final int xPosition, final int yPosition, final Tile tile) {
		int x = xPosition - xOffset;
		int y = yPosition - yOffset;
		final Sprite s = tile.getSprite();
		// Chosen in order: the field sprite, then a style built from the field sheet, then the
		// default style; it must hold at least s.size*s.size pixels, because it is read at the
		// tile's own indices.
		final Sprite g = (sprite != null) ? sprite : ((spriteSheet != null) ? StyleCache.styleFor(Quality.DEFAULT, spriteSheet).getSprite() :  StyleCache.styleFor(Quality.DEFAULT).getSprite());
		
		for (int yy = 0; yy < s.size; yy++) {
			int yt = yy + y;
			for (int xx = 0; xx < s.size; xx++) {
				int xt = xx + x;
				// A row stops at the right edge or on an off-screen row; columns left of the
				// screen are pulled to column 0 by the next line.
				if(xt < -s.size || xt >= width || yt < 0 || yt >= height) break;
				if(xt < 0) xt = 0;
				int color = s.pixels[xx + yy * s.size];
				// Every pixel is written, so transparent tile pixels show the fallback sprite at
				// the same index instead of what was drawn before.
				pixels[xt + yt * width] = (color == TRANSPARENT_COLOR) ? g.pixels[xx + yy * s.size]  : color;
			}
		}
	}
	
	public void drawEntitySprite(int xPosition, int yPosition, WeaponProjectile entity){
		int x = xPosition - xOffset;
		int y = yPosition - yOffset;

		int h = entity.getSprite().getHeight();
		int w = entity.getSprite().getWidth();
		
		for (int yy = 0; yy < h; yy++) {
			int yt = yy + y;
			for (int xx = 0; xx < w; xx++) {
				int xt = xx + x;
				if(xt < -w || xt >= width || yt < 0 || yt >= height) break;
				if(xt < 0) xt = 0;
				
				int color = entity.getSprite().pixels[xx + yy * w];
				
				if(color != TRANSPARENT_COLOR)pixels[xt + yt * width] = color;
			}
		}
	}
	
	public void drawSpriteFlipped(int xPosition, int yPosition, Sprite sprite, boolean flip){
		int x = xPosition - xOffset;
		int y = yPosition - yOffset;
		
		for (int yy = 0; yy < sprite.getHeight(); yy++) {
			int yt = yy + y;
			for (int xx = 0; xx < sprite.getWidth(); xx++) {
				int xt = xx + x;
				int xs = xx;
				// Mirrors the source column only; for a sprite 16 wide, buffer column 0 reads
				// source column 15.
				if(flip) xs = (sprite.getWidth() - 1) - xx;
				if(xt < -sprite.getWidth() || xt >= width || yt < 0 || yt >= height) break;
				if(xt < 0) xt = 0;
				
				int color = sprite.pixels[xs + yy * sprite.getWidth()];
				
				if(color != TRANSPARENT_COLOR)pixels[xt + yt * width] = color;
			}
		}
	}
	
	public void drawDamageTexts(int x, int y, Mob mob){
		// Starts a quarter of the sprite width right of x and 5 pixels above y, in buffer
		// coordinates.
		int xPosition = x - (xOffset - mob.getSprite().getWidth()/4);
		int yPosition = y - (this.yOffset + 5);
		int counter = 0;
		TextRenderer textRenderer = new TextRenderer();
		// Walks from the newest text, at the end of the list, to the oldest and stacks each one a
		// glyph height higher; the text's "-" prefix or "MP" suffix picks its color.
		for(int i = mob.getDamageTexts().size() - 1; i >= 0; i--){
			String text = mob.getDamageTexts().get(i);
			textRenderer.drawString(text, xPosition, yPosition, text.startsWith("-") ? 0xff5969 : text.endsWith("MP") ? 0x66CCFF : 0x88FF82, this);
			// After four lines have been stacked, every further pass draws at the same height and
			// removes the oldest entry, so the list is trimmed while it is drawn.
			if(counter == 4){
				mob.getDamageTexts().remove(0);
			}else{
				counter++;
				yPosition -= textRenderer.getGlyphSize();
			}
		}
		
	}
	public void drawText(int x, int y, String text, int color){
		TextRenderer textRenderer = new TextRenderer();
		// Centres the text on x; with a glyph size of 8, "abc" starts 12 pixels left of x.
		textRenderer.drawString(text, x - (textRenderer.getGlyphSize() * text.length())/2 - this.xOffset, y - this.yOffset, color, this);
	}
	
	public void drawHealthBar(int x, int y, Mob mob){
		int xPosition = x - xOffset;
		// Adding the sprite height puts the bar just below the sprite.
		int yPosition = y - (this.yOffset - mob.getSprite().getHeight() );
		int health = mob.getHealth();
		int maxHealth = mob.getMaxHealth();

		int w = mob.getSprite().getWidth();
		int h = 4;
		// Integer math truncates: w=32, health 30, maxHealth 100 gives 9 filled columns; maxHealth
		// must not be zero.
		int filledWidth = w * health / maxHealth;
		
		int color = 0xFF4CFF00;
		// Each lower band overwrites the color; health 30 of 100 passes the 0.8, 0.6 and 0.4 tests
		// and ends on the fourth color.
		if(health < maxHealth * 0.8) color = 0xFFB6FF00;
		if(health < maxHealth * 0.6) color = 0xFFFFD800;
		if(health < maxHealth * 0.4) color = 0xFFFF6A00;
		if(health < maxHealth * 0.2) color = 0xFFFF0000;
		
		for (int yy = 0; yy < h; yy++) {
			int yt = yy + yPosition;
			for (int xx = 0; xx < filledWidth; xx++) {
				int xt = xx + xPosition;
				if(xt < -w || xt >= width || yt < 0 || yt >= height) break;
				if(xt < 0) xt = 0;
				
				// The first and last filled column and the top and bottom rows form a black border
				// around the filled part only.
				if(xx == 0 || xx == filledWidth - 1 || yy == 0 || yy == h-1) pixels[xt + yt * width] = 0xFF000000;
				else pixels[xt + yt * width] = color;
			}
		}
	}
	
	public void drawCooldownBar(int x, int y, Player player){
		// Nothing is drawn unless a consumable cooldown is running.
		if(!player.isConsumableOnCooldown()) return;
		int xPosition = x - xOffset;
		int yPosition = y - (this.yOffset - player.getSprite().getHeight() - 5);
	
		int w = player.getSprite().getWidth();
		int h = 3;
		// The double division keeps the fraction: cooldown 30 of 60 on a 32-wide sprite fills 16
		// columns.
		int filledWidth = (int) (w * (player.getConsumableCooldown()/(double) player.getConsumableCooldownMax()));
		int color =  0xFF8A8A8A;
		for (int yy = 0; yy < h; yy++) {
			int yt = yy + yPosition;
			for (int xx = 0; xx < filledWidth; xx++) {
				int xt = xx + xPosition;
				if(xt < -w || xt >= width || yt < 0 || yt >= height) break;
				if(xt < 0) xt = 0;
				
				if(xx == 0 || xx == filledWidth - 1 || yy == 0 || yy == h-1) pixels[xt + yt * width] = 0xFF000000;
				else pixels[xt + yt * width] = color;
			}
		}
	}
	public void drawItemPanel(Item selectedItem){
		// The mouse position is divided by the canvas scale to get buffer pixels; every call
		// passes false, so the panel ignores the camera.
		int scale = GameCanvas.scale;
		fillRect(Mouse.getX() / scale, Mouse.getY() / scale, 120, 120, 0x5e5e5e, false);
		drawRect(Mouse.getX()/ scale, Mouse.getY()/ scale, 120, 120, 0x272727, false);
		drawSprite(Mouse.getX() / scale + 40, Mouse.getY()/ scale + 5, selectedItem.getSprite(), false);
		GameCanvas.textRenderer.drawString(selectedItem.getDisplayText(), Mouse.getX()/ scale + 5, Mouse.getY() / scale + 40, this);
	}
	
	/**
	 * The outline spans width+1 columns and height+1 rows, because the far edges sit at
	 * xPosition+width and yPosition+height.
	 */
	public void drawRect(int xPosition, int yPosition, int width, int height, int color, boolean fixed){
		if(fixed){
			xPosition -= xOffset;
			yPosition -= yOffset;
		}
		// Top and bottom edges cover columns xPosition to xPosition+width-1; each is drawn only
		// when its row is inside the buffer.
		for(int i = xPosition; i < xPosition + width; i++){
			if(i < 0 || i >= this.width || yPosition >= this.height) continue;
			if( yPosition >= 0) pixels[i + yPosition * this.width] = color;
			if( yPosition + height < this.height && yPosition + height > 0) pixels[i + (yPosition + height) * this.width] = color;
		}
		
		// The inclusive bound gives the side edges height+1 rows, so they also reach the bottom
		// row.
		for(int i = yPosition; i <= yPosition + height; i++){
			if(xPosition >= this.width || i < 0 || i>= this.height) continue;
			if(xPosition >= 0) pixels[xPosition + i * this.width] = color;
			if(xPosition + width < this.width && xPosition + width > 0) pixels[(xPosition + width) + i * this.width] = color;
			
		}
	}
	
	public void fillRect(int xPosition, int yPosition, int width, int height, int color, boolean fixed){
		if(fixed){
			xPosition -= xOffset;
			yPosition -= yOffset;
		}
		// Columns run xPosition to xPosition+width-1 but rows run to yPosition+height inclusive,
		// so a 120 by 120 fill covers 120 columns and 121 rows.
		for(int i = xPosition; i < xPosition + width; i++){
			if(i < 0 || i >= this.width || yPosition >= this.height) continue;
			for(int j = yPosition; j <= yPosition + height; j++){
				if(xPosition >= this.width || j < 0 || j>= this.height) continue;
				if( (yPosition + height > 0 && xPosition + width > 0)) pixels[i + j * this.width] = color;
			}
		}
	}
	

	/**
	 * Sets the camera position that the draw methods subtract from world coordinates.
	 */
	public void setOffset(final int xOffset, final int yOffset) {
		this.xOffset = xOffset;
		this.yOffset = yOffset;
	}

	// copies a raw pixel array to the screen and marks a 2x2 white point at (indexX, indexY)
	public void drawPixelArray(int x, int y, int[] pixels, int width, int height, int indexX, int indexY) {
		for(int yy = 0; yy < height; yy++){
			int ya = y + yy;
			if(ya < 0 || ya >= this.height) continue;
			for(int xx = 0; xx < width; xx++){
				int xa = x + xx;
				if(xa < 0 || xa >= this.width) continue;
				// Copied as is, with no transparency test, so every in-bounds source pixel
				// replaces the buffer.
				this.pixels[xa + ya * this.width] = pixels[xx + yy * width];
			}
		}
		// The marker index is clamped into the array; indexX = width becomes width-1, and its
		// second column then falls outside the array rectangle and is skipped.
		indexX = Math.min(width - 1, Math.max(0, indexX));
		indexY = Math.min(height - 1, Math.max(0, indexY));
		for(int i = 0; i < 2; i++){
			for(int j = 0; j < 2; j++){
				int xa = x + indexX + j;
				int ya = y + indexY + i;
				// Each marker pixel must lie both inside the copied array's rectangle and inside
				// the buffer.
				if(xa >= x && xa < x + width && ya >= y && ya < y + height && xa >= 0 && ya >= 0 && xa < this.width && ya < this.height) this.pixels[xa + ya * this.width] = 0xFFFFFFFF;
			}
		}
	}
}
