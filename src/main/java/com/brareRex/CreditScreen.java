/*
 * Credits screen driven by brareRex: each render polls input, then draws text, three link buttons,
 * a back arrow and a hidden cheat button with GameScreen's batch and font. Input acts on release:
 * a key or touch sets SCREEN_TAP, and the first frame with neither reads the finger position and
 * checks buttons. A release on the cheat area unlocks every level for each difficulty, and a
 * release on a link opens its URI. Any other release returns to the menu. initiate needs
 * app.gameScreen in place because it takes the arrow image from it.
 */
package com.brareRex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class CreditScreen implements Screen {
	
	public int  	NEWSCREEN = 0;
	public int		SCREEN_TAP = 0;
	/**
	 * Four spaces give a near-invisible hit box; once rendered, RIGHT alignment moves it to x =
	 * 800-width-20.
	 */
	Button cheatButton = new Button(20,20,"    ",Button.alignment.RIGHT,1f);
	Button_Link	netherlands = new Button_Link(20,164,"", Button.alignment.LEFT,0.5f,
			new Color(0.5f,1f,1f,1f));
	Button_Link stellar = new Button_Link(20,292,"", Button.alignment.LEFT,0.5f,
			new Color(0.5f,1f,1f,1f));
	Button_Link commons = new Button_Link(20,388,"", Button.alignment.CENTRE,0.5f,
			new Color(0.5f,1f,1f,1f));
	/**
	 * The negative scale mirrors the right-arrow image into a 48-unit back arrow.
	 */
	Button_Img	backButton = new Button_Img(10,18, -48,null);
	brareRex app;
	float 		input_xpos = 0, input_ypos = 0;	//finger pos

	public CreditScreen(brareRex inApp){
		app=inApp;
	}
	
	
	public void create () {
	}

	public void initiate() {
		backButton.setImg(app.gameScreen.IMAGE_rightArrow);
	}
	
	@Override
	public void render (float delta) {
		GameScreen gameScreen = app.gameScreen;
		
		if (Gdx.input.isKeyPressed(Keys.ANY_KEY)) {	//any key pressed
			// 2 marks a key and 1 a touch; either only defers action until release.
			SCREEN_TAP=2;
		} else if (Gdx.input.isTouched()){
			SCREEN_TAP=1;
		}
		else if (SCREEN_TAP!=0) {
			SCREEN_TAP=0;
			// After a key release this reads the last touch position.
			input_xpos=Button.fingerPositionX(app);
			input_ypos=Button.fingerPositionY(app);
			//Check buttons
			//cheat...
			if (cheatButton.isPressed((int)input_xpos, (int)input_ypos)){
				for (int i=0;i<GameScreen.Difficulty_Levels.values().length;i++) {
					// Sets each difficulty's maxLevel to the last index of levels.data.
					app.gameScreen.maxLevel[i] = app.gameScreen.levels.data.length-1;
				}
				Sounds.jump.play(1f);
				
			} else if (!netherlands.isPressed((int)input_xpos, (int)input_ypos) &&
					!stellar.isPressed((int)input_xpos, (int)input_ypos)&&
					!commons.isPressed((int)input_xpos, (int)input_ypos)){
				app.menuScreen.initiate();
				app.screen = app.menuScreen;
			}
		}
		
        // Clear the screen
		  int  	LINE=100;
		  int	LINESPACE=32;
		  
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Render the target
        gameScreen.batch.begin();
        gameScreen.textFont.setColor(0.5f,1f,1f,1f);
        app.gameScreen.fontScale(1.25f,1.25f);
  		app.gameScreen.textFont.drawWrapped(app.gameScreen.batch, "", 0, 10, 800f, BitmapFont.HAlignment.CENTER);

        app.gameScreen.fontScale(0.5f,0.5f);
        gameScreen.textFont.setColor(1f,1f,0f,1f);
  		app.gameScreen.textFont.drawWrapped(app.gameScreen.batch, "", 20, LINE, 780f, BitmapFont.HAlignment.LEFT);
		// LINE tracks y positions: 100+64 = 164 matches the netherlands link's y.
		LINE=LINE+64;
  		netherlands.render(gameScreen.batch, app);
		LINE=LINE+96;
        gameScreen.textFont.setColor(1f,1f,0f,1f);
  		app.gameScreen.textFont.drawWrapped(app.gameScreen.batch, "Free game Android", 20, LINE, 780f, BitmapFont.HAlignment.LEFT);
		// Resets rather than adds: 32+260 = 292 is stellar's y, and the commons step below
		// likewise gives 32+356 = 388.
		LINE=LINESPACE+260;
  		stellar.render(gameScreen.batch, app);
		LINE=LINE+64;
        gameScreen.textFont.setColor(1f,1f,0f,1f);
  		app.gameScreen.textFont.drawWrapped(app.gameScreen.batch, "", 0, LINE, 800f, BitmapFont.HAlignment.CENTER);
		LINE=LINESPACE+356;
  		commons.render(gameScreen.batch, app);
		// 388 + 32*1.5 = 436 after the int cast.
		LINE=(int)(LINE+LINESPACE*1.5);
        gameScreen.textFont.setColor(1f,1f,0f,1f);
  		app.gameScreen.textFont.drawWrapped(app.gameScreen.batch, "", 0, LINE, 800f, BitmapFont.HAlignment.CENTER);

  		backButton.render(gameScreen.batch);	
  		cheatButton.render(gameScreen.batch, app);

  		app.gameScreen.batch.end();

	}

	
	@Override
	public void resize (int width, int height) {
	}

	@Override
	public void show() { }


	@Override
	public void hide() { }


	@Override
	public void pause() {
		
	}


	@Override
	public void resume() {
		
	}

	@Override
	public void dispose () {
		Debug.log("Menuscreen Dispose");
	}

		
		
}
