/*
 * Text button whose press check also opens its own text as a URI, returning true when it did so.
 */
package com.brareRex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;

public class Button_Link extends Button {

	Button_Link(int x, int y, String text, alignment align,
			float scale, Color inColour) {
		super(x, y, text, align, scale, inColour);
	}
	
	@Override
	boolean isPressed(int x, int y) {
		boolean status=false;
		if (super.isPressed(x, y)) {
			Gdx.net.openURI(text);
			status=true;
		}
		return status;
	}
	
}
