package org.evdevel.hdlm.screens;

import com.evdevel.gdx.core.handler.GameScreen;

/** A screen of the game's menus: it plays the home music. */
public abstract class UIScreen extends GameScreen {
}
