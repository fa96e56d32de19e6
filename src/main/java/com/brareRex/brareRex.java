/*
 * Acts as the application entry point: it owns every screen and forwards each frame to whichever
 * screen is held in screen. create loads saved settings into gameScreen before creating the game
 * and menu, then starts on the menu. resize fits the fixed 800x480 virtual screen into the window
 * with bars, keeping its aspect ratio. As the input processor it handles only the back key; every
 * event returns false.
 */
package com.brareRex;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class brareRex implements ApplicationListener, InputProcessor
{
	/**
	 * render forwards each frame to this screen, and screens switch by assigning a new one to this
	 * field.
	 */
	public Screen			screen;

	/**
	 * gameScreen is declared first so it is built before VictoryScreen, whose constructor reads
	 * it.
	 */
	public GameScreen		gameScreen		=new GameScreen(this);
	public MenuScreen		menuScreen		=new MenuScreen(this);
	public TutorialScreen	tutorialScreen	=new TutorialScreen(this);
	public PauseScreen		pauseScreen		=new PauseScreen(this);
	public CreditScreen		creditScreen	=new CreditScreen(this);
	public VictoryScreen	victoryScreen	=new VictoryScreen(this);
	
	
	public Rectangle		viewport;
	
	public final int WIDTH=         800;	//Internal width of virtual screen
	public final int HEIGHT=480;			//Internal height of virtual screen
	public final int SCREEN_WIDTH=WIDTH;
	public final int SCREEN_CENTREY=HEIGHT/2;
	private final float ASPECT_RATIO=WIDTH/(float)HEIGHT;
	
	
	public void setScreen(		Screen screen)
	{
	}
	
	
	
	
	
	@Override
	public void create										()
	{
		Gdx.input.setInputProcessor			( this );
		Gdx.input.setCatchBackKey(true);
		
		gameScreen.hiScore=			UserSettings.getHiScore();
		// Loads one max level and one start level for each of the diffs difficulties; UserSettings
		// has keys for three of them.
		for(int i=0;i<gameScreen.diffs;i++)
		{
			gameScreen.maxLevel[i]=		UserSettings.getMaxLevel(	i);
			gameScreen.startLevel[i]=	UserSettings.getStartLevel(	i);
		}
		gameScreen.difficulty=		UserSettings.getDifficulty();
		// Sound is stored as a flag but kept as a volume of 1 or 0; the mute and unmute code
		// checks for a nonzero volume.
		Sounds.volume=				UserSettings.isSoundEffectsEnabled()?	1:0;
		gameScreen.QUEST_MODE=		UserSettings.isQuestModeEnabled();
		
		gameScreen.create	(	  );
		menuScreen.create	(	  );
		
		screen=menuScreen;
	}
	
	@Override
	public void resize										( int width, int height)
	{
		// calculate new viewport
		float aspectRatio=(float)width/(float)height;
		
		float scale;
		Vector2 crop=new Vector2(0.0f,0.0f);
		
		
		// A wider window gets side bars. Example: 1000x480 has an aspect of about 2.08, above
		// 1.67, so scale=1 and crop.x=(1000-800)/2=100, giving a viewport of 100,0,800,480.
		if(aspectRatio>ASPECT_RATIO)
		{
			scale=(float)height/(float)HEIGHT;
			crop.x=(width-WIDTH*scale)/2.0f;
		}
		else if(aspectRatio<ASPECT_RATIO)
		{
			// A taller window gets bars above and below. Example: 800x600 gives scale=1 and
			// crop.y=(600-480)/2=60.
			scale=(float)width/(float)WIDTH;
			crop.y=(height-HEIGHT*scale)/2.0f;
		}
		else                                            {scale=(float)width/(float)WIDTH;}
		
		float w=						(float)WIDTH*scale;
		float h=						(float)HEIGHT*scale;
		viewport=                       new Rectangle(crop.x,crop.y,w,h);
		Gdx.gl.glViewport			((int)viewport.x,(int)viewport.y,(int)viewport.width,(int)viewport.height);
	}
	
	@Override
	public void render										()
	{
		screen.render(Gdx.graphics.getDeltaTime());
	}
	
	@Override
	public void pause										()
	{
		Debug.log("App Pause");
		Sounds.ticktock.stop							();
	}
	
	@Override
	public void resume										()
	{
		// pause always stops the ticking loop, so it is restarted only on the game screen while
		// WORLD_FREEZE is positive.
		if (screen==gameScreen&&gameScreen.WORLD_FREEZE>0)		Sounds.ticktock.loop(Sounds.volume);
	}
	
	@Override
	public void dispose										()
	{
		Debug.log("App Dispose");
		gameScreen.textFont	.dispose					  ();
		gameScreen.IMAGE_font.getTexture().dispose();
		gameScreen.batch		.dispose					  ();
		gameScreen.shapeRenderer.dispose					  ();
		gameScreen.atlas		.dispose					  ();
		Levels        .disposeBackdrop();
		Debug.log("Backdrop disposed");
		Sounds  		.disposeMusic							  ();
		Debug.log("Music disposed");
		Sounds		.dispose						  ();
		
		menuScreen.dispose();
	}
	
	@Override
	public boolean keyDown									( int keycode)
	{
		// On the game screen the back key toggles the pause, on the menu it exits, and on the
		// credits it returns to the menu; it does nothing on the other screens. Returning false
		// leaves the event unconsumed.
		if (keycode==            Input.Keys.BACK)
		{
			if      (screen==gameScreen)  gameScreen.GAME_PAUSE=                1-gameScreen.GAME_PAUSE;	//Toggle GAME_PAUSE...
			else if (screen==menuScreen) {Debug.log("App Exit"); Gdx.app.exit();}
			else if (screen==creditScreen) {menuScreen.initiate(); screen=menuScreen;}
		}
		return false;
	}
	
	@Override
	public boolean keyUp									( int keycode)
	{
		return false;
	}
	
	@Override
	public boolean keyTyped									( char character)
	{
		return false;
	}
	
	@Override
	public boolean touchDown								( int x, int y, int pointer, int button)
	{
		return false;
	}
	
	@Override
	public boolean touchUp									( int x, int y, int pointer, int button)
	{
		return false;
	}
	
	@Override
	public boolean touchDragged								( int x, int y, int pointer)
	{
		return false;
	}
	
	@Override
	public boolean mouseMoved								( int x, int y)
	{
		return false;
	}
	
	@Override
	public boolean scrolled									(			int amount)
	{
		return false;
	}
}
