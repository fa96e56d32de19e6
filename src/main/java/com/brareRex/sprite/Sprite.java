package com.brareRex.sprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.brareRex.GameScreen;

/**
 * Something on the play field: currImg drawn SCALE pixels square at xpos, ypos, tinted by colour
 * and mirrored while flip is negative. cBoxes are its collision boxes.
 */
public class Sprite {
	public GameScreen game;
	public float xpos, ypos;
	public float SCALE;
	public float flip = 1;
	public Color colour = Color.WHITE;
	public TextureRegion currImg;
	public CollisionBox[] cBoxes;

	public void render(SpriteBatch batch) {
		batch.setColor(colour);
		if (currImg != null) batch.draw(currImg, (int)(xpos + (flip<0?SCALE:0)), (int)ypos, (int)(SCALE * Math.signum(flip)), SCALE);
		batch.setColor(1,1,1,1);
	}
}
