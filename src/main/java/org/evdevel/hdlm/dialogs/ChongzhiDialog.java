/*
 * Builds a recharge shop dialog from a background panel, a list view and a centred title label.
 * The list view is filled by addData. It runs the shop query for type 3 on a worker thread through
 * Game.startThread. It then hands the JSON array to the render thread with Gdx.app.postRunnable,
 * where the rows become the adapter's items and the adapter is attached to the list view. Hiding
 * the dialog refreshes the home screen unless it was opened from the menu shop.
 */
package org.evdevel.hdlm.dialogs;

import atg.taglib.json.util.JSONArray;
import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.ui.ListView;
import com.evdevel.gdx.utils.SkinFactory;

import java.util.ArrayList;
import java.util.List;

import org.evdevel.hdlm.adapter.ChongzhiAdapter;
import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.screens.HomeScreen;
import org.evdevel.hdlm.utils.Dao;

public class ChongzhiDialog extends BaseUIDialog {
	/**
	 * When true, hide skips the home screen refresh.
	 */
	private boolean isMenuShop;
	private SkinFactory factory;
	private Dao dao;
	private ListView listView;
	private ChongzhiAdapter adapter;

	public ChongzhiDialog(boolean isMenuShop) {
		super(SkinFactory.getSkinFactory().getDrawable("chongzhi"));
		this.isMenuShop = isMenuShop;
		factory = SkinFactory.getSkinFactory();
		dao = new Dao();

		Image bgImg = new Image(factory.getDrawable("52"));
		bgImg.setSize(800, 340);
		bgImg.setPosition(80, 80);
		bgGroup.addActor(bgImg);

		listView = new ListView(760, 320);
		listView.setPosition(100, 90);
		listView.setMarginY(15);
		bgGroup.addActor(listView);
		adapter = new ChongzhiAdapter();
		// addData returns before any rows arrive. listView and adapter must already be assigned
		// here, because the posted runnable uses both.
		addData();

		Label chongzhiLabel = new Label("充值", skinFactory.getSkin());
		chongzhiLabel.setFontScale(1.3f);
		chongzhiLabel.layout();
		chongzhiLabel.pack();
		// Centres the title horizontally, 10 units left of true centre and 10 below the top edge.
		chongzhiLabel.setPosition(bgGroup.getWidth() / 2 - chongzhiLabel.getWidth() / 2 - 10, bgGroup.getHeight() - chongzhiLabel.getHeight() - 10);
		bgGroup.addActor(chongzhiLabel);
	}

	private void addData() {

		Game.getIntance().startThread(new Runnable() {
			@Override
			public void run() {
				final JSONArray json = GameManager.getIntance().bridgeListener.getJson("select * from shop where type=3");
				Gdx.app.postRunnable(new Runnable() {
					public void run() {
						List<JSONObject> lists = new ArrayList<JSONObject>();
						for (int i = 0; i < json.size(); i++) {
							try {
								JSONObject obj = json.getJSONObject(i);
								lists.add(obj);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						adapter.setItems(lists);
						listView.setAdapter(adapter);
					}
				});
			}
		});

	}

	@Override
	public void hide() {
		if (!isMenuShop) {
			HomeScreen.getInstance().update();
		}
		super.hide();
	}
}
