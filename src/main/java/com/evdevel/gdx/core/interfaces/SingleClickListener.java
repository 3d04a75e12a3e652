package com.evdevel.gdx.core.interfaces;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.evdevel.gdx.core.Game;

/** A click that counts only while the game takes clicks; made with sound, it plays the click effect. */
public abstract class SingleClickListener extends ClickListener {
	private final boolean sound;

	public SingleClickListener() {
		this(false);
	}

	public SingleClickListener(boolean sound) {
		this.sound = sound;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		if (!Game.getIntance().isclick)
			return;
		if (sound)
			Game.getIntance().bridgeListener.playSound("click");
		onClick(event, x, y);
	}

	public abstract void onClick(InputEvent event, float x, float y);
}
