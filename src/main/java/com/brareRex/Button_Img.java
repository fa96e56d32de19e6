/*
 * Square image button: the absolute scale is both drawn size and hit-box side, and a negative
 * scale mirrors the image horizontally.
 */
package com.brareRex;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class Button_Img extends Button {

	TextureRegion currImg;
	int flip=1;
	
	Button_Img(int x, int y, float inScale, TextureRegion img) {
		rect.x=drawx=x;
		rect.y=drawy=y;
		scale = Math.abs(inScale);
		rect.width=scale;
		rect.height=scale;
		bounds=null;
		// A zero scale gives flip 0 and so a zero-width draw.
		flip = (int)Math.signum(inScale);
		currImg = img;
		colour= new Color(0.5f,1f,0.5f,1f);
	}

	void setImg(TextureRegion img) { currImg = img; }
	
	void render(SpriteBatch batch) {
		batch.setColor(colour);
		// For flip -1 the draw starts at x+scale with negative width, so x 10 and scale 48 draw
		// from 58 back to 10.
		if (currImg!=null) batch.draw(currImg, (int)(rect.x + (flip<0? scale:0)), (int)rect.y, 
				(int)(scale*Math.signum(flip)), scale);
        // Resets the batch tint so later draws are not coloured.
        batch.setColor(1f,1f,1f,1f);        
	}
	
}
