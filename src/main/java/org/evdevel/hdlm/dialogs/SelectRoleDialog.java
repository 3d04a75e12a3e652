/*
 * Offers one button per role, and a click sends the choice to the server and then logs in. The
 * click starts a thread through GameManager. On that thread, the code posts selectRole with the
 * account's loginname and the chosen role number. It then calls login with the account's loginname
 * and password, which passes the result to the given ILogin.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.interfaces.ILogin;

/** Picks the new account's role on the server, then logs in with the account. */
public class SelectRoleDialog extends BaseUIDialog {
	private static final String[] ROLES = { "战士", "法师", "射手" };

	public SelectRoleDialog(final JSONObject account, final ILogin iLogin) {
		super(SkinFactory.getSkinFactory().getDrawable("270"));
		for (int i = 0; i < ROLES.length; i++) {
			// Role numbers start at 1: the first button sends 1 and the third sends 3.
			final int role = i + 1;
			// Buttons sit 180 apart on one row, at x 250, 430 and 610, all at y 250.
			addButton(ROLES[i], 250 + i * 180, 250, new SingleClickListener() {
				@Override
				public void onClick(InputEvent event, float x, float y) {
					GameManager.getIntance().startThread(new Runnable() {
						@Override
						public void run() {
							try {
								JSONObject obj = new JSONObject();
								obj.put("loginname", account.getString("loginname"));
								obj.put("role", role);
								// Login runs only after this post returns. If either call throws,
								// the exception is printed and this code never calls iLogin.
								GameManager.getIntance().post("selectRole", obj);
								GameManager.getIntance().login(account.getString("loginname"), account.getString("password"), iLogin);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}
			});
		}
	}
}
