package com.evdevel.gdx.core;

import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.evdevel.gdx.utils.SkinFactory;

/** A modal dialog in the game's skin. */
public class BaseDialog extends Dialog {

	public BaseDialog() {
		super("", SkinFactory.getSkinFactory().getSkin());
	}
}
