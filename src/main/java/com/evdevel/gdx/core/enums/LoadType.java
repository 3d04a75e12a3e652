package com.evdevel.gdx.core.enums;

/** Whether Game.change disposes the screen it leaves (DISS_LOAD) or keeps it (NODISS_LOAD). */
public enum LoadType {
	DISS_LOAD, NODISS_LOAD
}
