/*
 * Plays short scenarios on real levels through a GameHarness. level builds a level stripped to the
 * player, enemy adds one with a behaviour code, tile finds a platform with clear space around it,
 * and over places a sprite above it. Tests then step move directly or run whole frames, and check
 * landing, passable and fill tiles, fire, stomps, gems and bonuses.
 */
package com.brareRex;

import static org.junit.Assert.*;

import com.badlogic.gdx.Input.Keys;
import com.brareRex.sprite.CollisionBox;
import com.brareRex.sprite.Sprite_block;
import com.brareRex.sprite.Sprite_effect;
import com.brareRex.sprite.Sprite_moving;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The rules of play, through Sprite_moving.move and GameScreen.render's world logic. */
public class PlayRulesTest {
	final GameHarness h = new GameHarness();
	final GameScreen gs = h.app.gameScreen;
	Sprite_moving player;

	@After
	public void close() {
		h.close();
	}

	/** Builds the level with the player alone, keeping still; no bonus is released. */
	void level(int level) {
		// initializeGame starts from startLevel at the current difficulty, so writing it picks the
		// level to build.
		gs.startLevel[gs.difficulty] = level;
		gs.initializeGame();
		h.app.screen = gs;
		player = gs.blankaSprite;
		// Only the player is kept. Every enemy the level placed is dropped.
		gs.sprites.retainAll(List.of(player));
		player.xdir = 0;
		player.clearTimeline();
		player.status = 0;
		Levels.bonusIndex = 0;
	}

	Sprite_moving enemy(String code, int scale) {
		Sprite_moving e = new Sprite_moving(gs.IP_Blanka, scale, 0, gs);
		e.setBehaviour(code);
		e.PARENT = e;
		e.xdir = 0;
		// xdir and JUMPINESS at 0 keep the enemy from moving on its own, so its position stays
		// where a test put it.
		e.JUMPINESS = 0;
		gs.sprites.add(e);
		return e;
	}

	boolean collides(Sprite_block b, int col, int row) {
		// Converts pixels back to the layout's 1-based column as LevelsTest.cell does: column c
		// starts at x (c - 1) * 32. Fill blocks never count.
		return (b.PROPERTIES & 4) == 0 && (int) b.xpos == (col - 1) * 32 && (int) b.ypos == row * 32;
	}

	/** A tile with these properties and no colliding tile near it in the rows above and below. */
	Sprite_block tile(int properties, int rowsAbove, int rowsBelow) {
		search:
		for (Sprite_block t : gs.platforms) {
			if (t.PROPERTIES != properties) continue;
			int col = (int) t.xpos / 32 + 1, row = (int) t.ypos / 32;
			// Columns 2 to 24 keep the three-wide check inside the layout, and row >= rowsAbove
			// keeps it from reaching above row 0.
			if (col < 2 || col > 24 || row < rowsAbove) continue;
			// Any colliding block in the three columns, up to rowsAbove rows above or rowsBelow
			// below, rejects the tile. Its own row is skipped, so solid side neighbours are
			// allowed.
			for (Sprite_block b : gs.platforms)
				for (int c = col - 1; c <= col + 1; c++)
					for (int r = row - rowsAbove; r <= row + rowsBelow; r++)
						if (r != row && collides(b, c, r)) continue search;
			return t;
		}
		throw new AssertionError("no such tile");
	}

	static float feet(Sprite_moving s) {
		CollisionBox f = s.bBoxes[1];
		// A landed sprite's feet, the bottom of bBoxes[1] in world pixels, equal the tile's ypos.
		return s.ypos + f.y + f.height;
	}

	/** Places s over the tile's centre with its feet gap pixels above the tile's top. */
	static void over(Sprite_moving s, Sprite_block tile, float gap) {
		s.xpos = tile.xpos + 16 - s.SCALE / 2;
		// For example, a 64-pixel sprite over a tile at x 320, y 288 with gap 40 gets xpos 320 +
		// 16 - 32 = 304 and feet at y 248.
		s.ypos = tile.ypos - gap - (s.bBoxes[1].y + s.bBoxes[1].height);
		s.ydir = 0;
		s.GROUNDED = 0;
	}

	void moveUntilGrounded(Sprite_moving s) {
		// Stops once the sprite is landed and still, or after 200 steps if it never lands.
		// checkTimeline runs before each move.
		for (int i = 0; i < 200 && !(s.GROUNDED == 1 && s.ydir == 0); i++) {
			s.checkTimeline(1);
			s.move(1);
		}
	}

	@Test
	public void playerLandsOnSolidAndPassableTilesAndJumpsUpThroughPassableOnes() {
		level(0);
		// Tiles with properties 0 and 2, three clear rows above: dropped from 40 pixels, the feet
		// must end exactly on the tile top.
		for (int properties : new int[] {0, 2}) {
			Sprite_block tile = tile(properties, 3, 0);
			over(player, tile, 40);
			moveUntilGrounded(player);
			assertEquals(1, player.GROUNDED);
			assertEquals(tile.ypos, feet(player), 0.01f);
		}
		Sprite_block x = tile(2, 5, 3);
		// A negative gap starts the feet 100 pixels below the passable tile's top, with three
		// clear rows beneath. ydir -9 carries the player up through the tile, and it must then
		// land on top.
		over(player, x, -100);
		player.ydir = -9;
		boolean above = false;
		for (int i = 0; i < 60; i++) {
			player.move(1);
			// above records that at some step the feet rose more than 20 pixels over the tile's
			// top.
			above |= feet(player) < x.ypos - 20;
		}
		assertTrue(above);
		moveUntilGrounded(player);
		assertEquals(x.ypos, feet(player), 0.01f);
	}

	@Test
	public void caveFillNeverStopsThePlayer() {
		level(10);
		// A fill tile with nothing colliding two rows above or three below, so only the fill
		// itself could stop the fall.
		Sprite_block fill = tile(4, 2, 3);
		over(player, fill, 20);
		for (int i = 0; i < 40; i++) {
			player.move(1);
			// At no step may the player stand with its feet at or above the fill's bottom edge,
			// and it must end below that edge.
			assertFalse(player.GROUNDED == 1 && feet(player) <= fill.ypos + 32);
		}
		assertTrue(feet(player) > fill.ypos + 32);
	}

	@Test
	public void fireKillsThePlayerAndMakesEnemiesHop() {
		level(9);
		Sprite_block fire = tile(1, 3, 0);
		int lives = gs.LIVES;
		over(player, fire, 30);
		// The loop stops at the first life lost, so exactly one must go.
		for (int i = 0; i < 60 && gs.LIVES == lives; i++) player.move(1);
		assertEquals(lives - 1, gs.LIVES);

		Sprite_moving e = enemy("TX1", 64);
		over(e, fire, 30);
		boolean hopped = false;
		for (int i = 0; i < 60 && !hopped; i++) {
			e.move(1);
			// Fire gives an enemy an upward ydir of exactly -5, while the player died on the same
			// tile.
			hopped = e.ydir == -5f;
		}
		assertTrue(hopped);
	}

	/** Stands the enemy on the floor and drops the player onto it, then runs the world. */
	void stomp(Sprite_moving e, int frames) {
		// The enemy stands on a floor tile with eight clear rows above. The player starts 80
		// pixels higher, centred on it and falling at 2.
		over(e, tile(0, 8, 0), 0);
		player.xpos = e.xpos + e.SCALE / 2 - player.SCALE / 2;
		player.ypos = e.ypos - 80;
		player.ydir = 2;
		h.frames(frames);
	}

	@Test
	public void stompSplitsASplitterAtLeastThePlayersSize() {
		level(0);
		Sprite_moving e = enemy("TX1", 64);
		stomp(e, 40);
		// The 64-pixel enemy scores SCORE_STOMP, shrinks to 48, and one more enemy appears, making
		// three sprites with the player.
		assertEquals(gs.SCORE_STOMP, gs.playerScore);
		assertEquals(3, gs.sprites.size());
		assertEquals(48, e.SCALE, 0.01f);
	}

	@Test
	public void stompKillsASmallerEnemyWhoseGemsScoreExpireAndHoldTheLevelEnd() {
		level(0);
		// The 48-pixel enemy dies within 12 frames. The player then moves 300 pixels away from
		// where the gems fall, and 30 frames leave only the player.
		stomp(enemy("TX1", 48), 12);
		player.xpos += 300;
		h.frames(30);
		assertEquals(List.of(player), gs.sprites);
		List<Sprite_effect> thrown = new ArrayList<Sprite_effect>();
		for (Sprite_effect n : gs.effects)
			if (n.cTYPE == 0 && !n.timeline.isEmpty()) thrown.add(n);
		// Thrown gems are the ones with a timeline. Level gems have an empty one.
		assertEquals(5, thrown.size());

		int score = gs.playerScore;
		Sprite_effect gem = thrown.get(0);
		// A gem placed on the player is collected in one frame: SCORE_GEM is added and the gem
		// removed.
		gem.xpos = player.xpos + 20;
		gem.ypos = player.ypos + 10;
		gem.ydir = 0;
		h.frames(1);
		assertEquals(score + gs.SCORE_GEM, gs.playerScore);
		assertFalse(gs.effects.contains(gem));

		int gemsGoneAt = -1;
		for (int i = 0; i < 400 && gs.playerLevel == 0; i++) {
			// gemsGoneAt marks the first frame on which gemChecker reports none left.
			if (gemsGoneAt < 0 && gs.gemChecker() == 0) gemsGoneAt = i;
			h.frames(1);
		}
		// More than 200 frames pass before the thrown gems are gone, and the level does not
		// advance until they are. Within 400 frames playerLevel must then reach 1.
		assertTrue(gemsGoneAt > 200);
		assertEquals(1, gs.playerLevel);
	}

	@Test
	public void unstompablesBounceThePlayer() {
		// Neither code can be stomped. The most negative ydir over 30 frames must be about -6,
		// within 0.3, while the enemy stays and nothing is scored.
		for (String code : new String[] {"HX1", "VX1"}) {
			level(0);
			Sprite_moving e = enemy(code, 64);
			float highest = 0;
			// With 0 frames, stomp only places the sprites. The loop runs the frames itself so it
			// can sample ydir on each one.
			stomp(e, 0);
			for (int i = 0; i < 30; i++) {
				h.frames(1);
				highest = Math.min(highest, player.ydir);
			}
			assertEquals(-6f, highest, 0.3f);
			assertTrue(gs.sprites.contains(e));
			assertEquals(0, gs.playerScore);
		}
	}

	@Test
	public void collectedBonusesDoTheirWork() {
		level(0);
		// A 90-pixel enemy on a floor tile is the target for the bonuses.
		Sprite_moving e = enemy("TX1", 90);
		over(e, tile(0, 8, 0), 0);
		// By these asserts, keys 1 to 3 give bonuses 1 to 3. The smart bomb shows its message and
		// leaves three sprites, big boy grows the player past 70 pixels, and freeze sets
		// WORLD_FREEZE and holds the enemy still for ten frames.
		h.press(Keys.NUM_1);
		assertTrue(gs.displayMessage.messages.contains("S M A R T   B O M B"));
		assertEquals(3, gs.sprites.size());

		h.press(Keys.NUM_2);
		assertTrue(player.SCALE > 70);

		h.press(Keys.NUM_3);
		assertTrue(gs.WORLD_FREEZE > 0);
		float x = e.xpos, y = e.ypos;
		h.frames(10);
		assertEquals(x, e.xpos, 0);
		assertEquals(y, e.ypos, 0);

		float time = gs.timeLimit;
		gs.forceBonus(4, 1);
		h.frames(1);
		// Bonus 4 adds 20 * 60 to timeLimit, and the frame counts one tick down. For example, 3000
		// becomes 3000 + 1200 - 1 = 4199.
		assertEquals(time + 20 * 60 - 1, gs.timeLimit, 0.01f);
	}
}
