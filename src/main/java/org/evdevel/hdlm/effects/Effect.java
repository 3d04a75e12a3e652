package org.evdevel.hdlm.effects;

import com.badlogic.gdx.scenes.scene2d.Actor;

/** An effect shown on a screen. */
public class Effect extends Actor {
}
