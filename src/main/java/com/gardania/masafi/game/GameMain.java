/*
 * Shows the start screen and the result screen between rounds, and launches GameActivity for each
 * round. The launching intent's "status" extra picks the result: 0 shows a loss and hides the
 * next-level button, and 1 shows a win with that button. The static counters in Appcontants carry
 * state between activities. The next-level button raises Appcontants.level and starts a round
 * whose speed and health depend on that level. onResume resets those counters once a round at
 * level 4 or above is won.
 */
package com.gardania.masafi.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardania.masafi.activities.R;

public class GameMain extends Activity {

    Button btnStart, btnNextlevel,btnfinish;
    TextView tvwinlossstatus;
    ImageView ivSimile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views looked up below must exist in game_start, and the layout must be set first or
        // findViewById returns null.
        setContentView(R.layout.game_start);

        // Views
        btnStart = (Button) findViewById(R.id.btnStart);
        btnNextlevel = (Button) findViewById(R.id.btnNextlevel);
        tvwinlossstatus = (TextView) findViewById(R.id.tvwinlossstatus);
        ivSimile = (ImageView) findViewById(R.id.ivSimile);
        btnfinish = (Button) findViewById(R.id.btnfinish);

        // Starts the game
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameMain.this, GameActivity.class));
                // Finishing here drops this screen, so the round's outcome must relaunch GameMain
                // with a status.
                GameMain.this.finish();
            }
        });

        // Checks the status of the previous game and hiding or showing the views.
        Bundle bundle = getIntent().getExtras();
        // A bundle without "status" makes getInt return 0, so it is shown as a loss; with no
        // extras at all, neither block runs.
        if (bundle != null && bundle.getInt("status") == 0) {
            btnNextlevel.setVisibility(View.GONE);
            // The shown level is one above the stored count, so level 0 displays "Level1".
            tvwinlossstatus.setText("You Loss :( Level" + (Appcontants.level + 1) + ")");
            ivSimile.setImageResource(R.drawable.sad_icon);
        }
        if (bundle != null && bundle.getInt("status") == 1) {
            btnNextlevel.setVisibility(View.VISIBLE);
            Log.d("LevelCount", "" + Appcontants.level);
            tvwinlossstatus.setText("You Win :( Level" + (Appcontants.level + 1) + ")");
            ivSimile.setImageResource(R.drawable.smiley);

        }

        // Starting the game based on the levels
        btnNextlevel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The increment comes before the switch, so the first press from level 0 selects
                // case 1 (speed 5.5, health 8), the next gives 5.0 and 9.
                Appcontants.level++;
                switch (Appcontants.level) {

                    case 1:
                        startActivity(new Intent(GameMain.this,
                                GameActivity.class)
                                .putExtra("speed", (float) 5.5)
                                .putExtra("health", 8));
                        GameMain.this.finish();
                        break;
                    case 2:

                        startActivity(new Intent(GameMain.this,
                                GameActivity.class)
                                .putExtra("speed", (float) 5.0)
                                .putExtra("health", 9));
                        GameMain.this.finish();
                        break;
                    case 3:

                        startActivity(new Intent(GameMain.this,
                                GameActivity.class)
                                .putExtra("speed", (float) 4.5)
                                .putExtra("health", 10));
                        GameMain.this.finish();
                        break;


                    // Every value other than 1 to 3 reuses the level 3 settings, so later levels
                    // keep speed 4.5 and health 10.
                    default:
                        startActivity(new Intent(GameMain.this,
                                GameActivity.class)
                                .putExtra("speed", (float) 4.5)
                                .putExtra("health", 10));
                        GameMain.this.finish();
                        break;
                }

            }
        });

        // Closing the game
        btnfinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });


    }

    // resetting the game
    @Override
    protected void onResume() {
        // This also runs right after onCreate; getIntExtra defaults to 0, so an intent without
        // "status" never triggers the reset.
        super.onResume();
        // After a won round at level 4 or above, both buttons are hidden and the shared counters
        // return to their start values, so the next run begins at level 0 with health 7.
        if (Appcontants.level >= 4 && getIntent().getIntExtra("status", 0) == 1) {
            btnNextlevel.setVisibility(View.GONE);
            btnStart.setVisibility(View.GONE);
            tvwinlossstatus.setText("You Won the Game");

            // reset the values
            Appcontants.healthcount = 7;
            Appcontants.hitcount = 0;
            Appcontants.level = 0;
            Appcontants.flyling_time = 6.0F;

        }

    }

    /**
     * Ends this activity; the finish button uses it.
     */
    public void close(){
        finish();
    }


}
