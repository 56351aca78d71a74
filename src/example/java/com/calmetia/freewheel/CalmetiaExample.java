package com.calmetia.freewheel;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the game's part (Unity's, not rebuilt here): starts FreeWheelActivity, requests ads, waits
 * until they are ready, shows them and lets them play to the end. Ads come from the schedule file.
 */
@RunWith(RobolectricTestRunner.class)
public class CalmetiaExample {
	private ViewGroup content;

	@Test
	public void playPrerollAds() {
		ShadowLog.stream = System.out;
		FreeWheelActivity activity = Robolectric.buildActivity(FreeWheelActivity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		status("activity started");

		FreeWheel._requestAds();
		for (int i = 0; i < 100 && !FreeWheel._isReadyToPlayAds(); i++) {
			looper.idleFor(Duration.ofMillis(100));
		}
		status("after the request");

		FreeWheel._showAds();
		status("showing ads");
		for (int second = 1; second <= 60 && content.getChildCount() > 0; second++) {
			looper.idleFor(Duration.ofSeconds(1));
			status(second + " s later");
		}
	}

	private void status(String step) {
		System.out.println("== " + step + ": ads ready " + FreeWheel._isReadyToPlayAds()
				+ ", ad container over the activity " + (content.getChildCount() > 0));
	}
}
