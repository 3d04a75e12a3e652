package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;

import java.util.ArrayList;
import java.util.List;

/** Makes a ListView's rows from its items, one view an item. */
public abstract class Adapter<T> {
	private List<T> items = new ArrayList<T>();

	public abstract Actor getView(int position);

	public T getItem(int position) {
		return items.get(position);
	}

	public int getCount() {
		return items.size();
	}

	public void setItems(List<T> items) {
		this.items = items;
	}
}
