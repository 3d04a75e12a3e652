package com.evdevel.gdx.core;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

/** A screen of the game: the background stage (0) under the game stage (1). */
public abstract class Screen {
	protected Stage backStage;
	protected Stage gameStage;

	/** Makes the stages, on the game thread. */
	public void create() {
		backStage = new Stage(new StretchViewport(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT));
		gameStage = new Stage(new StretchViewport(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT));
	}

	/** Reads what the screen shows, on a worker thread. */
	public abstract void loadData();

	/** Puts the actors on the stages, on the game thread. */
	protected abstract void build();

	public Stage getStage(int index) {
		return index == 0 ? backStage : gameStage;
	}

	public void render(float delta) {
		backStage.act(delta);
		backStage.draw();
		gameStage.act(delta);
		gameStage.draw();
	}

	public void dispose() {
		backStage.dispose();
		gameStage.dispose();
	}
}
