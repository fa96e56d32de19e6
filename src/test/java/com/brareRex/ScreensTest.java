/*
 * Exercises each screen of the game through a GameHarness, acting as a player would: tapping
 * button centres, pressing keys and advancing frames. Each test then checks which screen is
 * current, along with button labels, game fields and stored preferences. JUnit builds a new
 * instance per test, so the harness, app and game screen fields are fresh each time, and close()
 * releases them afterwards. Tests that need a running game reach it through play().
 */
package com.brareRex;

import static org.junit.Assert.*;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.mockingDetails;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.brareRex.sprite.Sprite_effect;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.mockito.invocation.Invocation;

/** Every screen, driven as a player would: taps on its buttons, keys, and frames. */
public class ScreensTest {
	final GameHarness h = new GameHarness();
	final brareRex app = h.app;
	final GameScreen gs = app.gameScreen;

	@After
	public void close() {
		h.close();
	}

	void tap(Button b) {
		// Taps the centre of the button's rect, truncated to ints: x 100 and width 50 give 125.
		h.tap((int) (b.rect.x + b.rect.width / 2), (int) (b.rect.y + b.rect.height / 2));
	}

	/** Menu, Play, then Continue on the start screen. */
	void play() {
		h.frames(1);
		tap(app.menuScreen.playButton);
		h.frames(1);
		tap(app.tutorialScreen.continueButton);
		assertSame(gs, app.screen);
	}

	@Test
	public void menuButtonsActAndPersist() {
		MenuScreen menu = app.menuScreen;
		h.frames(1);
		tap(menu.soundButton);
		assertEquals("Sound: OFF", menu.soundButton.text);
		assertEquals(0, Sounds.volume, 0);
		assertFalse(h.prefs.getBoolean("sound.enabled"));
		// Three taps bring difficulty back to 0, so the level button cycles through three values.
		tap(menu.levelButton);
		assertEquals("Difficulty: HARDER", menu.levelButton.text);
		tap(menu.levelButton);
		tap(menu.levelButton);
		assertEquals(0, gs.difficulty);
		tap(menu.questModeButton);
		assertEquals("Quest Mode:ON", menu.questModeButton.text);
		assertEquals(1, h.prefs.getInteger("Quest Mode"));
		tap(menu.creditsButton);
		assertSame(app.creditScreen, app.screen);
		app.keyDown(Keys.BACK);
		assertSame(menu, app.screen);
		tap(menu.playButton);
		assertSame(app.tutorialScreen, app.screen);
	}

	@Test
	public void backOnTheMenuLeavesTheApp() {
		h.frames(1);
		app.keyDown(Keys.BACK);
		verify(h.gdxApp).exit();
	}

	@Test
	public void startScreenArrowsOfferOnlyReachedSavePointsAndContinueSavesThem() {
		h.frames(1);
		tap(app.menuScreen.levelButton);
		tap(app.menuScreen.playButton);
		TutorialScreen start = app.tutorialScreen;
		h.frames(1);
		tap(start.rightArrowButton);
		assertEquals("1", start.plrLevelButton.text);
		// Index 1 is the HARDER difficulty chosen above. Raising its reached level lets the right
		// arrow go past 1.
		gs.maxLevel[1] = 5;
		tap(start.rightArrowButton);
		tap(start.rightArrowButton);
		assertEquals("3", start.plrLevelButton.text);
		tap(start.leftArrowButton);
		tap(start.leftArrowButton);
		tap(start.leftArrowButton);
		assertEquals("1", start.plrLevelButton.text);
		tap(start.rightArrowButton);
		tap(start.continueButton);
		assertSame(gs, app.screen);
		assertEquals(1, gs.playerLevel);
		// The start level is stored under a per-difficulty key, and the difficulty under its own
		// key.
		assertEquals(1, h.prefs.getInteger("Start Level Harder"));
		assertEquals(1, h.prefs.getInteger("Difficulty"));
	}

	@Test
	public void aKeyStartsTheGameAndTheStartArrowsLeaveTheLivesOpaque() {
		h.frames(1);
		tap(app.menuScreen.playButton);
		// A tap away from every button leaves the start screen showing.
		h.tap(0, 0);
		assertSame(app.tutorialScreen, app.screen);
		h.press(Keys.SPACE);
		assertSame(gs, app.screen);
		assertEquals(1, gs.DRAW_ARROW);
		// Clearing effects and recorded batch calls leaves only the next frame's calls to inspect.
		gs.effects.clear();
		clearInvocations(gs.batch);
		h.frames(1);
		float alpha = 1;
		int lives = 0;
		// Tracks the alpha of the last setColor, from either the four-float form (argument 3) or
		// the Color form. Every draw of a player frame must happen at full alpha.
		for (Invocation i : mockingDetails(gs.batch).getInvocations()) {
			if (i.getMethod().getName().equals("setColor"))
				alpha = i.getArguments().length == 4 ? i.<Float>getArgument(3) : i.<Color>getArgument(0).a;
			else if (i.getMethod().getName().equals("draw") && Arrays.asList(gs.blankaFrame).contains(i.getArgument(0))) {
				assertEquals(1, alpha, 0);
				lives++;
			}
		}
		// At least one draw per life is expected.
		assertTrue(lives >= gs.LIVES);
	}

	@Test
	public void playRunsTheClockAndTheTouchHalvesSteerAndJump() {
		play();
		float time = gs.timeLimit;
		h.frames(60);
		// The clock drops about one unit per frame, within a tolerance of 1.
		assertEquals(time - 60, gs.timeLimit, 1);
		// A tap at (100, 300) sets both directions negative: it steers left and jumps at once.
		h.tap(100, 300);
		assertTrue(gs.blankaSprite.xdir < 0 && gs.blankaSprite.ydir < 0);
		h.keys.add(Keys.RIGHT);
		h.frames(1);
		assertTrue(gs.blankaSprite.xdir > 0);
		// Over 80 frames the jump chain must never pass the limit.
		for (int i = 0; i < 80; i++) {
			h.frames(1);
			assertTrue(gs.blankaSprite.jumpChain <= gs.jumpLimit);
		}
	}

	@Test
	public void pauseResumesTogglesSoundAndQuits() {
		play();
		h.press(Keys.P);
		PauseScreen pause = app.pauseScreen;
		assertSame(pause, app.screen);
		float time = gs.timeLimit;
		h.frames(10);
		// While paused the clock must not move.
		assertEquals(time, gs.timeLimit, 0);
		tap(pause.resumeButton);
		h.frames(10);
		assertTrue(gs.timeLimit < time);

		// Pressing P twice pauses and then resumes.
		h.press(Keys.P);
		h.press(Keys.P);
		assertSame(gs, app.screen);
		time = gs.timeLimit;
		h.frames(10);
		assertTrue(gs.timeLimit < time);

		// BACK during play opens the pause screen once a frame has run.
		app.keyDown(Keys.BACK);
		h.frames(1);
		assertSame(pause, app.screen);
		tap(pause.soundButton);
		assertEquals("Sound: OFF", pause.soundButton.text);
		assertFalse(h.prefs.getBoolean("sound.enabled"));
		tap(pause.quitButton);
		// The move back to the menu takes a number of frames, so 200 are run first.
		h.frames(200);
		assertSame(app.menuScreen, app.screen);
	}

	@Test
	public void gameOverKeepsANewHighScoreAndReturnsToTheMenu() {
		play();
		gs.playerScore = 150;
		// Q ends the game, and the score must become the stored high score.
		h.press(Keys.Q);
		h.frames(300);
		assertSame(app.menuScreen, app.screen);
		assertEquals(150, gs.hiScore);
		assertEquals(150, h.prefs.getInteger("Hi Score"));
	}

	@Test
	public void victoryAfterTheLastLevelThenContinuePlaysOn() {
		// Starts on the last level. With only the player sprite left, up to 400 frames are run
		// until the screen changes.
		gs.maxLevel[0] = gs.startLevel[0] = gs.levels.data.length - 1;
		play();
		gs.sprites.retainAll(List.of(gs.blankaSprite));
		for (int i = 0; i < 400 && app.screen == gs; i++) h.frames(1);
		assertSame(app.victoryScreen, app.screen);
		h.frames(1);
		tap(app.victoryScreen.resumeButton);
		h.frames(2);
		assertSame(gs, app.screen);
		// Playing on after victory wraps to level 0 and counts one loop.
		assertEquals(0, gs.playerLevel);
		assertEquals(1, gs.levelLoop);
	}

	@Test
	public void creditsUnlockEveryLevelOpenTheirLinksAndReturn() {
		h.frames(1);
		tap(app.menuScreen.creditsButton);
		CreditScreen credits = app.creditScreen;
		h.frames(1);
		tap(credits.cheatButton);
		// The cheat sets the reached level for every difficulty to the last level index.
		for (int max : gs.maxLevel) assertEquals(gs.levels.data.length - 1, max);
		tap(credits.netherlands);
		verify(Gdx.net).openURI(credits.netherlands.text);
		assertSame(credits, app.screen);
		// A tap off the links returns to the menu.
		h.tap(400, 240);
		assertSame(app.menuScreen, app.screen);
	}

	@Test
	public void playKeysForceBonusesAndSwitchTestModes() {
		play();
		// Keys 4, 5 and 6 add bonuses of types 1, 2 and 3 in that order, each away from the
		// player's x. Type-0 effects are skipped, so ending at 4 means all three were found.
		for (int key : new int[] {Keys.NUM_4, Keys.NUM_5, Keys.NUM_6}) h.press(key);
		int type = 1;
		for (Sprite_effect bonus : gs.effects) {
			if (bonus.cTYPE == 0) continue;
			assertEquals(type++, bonus.cTYPE);
			assertNotEquals(gs.blankaSprite.xpos, bonus.xpos);
		}
		assertEquals(4, type);
		h.press(Keys.T);
		assertEquals(1, gs.TEST_MODE);
		h.press(Keys.Y);
		assertEquals(0, gs.TEST_MODE);
	}
}
