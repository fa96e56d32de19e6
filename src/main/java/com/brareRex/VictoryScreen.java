/*
 * Draws a victory overlay on top of a frozen game frame and waits for the player to go back to the
 * game screen. The constructor reads app.gameScreen, so that field must already be built when this
 * screen is created. initiate silences the sound and centres the player sprite. render first draws
 * the game through game.render(0), then a translucent black box, the text and a Continue button.
 * Pressing P or tapping Continue restarts the sound and hands control back to gameScreen.
 */
package com.brareRex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class VictoryScreen implements Screen
{
	public VictoryScreen (brareRex inApp) 
	{
		app=inApp;
		game=app.gameScreen;
	}
	
	brareRex app;
	GameScreen game;
	
	/**
	 * This is the top of the black box; the button and the two text lines are placed relative to
	 * it.
	 */
	int recty=168;
	Button resumeButton=new Button(20,recty+164,"Continue",Button.alignment.CENTRE,0.5f);
	
	public int SCREEN_TAP=0;  						//For reading touch-screen
	
	
	
	
	
	
	
	
	
	public void create                      ()
	{
	}
	
	
	
	public void initiate()
	{
		mute();
		
		//Put blanka in centre of screen:
		game.blankaSprite.ypos=383;
		game.blankaSprite.setSCALE(64);
		// This centres the sprite on the 800-wide screen: with SCALE 64, xpos is 400-32=368.
		game.blankaSprite.xpos=(400-game.blankaSprite.SCALE/2);
		game.blankaSprite.ydir=0;
	}
	
	
	
	
	
	/**
	 * Volume 0 means sound is disabled, so there is nothing to stop.
	 */
	void mute()
	{
		if (Sounds.volume!=0)
		{
			Sounds.ticktock.stop();
			Sounds.music.pause();
		}
	}
	
	/**
	 * Restarts whichever sound fits the game state: the ticking loop while WORLD_FREEZE is
	 * positive, otherwise the music.
	 */
	void unmute()
	{
		if (Sounds.volume!=0)
		{
			Sounds.volume=1.0f;
			
			if (game.WORLD_FREEZE>0)                Sounds.ticktock.loop(Sounds.volume);
			else                                    Sounds.music.play();
		}
	}
	
	
	
	
	
	public void render(float delta)
	{
		// PAUSING debounces keys: after any key press, keys are ignored for the next 10 frames, so
		// one press is not read as several.
		if(game.PAUSING>0) game.PAUSING--;
		else if(Gdx.input.isKeyPressed(                Input.Keys.ANY_KEY))
		{
			game.PAUSING=                            10;
			if (Gdx.input.isKeyPressed(            Input.Keys.P))
			{
				unmute();
				// Toggles GAME_PAUSE between 0 and 1.
				game.GAME_PAUSE=                        1-game.GAME_PAUSE;
				
				app.screen=app.gameScreen;
			}
		}
		
		//BUTTON-PRESS DETECTION
		if (Gdx.input.isTouched())  {SCREEN_TAP=1;}
		else if (SCREEN_TAP!=0)                    				//If touch in the last cycle but not the present one:
		{  
			// Touch was terminated in last cycle
			SCREEN_TAP=                            0;
			
			/* Of course,         
			SCREEN_TAP will already be zero if it gets here as an automatic consequence of the
			"if" statement that detected touchdown */
			
			int		input_xpos=(int)Button.fingerPositionX(app);
			int		input_ypos=(int)Button.fingerPositionY(app);
			
			if (resumeButton.isPressed(input_xpos, input_ypos))
			{
				unmute();
				
				
				game.gameLoops=1;
				app.screen=app.gameScreen;
			}
		}
		
		
		game.render(0);
		
		//DRAW A SEMI-TRANSPARENT BLACK BOX:
		Gdx.gl.glEnable(            GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(            GL20.GL_SRC_ALPHA,GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		game.shapeRenderer.begin(                        ShapeRenderer.ShapeType.Filled);
		game.shapeRenderer.setColor(            0,0,0,0.7f);
		game.shapeRenderer.rect(20,recty,760,200);
		game.shapeRenderer.end();
		
		Gdx.gl.glDisable(            GL20.GL_BLEND);
		
		
		//TEXT:
		game.batch.begin();
		game.textFont.setColor(0.5f,1,1,1);
		game.fontScale(1.8f,1.8f);
		game.textFont.drawWrapped(app.gameScreen.batch,"WELL DONE!",0,60,800,BitmapFont.HAlignment.CENTER);
		
		
		game.textFont.setColor(1f,1f,1f,1);
		game.fontScale(0.5f,0.5f);
		game.textFont.drawWrapped(app.gameScreen.batch,"The people of Stomp Island say thank you for clearing their home of The Truggles.",60,recty+24,680,BitmapFont.HAlignment.CENTER);
		game.textFont.drawWrapped(app.gameScreen.batch,"NOW TRY A HARDER LEVEL!",60,recty+116,680,BitmapFont.HAlignment.CENTER);
		
		resumeButton.render(game.batch,app);
		
		game.batch.end();
	}
	
	public void resize(int width, int height)
	{
	}
	
	public void show()
	{
	}
	
	public void hide()
	{
	}
	
	public void pause()
	{
	}
	
	public void resume()
	{
	}
	
	public void dispose()
	{
	}
}
