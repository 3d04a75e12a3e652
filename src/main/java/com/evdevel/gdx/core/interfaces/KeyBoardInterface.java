package com.evdevel.gdx.core.interfaces;

/** The platform's keyboard, handed to the game by its host. */
public interface KeyBoardInterface {
}
