package com.brareRex.sprite;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brareRex.GameScreen;
import com.brareRex.Levels;

/**
 * One platform tile. Types: 0 'X', 1 'Y', 2 to 4 'H' by its neighbours (2 nothing below, 3 no
 * side neighbour, 4 the rest), 5 'Z' fire, 6 the cave fill.
 */
public class Sprite_block extends Sprite {
	/**
	 * Bits: 1 kills the player through cBoxes[1] and makes enemies hop; 2 lets sprites through
	 * from below and the sides, while landing on top still counts; 4 never collides.
	 */
	public int PROPERTIES;
	static final int[] TYPE_PROPERTIES = {2, 0, 0, 0, 0, 1, 4};
	float flicker = 0;

	public Sprite_block(int x, int y, int type, GameScreen game) {
		this.game = game;
		xpos = x;
		ypos = y;
		SCALE = Levels.PLATFORM_SCALE;
		TextureRegion[] images = {game.IMAGE_brick, game.IMAGE_grass, game.IMAGE_floorBrick, game.IMAGE_centreBrick,
				game.IMAGE_centreBrick, game.IMAGE_fire, game.IMAGE_bk_brick};
		currImg = images[type];
		PROPERTIES = TYPE_PROPERTIES[type];
		cBoxes = new CollisionBox[] {new CollisionBox(0, 0, Levels.PLATFORM_SCALE, Levels.PLATFORM_SCALE)};
		// The flames: the player's second scan dies on these, below the tile's top edge.
		if ((PROPERTIES&1) != 0) cBoxes = new CollisionBox[] {cBoxes[0], new CollisionBox(4, 8, 24, 24)};
	}

	/**
	 * Fire flickers by mirroring its image every 8 ticks.
	 */
	public void update(float tick) {
		if ((PROPERTIES&1) != 0) {
			flicker += tick;
			if (flicker >= 8) {
				flicker = 0;
				flip = -flip;
			}
		}
	}
}
