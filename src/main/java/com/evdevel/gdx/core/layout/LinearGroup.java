package com.evdevel.gdx.core.layout;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * A group on a background that lines up what addActor adds, left to right (0) or top to bottom (1),
 * margin apart, and grows to hold it. superAddActor leaves an actor where it stands.
 */
public class LinearGroup extends Group {
	private final int orientation;
	private float margin;
	private float length;
	private Drawable background;

	public LinearGroup(int orientation) {
		this.orientation = orientation;
	}

	public void setBackground(Drawable background) {
		this.background = background;
	}

	public void setMargin(float margin) {
		this.margin = margin;
	}

	@Override
	public void addActor(Actor actor) {
		float gap = length > 0 ? margin : 0;
		if (orientation == 0) {
			actor.setPosition(length + gap, 0);
			length += gap + actor.getWidth();
			setSize(Math.max(getWidth(), length), Math.max(getHeight(), actor.getHeight()));
		} else {
			for (Actor child : getChildren())
				child.moveBy(0, gap + actor.getHeight());
			actor.setPosition(0, 0);
			length += gap + actor.getHeight();
			setSize(Math.max(getWidth(), actor.getWidth()), Math.max(getHeight(), length));
		}
		super.addActor(actor);
	}

	public void superAddActor(Actor actor) {
		super.addActor(actor);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (background != null) {
			Color color = getColor();
			batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
			background.draw(batch, getX(), getY(), getWidth(), getHeight());
		}
		super.draw(batch, parentAlpha);
	}
}
