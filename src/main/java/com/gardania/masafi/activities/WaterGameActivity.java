/*
 * Entry screen for the water game. It shows the water_game layout with the shopping-cart area
 * visible, and tapping tvNoWaterGame starts GameMain. onResume reloads the cart count each time
 * the screen returns and updates both badge views.
 */
package com.gardania.masafi.activities;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardania.masafi.businesslayer.ShoppingCartBusinessLayer;
import com.gardania.masafi.game.GameMain;

public class WaterGameActivity extends BaseActivity {

	private LinearLayout llWaterGame;
	private TextView tvNoWaterGame;

	/**
	 * This private field hides the inherited field of the same name, so code in BaseActivity
	 * reading its own field does not see this instance.
	 */
	private ShoppingCartBusinessLayer shoppingCartBusinessLayer;

	@Override
	public void initialise() {
		rlShoppingCart.setVisibility(View.VISIBLE);
		llMiddleLayout.setVisibility(View.VISIBLE);
		tvMiddleText.setText("Water Game");
		llWaterGame = (LinearLayout) getLayoutInflater().inflate(
				R.layout.water_game, null);
		llMiddleLayout.addView(llWaterGame, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		initialiseControls();

	}

	private void initialiseControls() {
		tvNoWaterGame = (TextView) llWaterGame
				.findViewById(R.id.tvNoWaterGame);
		tvNoWaterGame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WaterGameActivity.this, GameMain.class));
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		shoppingCartBusinessLayer = new ShoppingCartBusinessLayer(this);
		// The cart count is cast to int before display.
		int cartCount = (int) shoppingCartBusinessLayer.getCartCount();
		// Zero hides both badges; otherwise both show the count as text, e.g. "2".
		if (cartCount == 0) {
			tvbubbleupdate.setVisibility(View.INVISIBLE);
			tvCartCount.setVisibility(View.INVISIBLE);
		} else {
			tvbubbleupdate.setVisibility(View.VISIBLE);
			tvbubbleupdate.setText(cartCount + "");
			tvCartCount.setVisibility(View.VISIBLE);
			tvCartCount.setText(cartCount + "");
		}

	}

}
