/*
 * Static fields hold game state shared process-wide. level and hitcount start at 0, healthcount at
 * 7, and flyling_time at 6.0f.
 */
package com.gardania.masafi.game;

/**CLASS USE AS STORAGE PURPOSE
 */
public class Appcontants
{
	
	public static int devicewidth;
	public static int deviceheight;
	
	public static int fallinitail;
	
	public static int falllimit;
	
	public static int level = 0;
	public static int hitcount = 0;
	public static int healthcount = 7;

	public static  float flyling_time = 6*1.0f;
}
