/*
 * Shows the account held by Singleton as plain label text, its first element as the user name and
 * its second as the password.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.utils.Singleton;

/** The user centre: the stored login name and password. */
public class PasswordDialog extends BaseUIDialog {

	public PasswordDialog() {
		super(SkinFactory.getSkinFactory().getDrawable("270"));
		// The label below reads elements 0 and 1, so getAccount must return at least two.
		String[] account = Singleton.getIntance().getAccount();
		Label accountLabel = new Label("用户名：" + account[0] + "\n密码：" + account[1], skinFactory.getSkin());
		accountLabel.setPosition(300, 250);
		bgGroup.addActor(accountLabel);
	}
}
