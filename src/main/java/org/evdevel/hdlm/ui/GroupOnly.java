package org.evdevel.hdlm.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;

/** A group that draws only what lies within its bounds. */
public class GroupOnly extends Group {

	@Override
	public void draw(Batch batch, float parentAlpha) {
		batch.flush();
		if (clipBegin()) {
			super.draw(batch, parentAlpha);
			batch.flush();
			clipEnd();
		}
	}
}
