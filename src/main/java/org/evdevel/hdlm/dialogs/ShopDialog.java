/*
 * Shows the player's hcoin in a label, with a button that opens ChongzhiDialog(true) on the same
 * stage. While shown, the dialog stores itself in Game.getIntance().shopDialog and clears it on
 * hide, so code holding Game can reach it and call updateMoney.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.utils.Singleton;

/** The shop: the player's hcoin and the way to recharge. It is the game's shop dialog while it shows. */
public class ShopDialog extends BaseUIDialog {
	private Label moneyLabel;

	public ShopDialog() {
		super(SkinFactory.getSkinFactory().getDrawable("270"));
		moneyLabel = new Label("", skinFactory.getSkin());
		moneyLabel.setPosition(300, 300);
		bgGroup.addActor(moneyLabel);
		// Called here so the label holds the current hcoin before the dialog shows. A later change
		// to hcoin needs another updateMoney call.
		updateMoney();
		addButton("充值", 450, 150, new SingleClickListener() {
			@Override
			public void onClick(InputEvent event, float x, float y) {
				new ChongzhiDialog(true).show(getStage());
			}
		});
	}

	public void updateMoney() {
		moneyLabel.setText("金币：" + Singleton.getIntance().getUserData().getHcoin());
	}

	@Override
	public Dialog show(Stage stage) {
		// Set before super.show, so the reference is in place as soon as the dialog is on the
		// stage.
		Game.getIntance().shopDialog = this;
		return super.show(stage);
	}

	@Override
	public void hide() {
		Game.getIntance().shopDialog = null;
		super.hide();
	}
}
