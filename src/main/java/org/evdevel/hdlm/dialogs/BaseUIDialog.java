/*
 * Builds every UI dialog on one absolute-layout group sized to its background image. The
 * constructor adds the background and a close image. addField and addButton place labels, text
 * fields and buttons on that group at the coordinates each subclass chooses.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

/** A dialog whose content lies on bgGroup, a group on the given background with a close control at its top right. */
public class BaseUIDialog extends BaseDialog {
	protected SkinFactory skinFactory = SkinFactory.getSkinFactory();
	protected Group bgGroup = new Group();

	public BaseUIDialog(Drawable background) {
		Image bgImage = new Image(background);
		bgGroup.setSize(bgImage.getWidth(), bgImage.getHeight());
		bgGroup.addActor(bgImage);
		Image closeImage = new Image(skinFactory.getDrawable("2"));
		closeImage.setName("close");
		// Ten units in from the top-right corner; placed after bgGroup is sized, because that size
		// comes from the background image.
		closeImage.setPosition(bgGroup.getWidth() - closeImage.getWidth() - 10, bgGroup.getHeight() - closeImage.getHeight() - 10);
		// Made with sound, so it plays the click effect and does nothing while isclick is false.
		closeImage.addListener(new SingleClickListener(true) {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				hide();
			}
		});
		bgGroup.addActor(closeImage);
		// The group becomes a cell of the dialog itself.
		add(bgGroup);
	}

	/** A text field, named by the label before it. */
	protected TextField addField(String text, float y) {
		Label label = new Label(text, skinFactory.getSkin());
		label.setPosition(250, y);
		bgGroup.addActor(label);
		TextField field = new TextField("", skinFactory.getSkin());
		// Named by its label text, so a caller can find it with findActor.
		field.setName(text);
		// The label sits at x 250 and the field at x 400 on the same y; every field is 300 by 30.
		field.setBounds(400, y, 300, 30);
		bgGroup.addActor(field);
		return field;
	}

	protected TextButton addButton(String text, float x, float y, SingleClickListener listener) {
		TextButton button = Tools.createTextButton(text, skinFactory.getSkin(), "default");
		button.setPosition(x, y);
		button.addListener(listener);
		bgGroup.addActor(button);
		return button;
	}
}
