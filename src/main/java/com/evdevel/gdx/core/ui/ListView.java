/*
 * A scroll pane around a vertical group; setAdapter rebuilds the rows from an adapter, and
 * setMarginY sets the space between rows.
 */
package com.evdevel.gdx.core.ui;

import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.VerticalGroup;

/** A scrolling list of its adapter's views, one a row. */
public class ListView extends ScrollPane {
	private final VerticalGroup rows;

	public ListView(float width, float height) {
		super(new VerticalGroup());
		rows = (VerticalGroup) getActor();
		setSize(width, height);
	}

	public void setMarginY(float marginY) {
		rows.space(marginY);
	}

	public void setAdapter(Adapter<?> adapter) {
		// Old rows are removed first, so a second setAdapter replaces the list instead of adding
		// to it.
		rows.clearChildren();
		for (int i = 0; i < adapter.getCount(); i++)
			rows.addActor(adapter.getView(i));
	}
}
