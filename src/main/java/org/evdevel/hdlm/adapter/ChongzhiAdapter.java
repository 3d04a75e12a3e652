/*
 * Builds each row of a recharge list from a JSON item: an icon, the item's name and info, a price,
 * and a buy button, arranged in a 740×60 LinearGroup. Pressing buy moves to the game thread, asks
 * the server through Game.post("createCpp") for an order string, and passes that string with a
 * derived pay code to bridgeListener.pay, which starts SMS billing.
 */
package org.evdevel.hdlm.adapter;

import atg.taglib.json.util.JSONException;
import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.evdevel.gdx.core.Game;
import com.evdevel.gdx.core.interfaces.SingleClickListener;
import com.evdevel.gdx.core.layout.LinearGroup;
import com.evdevel.gdx.core.ui.Adapter;
import com.evdevel.gdx.core.ui.TextImageButton;
import com.evdevel.gdx.utils.SkinFactory;

public class ChongzhiAdapter extends Adapter<JSONObject> {
	
	private SkinFactory factory;

	public ChongzhiAdapter() {
		factory = SkinFactory.getSkinFactory();
	}

	@Override
	public Actor getView(int position) {
		// The row reads the fields name, info, hcoin and id. If name, info or hcoin is missing,
		// the error is logged and that cell stays empty.
		JSONObject data = getItem(position);
		LinearGroup contentView = new LinearGroup(0);
		contentView.setBackground(SkinFactory.getSkinFactory().getDrawable("65"));
		contentView.setSize(740, 60);
		
		Group imageGroup = new Group();
		imageGroup.setSize(70, 60);
		Image image = new Image(SkinFactory.getSkinFactory().getDrawable("67"));
		// Centres the icon in its 70×60 cell; for example, a 40-wide image sits at x = 35 − 20 =
		// 15.
		image.setPosition(imageGroup.getWidth() /2 - image.getWidth() /2, imageGroup.getHeight() /2 - image.getHeight() /2);
		imageGroup.addActor(image);
		
		Group nameGroup = new Group();
		nameGroup.setSize(140, 60);
		try {
			Label nameLabel = new Label(data.getString("name"), factory.getSkin());
			nameLabel.setColor(Color.YELLOW);
			nameGroup.addActor(nameLabel);
			nameLabel.setPosition(10, 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		Group descGroup = new Group();
		descGroup.setSize(300, 60);
		try {
			Label descLabel = new Label(data.getString("info"), factory.getSkin());
			descLabel.setColor(Color.GREEN);
			descGroup.addActor(descLabel);
			descLabel.setPosition(10, 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		
		Group priceGroup = new Group();
		priceGroup.setSize(100, 60);
		try {
			// The price is hcoin divided by 100 with integer division: "1050" gives "10元" and "99"
			// gives "0元". The first row always shows "0.1元" instead.
			Label dianLabel = new Label((Integer.valueOf(data.getString("hcoin")) / 100) + "元", factory.getSkin());
			if (position == 0){
				dianLabel.setText("0.1元");
			}
			dianLabel.setColor(Color.RED);
			priceGroup.addActor(dianLabel);
			dianLabel.setPosition(10, 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		Group buyGroup = new Group();
		buyGroup.setSize(120, 60);
		TextImageButton buy = new TextImageButton(SkinFactory.getSkinFactory().getDrawable("71", TextureRegion.class),
				SkinFactory.getSkinFactory().getSkin(), "blue_small");
		buyGroup.addActor(buy);
		buy.setPosition(10, 10);
		buy.addListener(new SingleClickListener() {

			@Override
			public void onClick(InputEvent event, float x, float y) {
				Gdx.app.postRunnable(new Runnable() {
					
					@Override
					public void run() {
						JSONObject obj = new JSONObject();
						try {
							int id = data.getInt("id");
							// 计费代码 = 应用编号 + 商品序号
							final String paycode = "YOUR_APP_ID0" + (id - 285); 
							obj.put("Paycode", paycode);
							obj.put("goods_id", id);
							String cpp = (String)Game.getIntance().post("createCpp", obj);
							// A null or empty order string shows a failure toast and starts no
							// payment.
							if (cpp == null || cpp.equals("")){
								Game.getIntance().bridgeListener.showToast("订单创建失败");
							}else{
								Game.getIntance().bridgeListener.pay(cpp,paycode);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		});
		
		// Cells are added left to right; their widths add up to 730 inside the 740-wide row.
		contentView.addActor(imageGroup);
		contentView.addActor(nameGroup);
		contentView.addActor(descGroup);
		contentView.addActor(priceGroup);
		contentView.addActor(buyGroup);
		return contentView;
	}

}
