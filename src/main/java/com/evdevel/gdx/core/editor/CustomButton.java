package com.evdevel.gdx.core.editor;

import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.utils.SkinFactory;

/** A text button in one style that, pressed, shows the background of another. */
public class CustomButton extends TextButton {

	public CustomButton(String text, String styleName, String downStyleName) {
		super(text, SkinFactory.getSkinFactory().getSkin(), styleName);
		Skin skin = SkinFactory.getSkinFactory().getSkin();
		TextButtonStyle style = new TextButtonStyle(getStyle());
		style.down = skin.get(downStyleName, TextButtonStyle.class).up;
		setStyle(style);
	}
}
