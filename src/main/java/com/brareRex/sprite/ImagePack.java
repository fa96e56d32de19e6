package com.brareRex.sprite;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A sprite's animation frames with the collision boxes drawn for them; the boxes are given in
 * texScale pixels and rescaled to each sprite's SCALE.
 */
public class ImagePack {
	public TextureRegion[] tex;
	public int texScale;
	public CollisionBox[] cBoxes;

	public ImagePack(TextureRegion[] tex, int texScale, CollisionBox... cBoxes) {
		this.tex = tex;
		this.texScale = texScale;
		this.cBoxes = cBoxes;
	}
}
