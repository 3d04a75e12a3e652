/*
 * Builds the screen after login: a background image sized to the back stage, a label of hcoin and
 * tili read from Singleton's UserData, and one button per entry of s. Each button is named by its
 * index, and one shared listener parses the name back and opens MenuDialog, ShopDialog or
 * ChongzhiDialog(false) on the game stage. The constructor publishes the instance statically so
 * others can call update. update needs build to have run, because build creates infoLabel.
 */
package org.evdevel.hdlm.screens;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.evdevel.gdx.core.handler.GameScreen;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.utils.SkinFactory;
import com.evdevel.gdx.utils.Tools;

import org.evdevel.hdlm.datas.UserData;
import org.evdevel.hdlm.dialogs.ChongzhiDialog;
import org.evdevel.hdlm.dialogs.MenuDialog;
import org.evdevel.hdlm.dialogs.ShopDialog;
import org.evdevel.hdlm.utils.Singleton;

/** The screen after login: the player's hcoin and tili, and the menu, the shop and recharge. */
public class HomeScreen extends GameScreen {
	/**
	 * Set by each constructor call, so it holds the latest HomeScreen made; it is null until one
	 * is made.
	 */
	private static HomeScreen instance;
	private String[] s = { "菜单", "商城", "充值" };
	private Label infoLabel;

	public HomeScreen() {
		instance = this;
	}

	public static HomeScreen getInstance() {
		return instance;
	}

	@Override
	protected Group setBackgroud() {
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("home"));
		image.setSize(backStage.getWidth(), backStage.getHeight());
		Group group = new Group();
		group.addActor(image);
		return group;
	}

	@Override
	public void loadData() {
	}

	@Override
	protected void build() {
		super.build();
		infoLabel = new Label("", SkinFactory.getSkinFactory().getSkin());
		infoLabel.setPosition(20, 500);
		gameStage.addActor(infoLabel);
		update();
		for (int i = 0; i < s.length; i++) {
			TextButton button = Tools.createTextButton(s[i], SkinFactory.getSkinFactory().getSkin(), "default");
			// The name is the index as text, which clickListener turns back into an int; for
			// example, the shop button is named "1".
			button.setName("" + i);
			// Buttons run right to left from x 800: 菜单 at 800, 商城 at 650, 充值 at 500.
			button.setPosition(800 - i * 150, 20);
			button.addListener(clickListener);
			gameStage.addActor(button);
		}
	}

	/** Shows the player's hcoin and tili as they are now. */
	public void update() {
		UserData userData = Singleton.getIntance().getUserData();
		infoLabel.setText("金币：" + userData.getHcoin() + "  体力：" + userData.getTili());
	}

	private SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// A name outside 0 to 2 matches no case and opens nothing; a name that is not a number
			// throws NumberFormatException.
			switch (Integer.parseInt(event.getListenerActor().getName())) {
			case 0:
				new MenuDialog().show(gameStage);
				break;
			case 1:
				new ShopDialog().show(gameStage);
				break;
			case 2:
				new ChongzhiDialog(false).show(gameStage);
				break;
			}
		}
	};
}
