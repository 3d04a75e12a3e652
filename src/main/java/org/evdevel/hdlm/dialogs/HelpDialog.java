/*
 * Shows a fixed help text, wrapped, in a 750 by 400 scroll pane on the shared dialog background.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdx.utils.SkinFactory;

/** How to play, in a scroll pane on the dialog background. */
public class HelpDialog extends BaseUIDialog {

	public HelpDialog() {
		super(SkinFactory.getSkinFactory().getDrawable("270"));
		Label helpLabel = new Label("游戏帮助：\n1. 登陆后在主界面选择玩法。\n2. 收集卡牌，挑战关卡与爬塔。\n3. 体力定时恢复10点，最多300点。\n4. 金币可在充值中心获得。",
				skinFactory.getSkin());
		// With wrap on, the label takes the pane's width, so a long text scrolls down rather than
		// sideways.
		helpLabel.setWrap(true);
		ScrollPane mainSP = new ScrollPane(helpLabel);
		mainSP.setSize(750, 400);
		mainSP.setPosition(105, 70);
		bgGroup.addActor(mainSP);
	}
}
