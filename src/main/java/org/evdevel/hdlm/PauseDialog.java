/*
 * A fullscreen Android dialog that mutes game music and effects while it is showing and restores
 * them when dismissed, using levels saved in Singleton. Clicking any view dismisses it.
 */
package org.evdevel.hdlm;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.evdevel.gdx.core.Game;

import org.evdevel.hdlm.utils.Singleton;

public class PauseDialog extends Dialog implements android.view.View.OnClickListener{

	public PauseDialog(Context context) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		setContentView(R.layout.pause_dialog);
		
		TextView btn_next = findViewById(R.id.next_imgbtn);
		
		btn_next.setOnClickListener(this);
		
		
	}
	
	@Override
	public void show() {
		// Levels are saved before being zeroed, once until the dismiss that restores them.
		if (!isShowing()) {
			Singleton.getIntance().lastMusic = Game.getIntance().getVolume();
			Singleton.getIntance().lastSound = Game.getIntance().getEffect();
		}
		super.show();
		Game.getIntance().setVolume(0f);
		Game.getIntance().setEffect(0f);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// Restores whatever show saved, so a dismiss without an earlier show applies the
		// Singleton's current values.
		Game.getIntance().setVolume(Singleton.getIntance().lastMusic);
		Game.getIntance().setEffect(Singleton.getIntance().lastSound);
	}

	@Override
	public void onClick(View v) {
		// A click on any registered view closes the dialog, whatever its id.
		dismiss();
		switch (v.getId()) {
		case R.id.next_imgbtn:
			dismiss();
			break;
		default:
			break;
		}
	}

}
