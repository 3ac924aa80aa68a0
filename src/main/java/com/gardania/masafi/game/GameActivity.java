package com.gardania.masafi.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.Random;

/**
 * The water game: drops fall from the top and the player catches them with the bottle by moving
 * a finger. "speed" is the seconds a drop takes to fall, "health" the drops that may be missed.
 * Catching enough drops wins the level; GameMain is then opened with "status" 1 (win) or 0.
 * Appcontants keeps the level's speed and health (the misses are counted here), so GameMain's
 * Start, which sends no extras, plays the same level again.
 */
public class GameActivity extends Activity {
	/** Drops to catch to win a level. */
	private static final int HITS_TO_WIN = 10;

	private GameLevel gameLevel;
	private boolean isOver = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		gameLevel = new GameLevel(getIntent().getFloatExtra("speed", Appcontants.flyling_time),
				getIntent().getIntExtra("health", Appcontants.healthcount));
		Appcontants.hitcount = 0;
		Appcontants.healthcount = gameLevel.healths;
		Appcontants.flyling_time = gameLevel.speed;
		setContentView(new GameView(this));
	}

	private void endGame(boolean isWin) {
		if (isOver) {
			return;
		}
		isOver = true;
		startActivity(new Intent(this, GameMain.class).putExtra("status", isWin ? 1 : 0));
		finish();
	}

	/** A falling drop. */
	private class Drop implements Renderable {
		private float x, y;
		private long startTime = -1;
		private boolean isDone;
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Drop(float x) {
			this.x = x;
			paint.setColor(Color.rgb(30, 136, 229));
		}

		@Override
		public void update(long gameTime, int mousePos) {
			if (startTime < 0) {
				startTime = gameTime;
			}
			float fallen = (gameTime - startTime) / (Appcontants.flyling_time * 1000f);
			y = Appcontants.fallinitail + fallen * (Appcontants.falllimit - Appcontants.fallinitail);
			float bottleTop = Appcontants.falllimit - Appcontants.deviceheight / 10f;
			if (y >= bottleTop && Math.abs(x - mousePos) < Appcontants.devicewidth / 10f) {
				isDone = true;
				Appcontants.hitcount++;
			} else if (y >= Appcontants.falllimit) {
				isDone = true;
				gameLevel.healths--;
			}
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawCircle(x, y, Appcontants.devicewidth / 40f, paint);
		}
	}

	/** Draws the drops, the bottle and the score, and moves the bottle with the finger. */
	private class GameView extends View {
		private ArrayList<Drop> drops = new ArrayList<Drop>();
		private Random random = new Random();
		private long lastDropTime;
		private int mousePos;
		private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		GameView(Context context) {
			super(context);
			setBackgroundColor(Color.rgb(227, 242, 253));
			paint.setTextSize(40);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			Appcontants.devicewidth = w;
			Appcontants.deviceheight = h;
			Appcontants.fallinitail = 0;
			Appcontants.falllimit = h;
			mousePos = w / 2;
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			mousePos = (int) event.getX();
			return true;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			long gameTime = System.currentTimeMillis();
			// A new drop starts every third of the fall time.
			if (Appcontants.devicewidth > 0 && gameTime - lastDropTime > Appcontants.flyling_time * 1000 / 3) {
				lastDropTime = gameTime;
				drops.add(new Drop(random.nextInt(Appcontants.devicewidth)));
			}
			for (int i = drops.size() - 1; i >= 0; i--) {
				Drop drop = drops.get(i);
				drop.update(gameTime, mousePos);
				if (drop.isDone) {
					drops.remove(i);
				} else {
					drop.draw(canvas);
				}
			}
			paint.setColor(Color.rgb(13, 71, 161));
			float bottleWidth = Appcontants.devicewidth / 10f;
			canvas.drawRect(mousePos - bottleWidth, Appcontants.falllimit - Appcontants.deviceheight / 10f,
					mousePos + bottleWidth, Appcontants.falllimit, paint);
			canvas.drawText("Level " + (Appcontants.level + 1) + "   Caught " + Appcontants.hitcount + "/" + HITS_TO_WIN
					+ "   Health " + gameLevel.healths, 20, 50, paint);
			if (Appcontants.hitcount >= HITS_TO_WIN) {
				endGame(true);
			} else if (gameLevel.healths <= 0) {
				endGame(false);
			} else {
				postInvalidateDelayed(30);
			}
		}
	}
}
