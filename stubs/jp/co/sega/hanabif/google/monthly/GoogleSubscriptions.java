package jp.co.sega.hanabif.google.monthly;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.pelreren.fw.Log;

/**
 * Stand-in for the maker's billing / monthly subscription screen, an outside service that is not
 * part of this build. It grants nothing: it says that purchase is unavailable and finishes.
 */
public class GoogleSubscriptions extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("[GoogleSubscriptions::onCreate] purchase is unavailable (PURCHASE="
				+ getIntent().getBooleanExtra("PURCHASE", false) + ")");
		Toast.makeText(this, "購入はご利用いただけません。", Toast.LENGTH_LONG).show();
		finish();
	}
}
