/*
 * A full-screen in-game menu holding a panel with a title image, a close image and four stacked
 * buttons. Each button is named with its index into buttonTexts, and all of them share one click
 * listener. That listener turns the name back into a number and opens the help, settings or
 * password dialog, or a confirmation message. Sub-dialogs go on the stage saved by show, so show
 * must run before any button is clicked. Confirming the return sends "offline", clears three
 * Singleton display flags and switches to a new MenuScreen with a loading transition.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.Constant;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.editor.CustomButton;
import com.evdevel.gdx.core.enums.LoadType;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.utils.SkinFactory;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.screens.MenuScreen;
import org.evdevel.hdlm.utils.Singleton;

public class MenuDialog extends BaseDialog {
	/**
	 * Assigned in show and null until then; every sub-dialog opened from the listener is shown on
	 * this stage.
	 */
	private Stage stage;
	private String[] buttonTexts = { "游戏帮助", "游戏设置", "用户中心", "回主菜单" };

	SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onClick(InputEvent event, float x, float y) {
			// Buttons are named by their index in buttonTexts, so the case numbers must follow the
			// order of that array.
			int name = Integer.valueOf(event.getListenerActor().getName());
			switch (name) {
			case 0:// 游戏帮助
				HelpDialog helpDialog = new HelpDialog();
				helpDialog.show(stage);
				break;
			case 1:// 游戏设置
				MusicSetDialog musicSetDialog = new MusicSetDialog();
				musicSetDialog.show(stage);
				break;
			case 2:// 用户中心
				PasswordDialog pswDialog = new PasswordDialog();
				pswDialog.show(stage);
				break;
			case 3:// 回主菜单
				MessageDialog msgDialog = MessageDialog.make("确认", "取消", "确定返回主菜单么？");
				msgDialog.show(stage);
				// Only the left button is given a listener here, so only it triggers the return to
				// the main menu.
				msgDialog.setLeftClickListener(new SingleClickListener() {
					@Override
					public void onClick(InputEvent event, float x, float y) {
						Game.getIntance().send("offline");
						Singleton.getIntance().setShowTa(false);
						Singleton.getIntance().setShowJJC(false);
						Singleton.getIntance().setShowFuben(false);
						GameManager.getIntance().change(new MenuScreen(), LoadType.DISS_LOAD, 1, true);
					}
				});
				break;
			}

		}
	};

	public MenuDialog() {
		setSize(Constant.SCREEN_WIDTH, Constant.SCREEN_HEIGHT);
		add(makeMenuGroup());
	}

	/** 菜单栏 */
	public LinearGroup makeMenuGroup() {
		LinearGroup bgGroup = new LinearGroup(1);
		bgGroup.setBackground(SkinFactory.getSkinFactory().getDrawable("12"));
		bgGroup.setSize(300, 442);

		Image titleImage = new Image(SkinFactory.getSkinFactory().getDrawable("15"));
		// Centres the title horizontally and puts it 5 units below the top; a 200-wide image gets
		// x = (300 - 200) / 2 = 50.
		titleImage.setPosition((bgGroup.getWidth() - titleImage.getWidth()) / 2, bgGroup.getHeight() - titleImage.getHeight() - 5);
		bgGroup.superAddActor(titleImage);

		Image closeImage = new Image(SkinFactory.getSkinFactory().getDrawable("2"));
		// Puts the close image 15 units in from the right edge and 40 below the top.
		closeImage.setPosition(bgGroup.getWidth() - closeImage.getWidth() - 15, bgGroup.getHeight() - closeImage.getHeight() - 40);
		bgGroup.superAddActor(closeImage);
		closeImage.addListener(new SingleClickListener(true) {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				MenuDialog.this.hide();
			}
		});

		LinearGroup menuGroup = new LinearGroup(1);
		menuGroup.setMargin(20);
		for (int i = 0; i < buttonTexts.length; i++) {
			CustomButton button = new CustomButton(buttonTexts[i], "big", "bigwhite");
			// The index is stored as a string and parsed back with Integer.valueOf in onClick.
			button.setName("" + i);
			button.addListener(clickListener);
			menuGroup.addActor(button);
		}

		// Reads menuGroup's size only after all four buttons are added, then centres it in the
		// 300x442 panel, shifted 15 units down.
		menuGroup.setPosition((bgGroup.getWidth() - menuGroup.getWidth()) / 2, (bgGroup.getHeight() - menuGroup.getHeight()) / 2 - 15);
		bgGroup.superAddActor(menuGroup);
		return bgGroup;
	}

	@Override
	public Dialog show(Stage stage) {
		// Saved before delegating so that clicks on the menu buttons can show sub-dialogs on the
		// same stage.
		this.stage = stage;
		return super.show(stage);
	}
}
