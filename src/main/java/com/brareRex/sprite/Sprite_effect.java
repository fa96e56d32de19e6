package com.brareRex.sprite;

import com.brareRex.GameScreen;

/**
 * A gem (cTYPE 0) or a bonus (cTYPE 1 smart bomb, 2 big boy, 3 freeze, 4 time extension; the
 * player's collecting them is in Sprite_moving.move). Effects fall, land on platforms and move by
 * their velocity, and leave nothing behind when they die.
 */
public class Sprite_effect extends Sprite_moving {
	/**
	 * Ticks a thrown gem stays; its DIE entry is what GameScreen.gemChecker waits for.
	 */
	static final int GEM_LIFESPAN = 300;

	public int cTYPE;

	/**
	 * A gem: it lasts GEM_LIFESPAN ticks unless its timeline is cleared, as V cells do.
	 */
	public Sprite_effect(GameScreen game) {
		super(game.IP_gem, 32, GEM_LIFESPAN, game);
		cTYPE = 0;
		currImg = game.IMAGE_gem;
		xdir = 0;
	}

	/**
	 * A bonus of type cType, shown as IMAGE_star[cType-1]; it stays until it is collected.
	 */
	public Sprite_effect(int cType, GameScreen game) {
		super(game.IP_Star, 32, 0, game);
		cTYPE = cType;
		currImg = game.IMAGE_star[cType-1];
	}

	@Override
	public void move(float inTick) {
		tick = inTick;
		applyGravity();
		platformCollision(cBoxes[0]);
		if (cTYPE == 0) { // a gem sparkles
			walkFrame += 0.1f*tick;
			currImg = ((int)walkFrame%2 == 0) ? game.IMAGE_gem : game.IMAGE_gem2;
		}
		ypos += ydir*tick;
		xpos += xdir*tick;
	}

	/**
	 * Returns 1: a dead effect is removed at once.
	 */
	@Override
	public int death() {
		return 1;
	}
}
