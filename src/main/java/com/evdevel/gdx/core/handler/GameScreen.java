package com.evdevel.gdx.core.handler;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.evdevel.gdx.core.Screen;

/** A screen whose background stage shows the group that setBackgroud makes. */
public abstract class GameScreen extends Screen {

	protected abstract Group setBackgroud();

	@Override
	protected void build() {
		backStage.addActor(setBackgroud());
	}
}
