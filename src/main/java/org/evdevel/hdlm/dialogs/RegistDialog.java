/*
 * Collects a name and a password typed twice, then passes them with iRegist to GameManager.Regist
 * on a worker thread.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.interfaces.IRegist;

/** Registers the typed name with the password typed twice. */
public class RegistDialog extends BaseUIDialog {

	public RegistDialog(final IRegist iRegist) {
		super(SkinFactory.getSkinFactory().getDrawable("270"));
		final TextField nameField = addField("用户名", 360);
		final TextField pwdField = addField("密码", 300);
		final TextField pwdReField = addField("重复密码", 240);
		pwdField.setPasswordMode(true);
		pwdField.setPasswordCharacter('*');
		pwdReField.setPasswordMode(true);
		pwdReField.setPasswordCharacter('*');
		// Plays no click sound, and is ignored while isclick is false.
		addButton("注册", 450, 150, new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				GameManager.getIntance().startThread(new Runnable() {
					@Override
					public void run() {
						// The dialog does not compare the two passwords itself; all three texts,
						// read when the worker runs, go to Regist with null as the fourth
						// argument.
						GameManager.getIntance().Regist(nameField.getText(), pwdField.getText(), pwdReField.getText(), null, iRegist);
					}
				});
			}
		});
	}
}
