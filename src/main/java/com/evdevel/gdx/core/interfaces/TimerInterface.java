package com.evdevel.gdx.core.interfaces;

/** Told when a timed progress runs out, or is hidden before that. */
public interface TimerInterface {
	void onTimerout();

	void onCancel();
}
