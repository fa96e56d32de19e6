/*
 * Runs the main menu: each frame it reacts to a finished tap, then draws the menu text, buttons
 * and logo. Settings are read from and written back to app.gameScreen, the shared Sounds volume
 * and UserSettings. Buttons whose text depends on that state get it from the update methods, which
 * initiate calls all together. Play hands over to the tutorial screen and disposes the logo
 * texture, so initiate must run again before this screen renders.
 */
package com.brareRex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class MenuScreen implements Screen
{	
	public int NEWSCREEN = 0;
	/**
	 * 0 while idle, 1 while a finger is down. Any non-zero value is acted on once the finger
	 * lifts. Nothing in this class sets 2.
	 */
	public int SCREEN_TAP = 0;
	
	TextureRegion IMAGE_menu = null;
		
	BitmapFont.TextBounds tBounds = null;

	Button playButton = new Button(20,410,"Play",Button.alignment.CENTRE,1);
	Button soundButton = new Button(20,420,"Sound: ON",Button.alignment.LEFT,0.5f);
	Button levelButton = new Button(20,340,"Difficulty: "+GameScreen.Difficulty_Levels.NORMAL,Button.alignment.LEFT,0.5f);
	Button progressButton = new Button(10,340,"PROGRESS: ",Button.alignment.RIGHT,0.5f,Color.YELLOW);

	Button plrLevelButton = new Button(10,260,"Start Level: ",Button.alignment.RIGHT,0.5f);
	Button questModeButton = new Button(10,340,"Quest Mode:OFF",Button.alignment.RIGHT,0.5f);
	
	Button creditsButton = new Button(10,420,"Credits",Button.alignment.RIGHT,0.5f);
	Button cheatButton = new Button(20,20,"    ",Button.alignment.RIGHT,1.0f);

	float input_xpos = 0, input_ypos = 0;

	brareRex app;
	public MenuScreen(brareRex inApp)
	{
		app = inApp;
	}

	public void create()
	{
		initiate();
		
		tBounds = null;
	}
	
	public void initiate()
	{
		// The null check makes repeat calls cheap. It also reloads the logo after dispose has
		// released it.
		if(IMAGE_menu == null) {
			// Takes the top-left 320x320 texels of the image and flips them on both axes.
			IMAGE_menu = new TextureRegion( new Texture( Gdx.files.internal("Yellow Face 512 v6.png") ),0,0,320,320);
			IMAGE_menu.flip(true,true);
		}
		
		updateSoundButton();
		updatePlrLevelButton();
		updateDifficultyButton();
		updateProgressButton();
		updateQuestModeButton();
	}
	
	public void updatePlrLevelButton()
	{
		int diff = app.gameScreen.difficulty;
		// Levels are stored 0-based and shown 1-based, so startLevel 0 and maxLevel 4 display as
		// "1/5".
		plrLevelButton.text = "Start Level: "+(app.gameScreen.startLevel[diff]+1)+"/"+(app.gameScreen.maxLevel[diff]+1);
		// Called after the text changes so the button picks up the new label.
		plrLevelButton.refresh();
	}
	public void updateProgressButton() {
		progressButton.text = "Progress: "+getProgress()+"%";
	}
	
	public void updateSoundButton()
	{
		soundButton.text = Sounds.volume == 0? "Sound: OFF" : "Sound: ON";
	}
	public void updateQuestModeButton()
	{
		questModeButton.text = "Quest Mode:"+(app.gameScreen.QUEST_MODE==0?"OFF":"ON");
		questModeButton.refresh();
	}
	/**
	 * Sums the highest level reached on each difficulty and divides by the levels available on all
	 * of them. For example, 11 entries in levels.data give 10 per difficulty; with 3 difficulties
	 * and maxLevel values 4, 2 and 0, the result is 6/30*100 = 20. The int cast truncates the
	 * result.
	 */
	int getProgress() {
		
		float maxLevels = app.gameScreen.levels.data.length-1;
		maxLevels *= app.gameScreen.diffs;
		
		float progress = 0;
		
		for(int i = 0; i < app.gameScreen.diffs; i++) {
			progress += app.gameScreen.maxLevel[i];
		}
		
		return (int)((progress / (maxLevels) )*100);
	}
	public void updateDifficultyButton()
	{
		int diff = app.gameScreen.difficulty;
		levelButton.text = "Difficulty: "+GameScreen.Difficulty_Levels.values()[diff];
	}
	@Override public void resize(int width, int height) { }
	@Override public void show() { }
	@Override public void hide() { }
	@Override public void pause() { }
	@Override public void resume() { }
	@Override
	public void dispose()
	{
		Debug.log("Menuscreen Dispose");
		// Clearing the field lets initiate load the texture again the next time this screen is
		// shown.
		if(IMAGE_menu != null) {
			IMAGE_menu.getTexture().dispose();
			IMAGE_menu = null;
		}
	}
	
	
	public void render(float delta) {
		GameScreen ags = app.gameScreen;
		
		// A tap is acted on when the finger lifts, not when it lands, so holding a finger down
		// fires nothing.
		if(Gdx.input.isTouched()) {
			SCREEN_TAP = 1;
		}
		else if(SCREEN_TAP != 0) {
			if(SCREEN_TAP == 2) {
				app.tutorialScreen.create();
				app.screen = app.tutorialScreen;
				// The return matters: after dispose, IMAGE_menu is null, so the drawing below must
				// not run this frame.
				dispose();
				return;
			}
			SCREEN_TAP = 0;
			// Coordinates are read on the frame of release, after the touch has ended.
			input_xpos = Button.fingerPositionX(app);
			input_ypos = Button.fingerPositionY(app);

			if(playButton.isPressed((int)input_xpos,(int)input_ypos)) {
				// TUTORIAL SCREEN
				app.tutorialScreen.create();
				app.screen = app.tutorialScreen;
				dispose();
				return;

			} else if(soundButton.isPressed((int)input_xpos,(int)input_ypos)) {
				// Volume is only ever set to 0 or 1 here. Turning sound on plays the jump sound as
				// feedback, and the choice is saved in either direction.
				if(Sounds.volume == 0){
					soundButton.text = "Sound: ON";
					Sounds.volume = 1;
					Sounds.play(Sounds.jump);

					UserSettings.setSoundEffectsEnabled(true);
				} else {
					soundButton.text = "Sound: OFF";
					Sounds.volume = 0;
					
					UserSettings.setSoundEffectsEnabled(false);
				}
			} else if(levelButton.isPressed((int)input_xpos,(int)input_ypos)) {
				int diff = app.gameScreen.difficulty;
				// The index steps through Difficulty_Levels and wraps after the last value back to
				// 0. Start Level shows per-difficulty values, so it is refreshed too.
				if(diff >= GameScreen.Difficulty_Levels.values().length-1 ) {
					diff = 0;
				}
				else {
					diff++;
				}
				app.gameScreen.difficulty = diff;
				updateDifficultyButton();
				updatePlrLevelButton();
			} else if(plrLevelButton.isPressed((int)input_xpos,(int)input_ypos)) {
				// Start levels can only be changed in debug mode, which is also the only mode that
				// draws this button.
				if (Debug.DEBUG_MODE != 0) {
					int diff = app.gameScreen.difficulty;
					app.gameScreen.startLevel[diff] ++;
					// Wraps to 0 once the index reaches the number of entries in levels.data.
					if(app.gameScreen.startLevel[diff] >= app.gameScreen.levels.data.length) {
						app.gameScreen.startLevel[diff] = 0;
					}
					
					updatePlrLevelButton();
				}
			
			}
			else if(cheatButton.isPressed((int)input_xpos,(int)input_ypos)) {
				// TODO enter cheat
			}
			else if(creditsButton.isPressed((int)input_xpos,(int)input_ypos)) {
				// Unlike Play, this does not dispose the logo, so returning needs no reload.
				app.creditScreen.initiate();
				app.screen = app.creditScreen;
			}
			else if(questModeButton.isPressed((int)input_xpos,(int)input_ypos)) {

				// QUEST_MODE is kept at 0 or 1, so subtracting from 1 toggles it.
				app.gameScreen.QUEST_MODE = 1-app.gameScreen.QUEST_MODE;
				
				UserSettings.setQuestModeEnabled(app.gameScreen.QUEST_MODE);
				
				updateQuestModeButton();
				
				
			}
		}
		
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		ags.batch.begin();
		ags.textFont.setColor(1, 1, 0, 1);
		app.gameScreen.fontScale(2,2);
		tBounds = app.gameScreen.textFont.drawWrapped(app.gameScreen.batch, "", 0, 32, 800, BitmapFont.HAlignment.CENTER);
		app.gameScreen.fontScale(1,1);
		app.gameScreen.textFont.drawWrapped(app.gameScreen.batch, "", 0, 120, 800, BitmapFont.HAlignment.CENTER);
		
		ags.textFont.setColor(0.5f,1,1,1);
		app.gameScreen.fontScale(0.5f,0.5f);
		app.gameScreen.textFont.drawWrapped(app.gameScreen.batch, 
				"High Score: "+app.gameScreen.hiScore+
				"  "+
				"Progress: "+getProgress()+"%", 
				0, 8, 800, BitmapFont.HAlignment.CENTER);		
		
		ags.textFont.setColor(1,1,1,1);
		app.gameScreen.fontScale(0.3333f,0.33333f);
		// Only the last fontScale call before the buttons affects how they draw.
		app.gameScreen.fontScale(0.5f,0.5f);
		playButton.render(ags.batch, app);
		soundButton.render(ags.batch, app);
		levelButton.render(ags.batch, app);
		if (Debug.DEBUG_MODE != 0) {
			plrLevelButton.render(ags.batch, app);
		}
		questModeButton.render(ags.batch, app);
		cheatButton.render(ags.batch, app);
		creditsButton.render(ags.batch, app);

		int SCALE = 282;
		// Draws the 320x320 region scaled down to a 282x282 square.
		app.gameScreen.batch.draw(IMAGE_menu, 263,163,SCALE,SCALE);

		ags.textFont.setColor(1,1,1,1);
		app.gameScreen.fontScale(0.9f,0.8f);
		app.gameScreen.textFont.drawWrapped(app.gameScreen.batch, "", 0, 132, 800, BitmapFont.HAlignment.CENTER);
		
		ags.batch.end();
	}
}
