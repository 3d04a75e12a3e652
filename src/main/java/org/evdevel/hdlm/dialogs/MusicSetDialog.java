/*
 * Builds two sliders set to Game's current music and effect volumes; moving either writes its
 * value straight back to Game.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.utils.SkinFactory;

/** Sliders for the music volume and the effect volume. */
public class MusicSetDialog extends BaseUIDialog {

	public MusicSetDialog() {
		super(SkinFactory.getSkinFactory().getDrawable("270"));
		addSlider("音乐", Game.getIntance().getVolume(), 300);
		addSlider("音效", Game.getIntance().getEffect(), 200);
	}

	private void addSlider(final String name, float value, float y) {
		Label label = new Label(name, skinFactory.getSkin());
		label.setPosition(250, y);
		bgGroup.addActor(label);
		// Runs from 0 to 1 in steps of 0.1, the range that Music.setVolume takes.
		final Slider slider = new Slider(0f, 1f, 0.1f, false, skinFactory.getSkin());
		slider.setName(name);
		slider.setValue(value);
		slider.setBounds(350, y, 400, 30);
		slider.addListener(new ChangeListener() {
			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// The label text chooses the setting, so the music slider must keep the name 音乐
				// for setVolume to be reached.
				if (name.equals("音乐"))
					Game.getIntance().setVolume(slider.getValue());
				else
					Game.getIntance().setEffect(slider.getValue());
			}
		});
		bgGroup.addActor(slider);
	}
}
