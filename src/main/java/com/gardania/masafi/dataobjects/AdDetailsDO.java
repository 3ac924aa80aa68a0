/*
 * Holds one ad's id, type, title, media and image paths, video id and raw file value, plus
 * playback state: a MediaPlayer and paused and audio flags.
 */
package com.gardania.masafi.dataobjects;

import android.media.MediaPlayer;

public class AdDetailsDO extends BaseDO {

	public String AdId = "";
	public String Type = "";
	public String MediaPath = "";
	public String Title = "";
	public String imagePath="";
	public int rawFile;
	public boolean paused=false;
	public boolean isAudio=false;
	public MediaPlayer mediaPlayer;
	public String videoId="";

}
