/*
 * Builds every level through GameScreen.newLevel on the real assets and checks the result against
 * the level's layout string. It checks each platform's properties, the player on 'B', enemies on
 * 'R' or 'S', and two gems per 'V'. The tutorial screen's demo level gets the same platform check.
 */
package com.brareRex;

import static org.junit.Assert.*;

import com.brareRex.sprite.Sprite;
import com.brareRex.sprite.Sprite_block;
import com.brareRex.sprite.Sprite_effect;
import com.brareRex.sprite.Sprite_moving;

import org.junit.After;
import org.junit.Test;

public class LevelsTest {
	final GameHarness h = new GameHarness();
	final GameScreen gs = h.app.gameScreen;

	@After
	public void close() {
		h.close();
	}

	/** The layout cell under a point, as createPlatforms lays the cells out. */
	static int cell(float x, float y) {
		// Rows are 27 characters and cells 32 pixels, with x shifted by one cell. For example, x
		// 40, y 70 is row 2, column (40 + 32) / 32 = 2, index 2 * 27 + 2 = 56.
		return ((int) y / 32) * 27 + ((int) x + 32) / 32;
	}

	/** The cell a sprite stands in: setSpriteOrigin centres it on the cell and rests it on the cell's floor. */
	static char origin(String layout, Sprite s) {
		// Samples the sprite's horizontal centre 16 pixels above its bottom edge, which lies
		// inside the cell it rests in.
		return layout.charAt(cell(s.xpos + s.SCALE / 2, s.ypos + s.SCALE - 16));
	}

	static int count(String s, char c) {
		int n = 0;
		for (char x : s.toCharArray()) if (x == c) n++;
		return n;
	}

	void assertPlatformsByType(String layout) {
		int fill = 0;
		for (Sprite_block b : gs.platforms) {
			char c = layout.charAt(cell(b.xpos + 16, b.ypos + 16));
			// 'X' must give 2 (passable), 'Z' 1 (fire), the apostrophe fill 4 (never collides),
			// and any other tile character 0.
			assertEquals("cell " + c, c == 'X' ? 2 : c == 'Z' ? 1 : c == '\'' ? 4 : 0, b.PROPERTIES);
			if (c == '\'') fill++;
		}
		// Each 'X', 'H' and 'Z' must yield exactly one block. Fill blocks are counted from the
		// built list itself.
		assertEquals(count(layout, 'X') + count(layout, 'H') + count(layout, 'Z') + fill, gs.platforms.size());
	}

	@Test
	public void everyLevelBuildsItsPlatformsPlayerEnemiesAndGems() {
		for (int level = 0; level < gs.levels.data.length; level++) {
			gs.playerLevel = level;
			gs.levelLoop = 0;
			gs.newLevel();
			Levels.Data data = gs.levels.data[level];
			String layout = data.p_string;
			assertPlatformsByType(layout);

			assertEquals('B', origin(layout, gs.blankaSprite));
			int enemies = 0;
			for (int i = 0; i < data.enemies.length(); i += 3) {
				char n = data.enemies.charAt(i + 2);
				// The enemy string is read in groups of three, whose third character is a count
				// digit or else stands for one enemy. For example, "TX3" adds 3.
				enemies += Character.isDigit(n) ? n - '0' : 1;
			}
			assertEquals("level " + level, enemies, gs.sprites.size() - 1);
			for (Sprite_moving n : gs.sprites)
				if (n != gs.blankaSprite) assertEquals(n.hasBehaviour(9) ? 'S' : 'R', origin(layout, n));

			// Each gem has an empty timeline, so it never expires, and sits with its x on a 'V'
			// cell.
			assertEquals(2 * count(layout, 'V'), gs.effects.size());
			for (Sprite_effect gem : gs.effects) {
				assertEquals(0, gem.cTYPE);
				assertTrue(gem.timeline.isEmpty());
				assertEquals('V', layout.charAt(cell(gem.xpos, gem.ypos + 16)));
			}
		}
	}

	@Test
	public void startScreenBuildsItsDemoLevelAndChalkTrail() {
		h.app.tutorialScreen.create();
		String layout = h.app.tutorialScreen.tLevel.p_string;
		assertPlatformsByType(layout);
		assertEquals('S', origin(layout, h.app.tutorialScreen.enemy));
		assertTrue(h.app.tutorialScreen.chalkMarks.size() > 5);
	}
}
