package org.evdevel.hdlm.dialogs;

import com.evdevel.gdx.core.BaseDialog;
import com.evdevel.gdx.core.interfaces.SingleClickListener;

/**
 * A message with a left button and, unless its text is null, a right one. A click hides the dialog
 * and runs the listener set for that button; onHide runs whenever it hides.
 */
public abstract class MessageDialog extends BaseDialog {
	private SingleClickListener leftClickListener;
	private SingleClickListener rightClickListener;

	public MessageDialog(String leftText, String rightText, String message) {
		text(message);
		button(leftText, true);
		if (rightText != null)
			button(rightText, false);
	}

	public static MessageDialog make(String leftText, String rightText, String message) {
		return new MessageDialog(leftText, rightText, message) {
			@Override
			public void onHide() {
			}
		};
	}

	public abstract void onHide();

	public boolean isShow() {
		return getStage() != null;
	}

	public void setLeftClickListener(SingleClickListener leftClickListener) {
		this.leftClickListener = leftClickListener;
	}

	public void setRightClickListener(SingleClickListener rightClickListener) {
		this.rightClickListener = rightClickListener;
	}

	@Override
	protected void result(Object left) {
		SingleClickListener listener = (Boolean) left ? leftClickListener : rightClickListener;
		if (listener != null)
			listener.onClick(null, 0, 0);
	}

	@Override
	public void hide() {
		super.hide();
		onHide();
	}
}
