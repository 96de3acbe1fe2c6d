/*
 * Stand-in for the Android device: opens the app's launcher screen, Home, in Robolectric, pointed
 * (setting "prefUrlLink") at the backend stand-in started beside it on a loopback port, and prints
 * what the screen shows. Run by the README's start command; it is not part of the test suite.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import backend.Backend;

import com.VALVOLIA.myKyat.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyKyatHost {

	@Test
	public void open() throws Exception {
		Backend backend = new Backend();
		String url = backend.start(Integer.getInteger("port", 0));
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("prefUrlLink", url).commit();
		System.out.println("backend stand-in: " + url);
		Activity home = Robolectric.buildActivity(Home.class, new Intent()).setup().get();
		System.out.println("screen: " + home.getClass().getSimpleName());
		print(home.getWindow().getDecorView());
		backend.stop();
	}

	private static void print(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof EditText)
			System.out.println("  [" + ((EditText) v).getHint() + "]");
		else if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
