/*
 * Focus listener that, when built with flag 1, fills the second field with the first field's text
 * converted by CharacterParser.getSelling.
 */
package com.belvoria.old;

import android.view.View;
import android.widget.EditText;

public class OnFocusChangeListener implements android.view.View.OnFocusChangeListener {
	private int flag;
	private EditText e1, e2;
	public OnFocusChangeListener (int flag, EditText e1, EditText e2) {
		this.flag=flag;
		this.e1=e1;
		this.e2=e2;
	}
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// This runs on both gaining and losing focus; any other flag does nothing.
		if (flag == 1) {
			e2.setText(CharacterParser.getInstance().getSelling(e1.getText().toString()));
		}
		
	}
	

}
