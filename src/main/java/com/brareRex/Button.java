/*
 * Text button drawn with the shared GameScreen font in a fixed 800x480 virtual space. Its hit
 * rectangle starts as a zero-size box at the given position. It gets its size on the first render
 * after construction or refresh(), and for RIGHT or CENTRE alignment also its x, from the wrapped
 * text bounds. isPressed tests a point, such as one from fingerPositionX/Y, against that rectangle
 * grown by 20 units on each side.
 */
package com.brareRex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class Button {

	Rectangle	rect = new Rectangle();
	BitmapFont.TextBounds	bounds = null;
	int drawx, drawy;
	String text;
	public enum alignment {	LEFT, CENTRE, RIGHT };
	alignment align;
	float scale;
	Color colour;
	
	Button() {}
	
	Button(int x, int y, String text, alignment align, float scale){
		rect.x=drawx=x;
		rect.y=drawy=y;
		rect.width=0f;
		rect.height=0f;
		bounds=null;
		this.text=text;
		this.align=align;
		this.scale = scale;
		colour= new Color(0.5f,1f,1f,1f);
	}
	
	Button(int x, int y, String text, alignment align, float scale, Color inColour){
		this(x,y,text,align,scale);	//call ordinary constructor
		colour=inColour;
	}
	
	public void setColour(Color inColour) {
		this.colour = inColour;
	}	
	
	static float fingerPositionX(brareRex app) {
		// Maps a screen x into the 800-wide space: with viewport x 100 and width 1600, a touch at
		// 900 gives (900-100)*0.5 = 400.
		return (Gdx.input.getX() - app.viewport.x)*(800f/app.viewport.width);
	}
	
	static float fingerPositionY(brareRex app) {
		return (Gdx.input.getY() - app.viewport.y)*(480f/app.viewport.height);
	}
	
	/**
	 * Before the first render the rect has zero size, so only a 40x40 box around the anchor
	 * counts.
	 */
	boolean isPressed(int x, int y) {
		Rectangle touchRect = new Rectangle();
		int boundary = 20;
		touchRect.x = rect.x - boundary;
		touchRect.y = rect.y - boundary;
		touchRect.width = rect.width + boundary*2;
		touchRect.height = rect.height + boundary*2;
		
		return	touchRect.contains(x,y);
	}

	/**
	 * Clearing bounds makes the next render recompute the rect size and x, so a change of text or
	 * scale reaches the hit box.
	 */
	void refresh() { bounds=null; }
	
	
	void render(SpriteBatch batch, brareRex app) {
		GameScreen gameScreen=app.gameScreen;
		
		// Scale is set before measuring so the cached bounds match the drawn size.
		gameScreen.fontScale(scale,  scale);
		//Wrap to keep the text within the screen width
		if (bounds==null) {
			bounds = gameScreen.textFont.getWrappedBounds(text, 780f);
			switch (align) {
			// RIGHT treats drawx as a margin from the right edge: text 200 wide with drawx 20
			// lands at x = 800-200-20 = 580.
			case RIGHT :	rect.x  = 800f-bounds.width-drawx; break;
			case CENTRE :	rect.x = (800f-bounds.width)/2; break;
			case LEFT:
			default	:		break;
			};
			rect.width = (int)bounds.width;
			rect.height= (int)bounds.height;
		}
		gameScreen.textFont.setColor(colour);
		gameScreen.textFont.drawWrapped(batch, text, rect.x,  rect.y, 780f);

	}
}
