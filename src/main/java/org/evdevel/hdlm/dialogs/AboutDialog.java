/*
 * Shows a block of support-contact text that wraps, inside a scroll pane placed on the background
 * group the base dialog supplies.
 */
package org.evdevel.hdlm.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.evdevel.gdx.utils.SkinFactory;

public class AboutDialog extends BaseUIDialog {

	public AboutDialog() {
		super(SkinFactory.getSkinFactory().getDrawable("270"));
		Label bannerLabel = new Label("亲爱的用户：\n如果您在游戏过程中遇到任何的问题，请联系我们！\n客服电话：000-00000000\n客服邮箱：support@mail.example",
				SkinFactory.getSkinFactory().getSkin());
		bannerLabel.setSize(600, 800);
		// Wrapping breaks the long text within the label's 600-unit width instead of running it
		// along one line.
		bannerLabel.setWrap(true);
		ScrollPane mainSP = new ScrollPane(bannerLabel);
		mainSP.setSize(750, 400);
		mainSP.setPosition(205, 100);
		bgGroup.addActor(mainSP);

	}
}
