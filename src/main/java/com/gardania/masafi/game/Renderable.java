/*
 * Declares a per-frame update, given game time and mouse position, and canvas drawing.
 */
package com.gardania.masafi.game;

import android.graphics.Canvas;

public interface Renderable {
	abstract void update(long gameTime, int mousePos);
	abstract void draw(Canvas canvas);
}
