/*
 * Builds a headless game for tests. The constructor intercepts construction of the native-backed
 * classes, installs mock Gdx services and a fresh preferences file, and then runs create and
 * resize. frames, tap and press then drive render with scripted touch and key state. The mocked
 * constructions stay active until close, so each test must close its harness, as the @After
 * methods do, before another is built.
 */
package com.brareRex;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.mockito.MockedConstruction;

/**
 * Runs the game's own brareRex.create and render on the real assets, with what needs libGDX's
 * natives or a device mocked: textures, sprite batch, shape renderer, camera, GL, audio, input.
 * Preferences live in a fresh file.
 */
class GameHarness implements AutoCloseable {
	final brareRex app = new brareRex();
	final Input input = mock(Input.class);
	final Application gdxApp = mock(Application.class);
	final Set<Integer> keys = new HashSet<Integer>();
	final LwjglPreferences prefs;
	private final MockedConstruction<?>[] natives;

	GameHarness() {
		natives = new MockedConstruction<?>[] {
				mockConstruction(Texture.class, (t, c) -> {
					when(t.getWidth()).thenReturn(1024);
					when(t.getHeight()).thenReturn(1024);
				}),
				mockConstruction(SpriteBatch.class), mockConstruction(ShapeRenderer.class),
				mockConstruction(OrthographicCamera.class)};
		try {
			// createTempFile only reserves a unique name. Deleting the file means the preferences
			// start with no stored values.
			File file = File.createTempFile("prefs", "");
			file.delete();
			file.deleteOnExit();
			Gdx.files = new LwjglFiles();
			prefs = new LwjglPreferences(Gdx.files.absolute(file.getPath()));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Every preferences name maps to this one file.
		when(gdxApp.getPreferences(anyString())).thenReturn(prefs);
		Gdx.app = gdxApp;
		Gdx.input = input;
		Gdx.gl = Gdx.gl10 = mock(GL10.class);
		Gdx.graphics = mock(Graphics.class);
		// A fixed 1/60 second delta makes every rendered frame advance the same amount of time.
		when(Gdx.graphics.getDeltaTime()).thenReturn(1 / 60f);
		Gdx.audio = mock(Audio.class);
		// thenAnswer builds a new mock on each call, so each loaded sound or music is its own
		// object.
		when(Gdx.audio.newSound(any())).thenAnswer(i -> mock(Sound.class));
		when(Gdx.audio.newMusic(any())).thenAnswer(i -> mock(Music.class));
		Gdx.net = mock(Net.class);
		// Key state comes from the keys set: ANY_KEY is down while any key is held, and every
		// other code is down while it is in the set.
		when(input.isKeyPressed(anyInt())).thenAnswer(i -> {
			int key = i.getArgument(0);
			return key == Input.Keys.ANY_KEY ? !keys.isEmpty() : keys.contains(key);
		});
		// create runs only after every Gdx service above is in place. The 800 by 480 size matches
		// the desktop window.
		app.create();
		app.resize(800, 480);
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) app.render();
	}

	/** Press, hold for a frame, release: screens act on the first frame after the release. */
	void tap(int x, int y) {
		when(input.getX()).thenReturn(x);
		when(input.getY()).thenReturn(y);
		when(input.isTouched()).thenReturn(true);
		frames(1);
		when(input.isTouched()).thenReturn(false);
		frames(1);
	}

	void press(int key) {
		keys.add(key);
		frames(1);
		// The key is held for one frame, then 15 frames render with it released, so consecutive
		// presses stay separate.
		keys.remove(key);
		frames(15);
	}

	@Override
	public void close() {
		// Closing ends the constructor interception. While it stays open, another mockConstruction
		// of the same classes on this thread fails.
		for (MockedConstruction<?> m : natives) m.close();
	}
}
