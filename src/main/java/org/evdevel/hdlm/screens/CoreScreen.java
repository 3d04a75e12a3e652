package org.evdevel.hdlm.screens;

import com.evdevel.gdx.core.handler.GameScreen;

/** A battle screen: it plays one of the battle tunes. */
public abstract class CoreScreen extends GameScreen {
}
