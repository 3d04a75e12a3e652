package com.evdevel.libgdx.android.interfaces;

import com.evdevel.gdx.core.interfaces.KeyBoardInterface;

/** The Android activity's keyboard. */
public interface EditInterface extends KeyBoardInterface {
}
