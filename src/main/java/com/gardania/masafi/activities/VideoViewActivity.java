/*
 * Hosts a VideoView with standard playback controls in the shared middle area, under a blank
 * title. The side icon becomes a back arrow that finishes the activity.
 */
package com.gardania.masafi.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

public class VideoViewActivity extends BaseActivity {

	View view;

	@Override
	public void initialise() {

		tvMiddleText.setText("");

		ivMenuSide.setImageResource(R.drawable.back);
		ivMenuSide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Resource id 0 clears the right button's background.
		ivRightButton.setBackgroundResource(0);

		// Clearing the middle area first leaves the video layout as its only child.
		llMiddleLayout.removeAllViews();

		view = LayoutInflater.from(this).inflate(R.layout.activity_video_view,
				null);
		llMiddleLayout.addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		VideoView videoHolder = (VideoView) view.findViewById(R.id.vvPlay);

		MediaController mediaController = new MediaController(this);
		// The MediaController supplies the play, pause and seek bar shown over the video when it
		// is touched.
		videoHolder.setMediaController(mediaController);

		videoHolder.setVideoURI(null);
		videoHolder.start();
	}

}
