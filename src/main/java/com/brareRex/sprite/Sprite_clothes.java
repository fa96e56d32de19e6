package com.brareRex.sprite;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Something worn over a Sprite_moving: the hat and the shades. It is laid out in the wearer's
 * 256-unit frame (hatReScale turns units into pixels), centred on the wearer, mirrored with its
 * facing, tinted by its clothesColour and lowered with its head by game.hat_yoff[animFrame].
 */
public class Sprite_clothes {
	TextureRegion img;
	/** Width in units. */
	int width;
	/** Height in units, or, when ratio is 1, the width over the height. */
	float height;
	/** Where the item is anchored, in units above the wearer's head top (negative is lower). */
	int yOffset;
	/** 1: the item sits on its anchor (a hat); 0: it hangs from it (shades). */
	int onTop;
	int ratio;

	public Sprite_clothes(TextureRegion img, int width, float height, int yOffset, int onTop, int ratio) {
		this.img = img;
		this.width = width;
		this.height = height;
		this.yOffset = yOffset;
		this.onTop = onTop;
		this.ratio = ratio;
	}

	public void render(SpriteBatch batch, Sprite_moving wearer) {
		float unit = wearer.hatReScale;
		float w = width*unit;
		float h = (ratio == 1 ? width/height : height)*unit;
		float headTop = wearer.ypos + wearer.cBoxes[0].y + wearer.game.hat_yoff[wearer.animFrame]*unit;
		float y = headTop - yOffset*unit - (onTop == 1 ? h : 0);
		float x = wearer.xpos + (wearer.SCALE - w)/2;
		batch.setColor(wearer.clothesColour);
		batch.draw(img, (int)(x + (wearer.flip<0?w:0)), (int)y, (int)(w * Math.signum(wearer.flip)), h);
		batch.setColor(1,1,1,1);
	}
}
