/*
 * Checks ConfigFile's label lookups on an inline string and on a file opened through libGDX's
 * desktop file handles.
 */
package com.brareRex;

import static org.junit.Assert.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglFiles;

import org.junit.Test;

public class ConfigFileTest {

	@Test
	public void readsIntegersAndLevelsByLabel() {
		ConfigFile config = new ConfigFile();
		// By these asserts, getIntVal takes the first integer on the first line with the label
		// that has one, skipping "fast" and "none". getLevel joins the lines between two MAP
		// labels and drops the blank one, and a label without such a block gives "".
		config.configString = "SPEED = fast 12 14\nLIVES none\nLIVES 3\nMAP\nXX..\n\n..XX\nMAP\n";
		assertEquals(12, config.getIntVal("SPEED", 5));
		assertEquals(3, config.getIntVal("LIVES", 5));
		assertEquals(5, config.getIntVal("GRAVITY", 5));
		assertEquals("XX....XX", config.getLevel("MAP"));
		assertEquals("", config.getLevel("SPEED"));
	}

	@Test
	public void openReadsTheInternalFile() {
		Gdx.files = new LwjglFiles();
		ConfigFile config = new ConfigFile();
		assertTrue(config.open("BlankaTex.pack").contains("Yellow Anim"));
		// -1 rather than the default 0 shows that open also loaded the file for later lookups.
		assertEquals(-1, config.getIntVal("index:", 0));
	}
}
