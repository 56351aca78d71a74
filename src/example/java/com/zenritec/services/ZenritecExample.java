package com.zenritec.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
 * Does the game's part (Unity's, not rebuilt here): creates the plug-in with the game's activity,
 * gives it server info, requests ads, shows them and calls showAds() again each time the controller
 * reports that a slot ended, until no slots are left. Ads come from the schedule file.
 */
@RunWith(RobolectricTestRunner.class)
public class ZenritecExample {
	@Test
	public void showAdsToTheEnd() throws InterruptedException {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		ShadowLooper looper = shadowOf(Looper.getMainLooper());

		FreeWheel freeWheel = FreeWheel.createInstance(activity);
		freeWheel.setServerInfo("http://ads.zenritec.invalid", 1234, "zenritec_game", "main_menu", "level_1");
		freeWheel.requestAds();
		for (int i = 0; i < 100 && !freeWheel.isReadyToPlayAds(); i++) {
			looper.idleFor(Duration.ofMillis(100));
		}
		System.out.println("== ads ready " + freeWheel.isReadyToPlayAds());

		int slotsEnded = 0;
		String countdown = "";
		freeWheel.showAds();
		while (!logged("ShowAdsEnded, disposing of adContext")) {
			// The countdown runs on a timer in real time, the ads on the looper's clock.
			Thread.sleep(250);
			looper.idleFor(Duration.ofMillis(250));
			if (!freeWheel.titleView.getText().toString().equals(countdown)) {
				countdown = freeWheel.titleView.getText().toString();
				System.out.println("== shown: " + countdown + " (ad container over the activity "
						+ (content.getChildCount() > 0) + ")");
			}
			if (count("FreeWheelController: ShowAdsEnded") > slotsEnded) {
				slotsEnded++;
				System.out.println("== slot ended; ad container over the activity " + (content.getChildCount() > 0)
						+ "; the game calls showAds() again");
				freeWheel.showAds();
			}
		}
		System.out.println("== ads ended; ad container over the activity " + (content.getChildCount() > 0));
	}

	private static boolean logged(String message) {
		return count(message) > 0;
	}

	private static long count(String message) {
		return ShadowLog.getLogsForTag("FW").stream().filter(log -> log.msg.equals(message)).count();
	}
}
