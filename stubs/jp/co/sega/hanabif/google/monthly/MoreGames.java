package jp.co.sega.hanabif.google.monthly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelreren.fw.Log;

/**
 * Stand-in for the maker's cross-promotion ("more games") screen, an outside service that is not
 * part of this build. It shows nothing and goes straight back: it starts the game again and
 * finishes.
 */
public class MoreGames extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("[MoreGames::onCreate] MEMBER=" + getIntent().getBooleanExtra("MEMBER", false)
				+ " START_KEY=" + getIntent().getStringExtra("START_KEY"));
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}
}
