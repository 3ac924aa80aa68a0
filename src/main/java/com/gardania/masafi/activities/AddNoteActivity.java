/*
 * Reuses the base layout with a back arrow in place of the menu button and no cart controls; the
 * note field is prefilled from the extra, and Save closes the keyboard before returning the text.
 */
package com.gardania.masafi.activities;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

/**
 * Edits the cart's special note: extra "NOTE" in, RESULT_OK with "NOTE" out on Save, or
 * RESULT_CANCELED on Back.
 */
public class AddNoteActivity extends BaseActivity {
	private EditText etNote;

	@Override
	public void initialise() {
		tvMiddleText.setText("Add Note");
		ivMenuSide.setImageResource(R.drawable.back);
		ivMenuSide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		rlShoppingCart.setVisibility(View.GONE);
		ivRightButton.setVisibility(View.GONE);
		tvbubbleupdate.setVisibility(View.GONE);
		View llNote = inflater.inflate(R.layout.add_note, null);
		llMiddleLayout.addView(llNote, baseLayoutParams);
		etNote = (EditText) llNote.findViewById(R.id.etNote);
		String note = getIntent().getStringExtra("NOTE");
		// A missing extra leaves the field empty instead of showing null.
		etNote.setText(note != null ? note : "");
		llNote.findViewById(R.id.btnSaveNote).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard(etNote);
				// Leading and trailing spaces are trimmed from the returned note.
				setResult(RESULT_OK, new Intent().putExtra("NOTE", etNote.getText().toString().trim()));
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The base onResume shows the badges whenever the cart has items, so they are hidden again
		// after super.
		tvbubbleupdate.setVisibility(View.GONE);
		tvCartCount.setVisibility(View.GONE);
	}
}
