/*
 * Follows the app from its launch intent through each activity it starts, printing the visible
 * texts of every screen as they change. Each activity is built and given main-looper time in 250
 * ms ticks, and the splash continue button is clicked whenever it is visible. The activity's next
 * started intent then becomes the next screen, until no intent names a component.
 */
package com.valtavo.lib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does and prints what each screen shows (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.valtavo.lib");
		while (intent != null && intent.getComponent() != null) {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			String shown = null;
			// Ends early once the activity finishes, otherwise after 120 ticks, about 30 s of
			// looper time.
			for (int i = 0; i < 120 && !activity.isFinishing(); i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
				// A real-time pause lets background threads deliver their results between ticks.
				Thread.sleep(20);
				String now = texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
				if (!now.equals(shown)) System.out.println(type.getSimpleName() + ": " + (shown = now));
				View next = activity.findViewById(R.id.splash_continue);
				if (next != null && next.getVisibility() == View.VISIBLE) next.performClick();
			}
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent == null || intent.getComponent() == null) System.out.println("Settled on " + type.getSimpleName());
		}
	}

	private static StringBuilder texts(View v, StringBuilder out) {
		// A hidden view skips its whole subtree, and empty texts are left out.
		if (v.getVisibility() != View.VISIBLE) return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append('[').append(((TextView) v).getText()).append("] ");
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		return out;
	}
}
