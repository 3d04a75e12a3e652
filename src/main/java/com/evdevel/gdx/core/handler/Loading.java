package com.evdevel.gdx.core.handler;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.utils.SkinFactory;

/** The indicator shown over the screen while loading or waiting for the server. */
public class Loading extends Group {

	/** A loading that shows the named drawable in the middle of the screen. */
	public static Loading create(String name) {
		Loading loading = new Loading();
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable(name));
		image.setPosition((Constant.SCREEN_WIDTH - image.getWidth()) / 2, (Constant.SCREEN_HEIGHT - image.getHeight()) / 2);
		loading.addActor(image);
		return loading;
	}
}
