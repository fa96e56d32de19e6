/*
 * Shows the pause overlay on top of a still frame of the game and handles resume, quit and sound
 * toggling. Pressing P or tapping Resume restores the right audio, flips GAME_PAUSE and hands
 * control back to the game screen. Quit first sets lives to zero and kills the player. State lives
 * on the shared GameScreen and in the static Sounds fields.
 */
package com.brareRex;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class PauseScreen implements Screen
{
	Button resumeButton;
	Button soundButton;
	Button quitButton;
		
	public int SCREEN_TAP = 0;
	
	brareRex app;
	/**
	 * Read once in the constructor, so app.gameScreen must exist before this screen is built.
	 */
	GameScreen game;

	public PauseScreen(brareRex inApp)
	{
		resumeButton = new Button(20, 180, "Resume",Button.alignment.CENTRE, 0.5f);
		soundButton = new Button(20, 260, "Sound: ON",Button.alignment.CENTRE, 0.5f);
		quitButton = new Button(20, 340, "Quit Game",Button.alignment.CENTRE, 0.5f);
		app = inApp;
		game = app.gameScreen;
	}

	public void create()
	{
		updateSoundButton();
	}
	
	public void initiate()
	{
		updateSoundButton();
		// Silences the clock loop and pauses the music while paused. This only happens when sound
		// is on, because with volume 0 neither is audible.
		mute();
	}
	
	
	public void updateSoundButton()
	{
		soundButton.text = Sounds.volume == 0? "Sound: OFF" : "Sound: ON";
	}
	
	void mute() {
		if(Sounds.volume != 0) {
			Sounds.ticktock.stop();
			Sounds.music.pause();
		}
	}
	void unmute() {
		if(Sounds.volume != 0) {
			Sounds.volume = 1;
			// Resumes whichever audio the game state uses: the clock loop while the world is
			// frozen, the music otherwise. Stopping first keeps two copies of the loop from
			// overlapping.
			if(game.WORLD_FREEZE > 0) {
				Sounds.ticktock.stop();
				Sounds.ticktock.loop(Sounds.volume);
			}
			else {
				Sounds.music.play();			
			}
		}
	}
	
	public void render(float delta)
	{
		if(game.PAUSING > 0){
			game.PAUSING--;
		}
		else {

			// PAUSING ignores keys for 10 frames after a press so one press is not read again on
			// following frames.
			if(Gdx.input.isKeyPressed(Keys.ANY_KEY)) {
				game.PAUSING = 10;		// lag
				if(Gdx.input.isKeyPressed(Keys.P)) {
					unmute();
					game.GAME_PAUSE = 1-game.GAME_PAUSE;
					// Also set on every path that returns to the game screen.
					game.gameLoops = 1;
					app.screen = app.gameScreen;
				}
			}
		}
		
		if(Gdx.input.isTouched()) {
			SCREEN_TAP = 1;
		}
		else if(SCREEN_TAP != 0) {
			SCREEN_TAP = 0;

			final int input_xpos = (int)Button.fingerPositionX(app);
			final int input_ypos = (int)Button.fingerPositionY(app);
			if(resumeButton.isPressed(input_xpos,input_ypos)) {
				unmute();
				game.GAME_PAUSE = 1-game.GAME_PAUSE;
				game.gameLoops = 1;
				app.screen = app.gameScreen;
			} else if(quitButton.isPressed(input_xpos,input_ypos)) {
				// With lives at zero, playerDeath is expected to end the game rather than respawn
				// the player.
				game.LIVES = 0;
				game.tick = 1;
				game.playerDeath();	// inflict death!
				game.GAME_PAUSE = 1-game.GAME_PAUSE;
				game.gameLoops = 1;
				app.screen = app.gameScreen;
				
			} else if(soundButton.isPressed(input_xpos,input_ypos)) {
				if(Sounds.volume == 0){
					Sounds.volume = 1;
					// Turning sound back on restarts only the audio that fits the current state.
					// Music is not restarted, only its volume restored.
					if(game.WORLD_FREEZE > 0) {
						Sounds.ticktock.loop(Sounds.volume);
					}
					else {
						Sounds.music.setVolume(Sounds.musicVolume);
					}
					
					UserSettings.setSoundEffectsEnabled(true);
				} else {
					Sounds.volume = 0;
					Sounds.ticktock.stop();
					Sounds.music.setVolume(0);

					UserSettings.setSoundEffectsEnabled(false);
				}
				updateSoundButton();
				
				// Keeps the menu's sound label in step with this one.
				app.menuScreen.updateSoundButton();
			}
			
		}
				
		// A delta of 0 draws the game behind the overlay.
		game.render(0);

		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		game.shapeRenderer.setColor(0,0,0,0.7f);
		// A 70%-opaque black box sits behind the buttons, which needs the blending enabled above.
		game.shapeRenderer.rect(300,176,200,200);
		game.shapeRenderer.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);

		game.batch.begin();
	
		game.textFont.setColor(0.5f, 1, 1,1);
		game.fontScale(2, 2);
		game.textFont.drawWrapped(app.gameScreen.batch, "PAUSED", 0, 60, 800, BitmapFont.HAlignment.CENTER);

		soundButton.render(game.batch,app);
		resumeButton.render(game.batch,app);
		quitButton.render(game.batch,app);
		
		game.batch.end();
	}

	@Override public void resize(int width, int height) { }
	@Override public void show() { }
	@Override public void hide() { }
	@Override public void pause() { }
	@Override public void resume() { }
	@Override public void dispose() { }
}
