/*
 * Keeps one instance per process, made lazily under a lock by getIntance, which other code fills
 * through setters: the table maps, the player's UserData and cards, and several flags and
 * counters. The login name and password live apart, in the Preferences file named "account", so
 * they outlast the instance. getAccount returns null until setAccount has run once. initAnimations
 * builds animMap from GameManager's atlas_load, which must be loaded first.
 */
package org.evdevel.hdlm.utils;

import atg.taglib.json.util.JSONObject;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.evdevel.hdlm.cores.GameManager;
import org.evdevel.hdlm.datas.UserCardsData;
import org.evdevel.hdlm.datas.UserData;

/** What the game shares: the tables read at the start, the player's data, and the account kept in the Preferences. */
public class Singleton {
	private static final String ACCOUNT = "account";
	/**
	 * Only getIntance assigns this; GameTest clears it by reflection so each test starts with a
	 * new instance.
	 */
	private static Singleton intance;
	/** Set once the player confirms exit, so that the pause dialog stays away. */
	public boolean isExit;
	/** The music and effect volume that the pause dialog restores. */
	public float lastMusic;
	public float lastSound;
	/**
	 * Filled by initAnimations and null before it runs; keys are atlas region names.
	 */
	public Map<String, Animation<TextureRegion>> animMap;
	/**
	 * Keyed by Integer, unlike the String-keyed maps below. The getters hand back the stored map
	 * itself, so a change made through one is seen by every reader.
	 */
	private Map<Integer, JSONObject> cardsMap;
	private Map<String, JSONObject> skillMap;
	private Map<String, JSONObject> guanMap;
	private Map<String, JSONObject> goodsMap;
	private Map<String, JSONObject> equipMap;
	private Map<String, JSONObject> liBaoMap;
	private Map<String, JSONObject> daoJuMap;
	private Map<Integer, JSONObject> taMap;
	private UserData userData;
	private List<UserCardsData> userCardsData;
	private int shoujiLingqu;
	private int card_collect;
	private boolean showTa;
	private boolean showJJC;
	private boolean showFuben;

	/**
	 * synchronized, so two threads arriving first cannot each create an instance.
	 */
	public static synchronized Singleton getIntance() {
		if (intance == null)
			intance = new Singleton();
		return intance;
	}

	/** The stored login name and password, or null when none is stored. */
	public String[] getAccount() {
		Preferences prefs = Gdx.app.getPreferences(ACCOUNT);
		// Presence is judged by loginname alone.
		if (!prefs.contains("loginname"))
			return null;
		return new String[] { prefs.getString("loginname"), prefs.getString("password") };
	}

	public void setAccount(String loginName, String password) {
		// flush writes both keys to storage in one step. AccountTest reads the pair back after
		// relaunching the activity.
		Gdx.app.getPreferences(ACCOUNT).putString("loginname", loginName).putString("password", password).flush();
	}

	/** One animation for each region name of the loading atlas. */
	public void initAnimations() {
		TextureAtlas atlas = GameManager.getIntance().atlas_load;
		Map<String, Animation<TextureRegion>> anims = new HashMap<String, Animation<TextureRegion>>();
		for (AtlasRegion region : atlas.getRegions())
			anims.put(region.name, new Animation<TextureRegion>(0.1f, atlas.findRegions(region.name)));
		// animMap is replaced only once the new map is full.
		animMap = anims;
	}

	public Map<Integer, JSONObject> getCardsMap() {
		return cardsMap;
	}

	public void setCardsMap(Map<Integer, JSONObject> cardsMap) {
		this.cardsMap = cardsMap;
	}

	public Map<String, JSONObject> getSkillMap() {
		return skillMap;
	}

	public void setSkillMap(Map<String, JSONObject> skillMap) {
		this.skillMap = skillMap;
	}

	public Map<String, JSONObject> getGuanMap() {
		return guanMap;
	}

	public void setGuanMap(Map<String, JSONObject> guanMap) {
		this.guanMap = guanMap;
	}

	public Map<String, JSONObject> getGoodsMap() {
		return goodsMap;
	}

	public void setGoodsMap(Map<String, JSONObject> goodsMap) {
		this.goodsMap = goodsMap;
	}

	public Map<String, JSONObject> getEquipMap() {
		return equipMap;
	}

	public void setEquipMap(Map<String, JSONObject> equipMap) {
		this.equipMap = equipMap;
	}

	public Map<String, JSONObject> getLiBaoMap() {
		return liBaoMap;
	}

	public void setLiBaoMap(Map<String, JSONObject> liBaoMap) {
		this.liBaoMap = liBaoMap;
	}

	public Map<String, JSONObject> getDaoJuMap() {
		return daoJuMap;
	}

	public void setDaoJuMap(Map<String, JSONObject> daoJuMap) {
		this.daoJuMap = daoJuMap;
	}

	public Map<Integer, JSONObject> getTaMap() {
		return taMap;
	}

	public void setTaMap(Map<Integer, JSONObject> taMap) {
		this.taMap = taMap;
	}

	/**
	 * null until setUserData runs. HomeScreen.update and ShopDialog.updateMoney call methods on
	 * the result without a check.
	 */
	public UserData getUserData() {
		return userData;
	}

	public void setUserData(UserData userData) {
		this.userData = userData;
	}

	public void setUserCardsData(List<UserCardsData> userCardsData) {
		this.userCardsData = userCardsData;
	}

	public void setShoujiLingqu(int shoujiLingqu) {
		this.shoujiLingqu = shoujiLingqu;
	}

	public void setCard_collect(int card_collect) {
		this.card_collect = card_collect;
	}

	public void setShowTa(boolean showTa) {
		this.showTa = showTa;
	}

	public void setShowJJC(boolean showJJC) {
		this.showJJC = showJJC;
	}

	public void setShowFuben(boolean showFuben) {
		this.showFuben = showFuben;
	}
}
