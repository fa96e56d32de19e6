package com.brareRex.sprite;

/**
 * A box relative to its sprite's xpos and ypos, in pixels.
 */
public class CollisionBox {
	public int x, y, width, height;

	public CollisionBox() {}

	public CollisionBox(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
}
