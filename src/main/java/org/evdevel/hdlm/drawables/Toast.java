package org.evdevel.hdlm.drawables;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.utils.SkinFactory;

/** A message low on the stage that shows for a moment, then fades. */
public class Toast extends Label {
	private final Stage stage;

	private Toast(Stage stage, String text) {
		super(text, SkinFactory.getSkinFactory().getSkin());
		this.stage = stage;
		pack();
		setPosition((stage.getWidth() - getWidth()) / 2, stage.getHeight() / 5);
	}

	public static Toast makeText(Stage stage, String text) {
		return new Toast(stage, text);
	}

	/** Shows it on the game thread, whichever thread asks. */
	public void show() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				stage.addActor(Toast.this);
				addAction(Actions.sequence(Actions.delay(2f), Actions.fadeOut(0.5f), Actions.removeActor()));
			}
		});
	}
}
