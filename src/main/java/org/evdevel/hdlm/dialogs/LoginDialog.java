/*
 * Collects a name and a password, then hands them with iLogin to GameManager.login on a thread
 * from startThread, so login does not run on the render thread.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.interfaces.ILogin;
import org.evdevel.hdlm.interfaces.IRegist;

/** Logs in with the typed name and password; its register button opens the RegistDialog. */
public class LoginDialog extends BaseUIDialog {

	public LoginDialog(final ILogin iLogin, final IRegist iRegist) {
		super(SkinFactory.getSkinFactory().getDrawable("270"));
		final TextField nameField = addField("用户名", 330);
		final TextField pwdField = addField("密码", 260);
		pwdField.setPasswordMode(true);
		pwdField.setPasswordCharacter('*');
		// Plays no click sound, and is ignored while isclick is false.
		addButton("登录", 400, 150, new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// Both texts are read inside run, when the worker starts, not when the listener is
				// made.
				GameManager.getIntance().startThread(new Runnable() {
					@Override
					public void run() {
						GameManager.getIntance().login(nameField.getText(), pwdField.getText(), iLogin);
					}
				});
			}
		});
		addButton("注册", 500, 150, new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				// The register dialog opens on this dialog's stage, over it; this dialog stays
				// shown.
				new RegistDialog(iRegist).show(getStage());
			}
		});
	}
}
