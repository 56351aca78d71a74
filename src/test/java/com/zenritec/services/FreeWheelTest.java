/*
 * Tests the instance API of FreeWheel with a plain Activity. Its progress goes through
 * FreeWheelController, which logs "FreeWheelController: " plus a report name under the tag FW, and
 * controllerReports reads those names back in order. Each test writes a schedule to a temporary
 * file, clears the static instance and creates a plug-in with a fresh activity. The looper is
 * driven by hand; the countdown title also needs real sleeps because it runs on a real-time timer.
 */
package com.zenritec.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FreeWheelTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File schedule;
	private ViewGroup content;
	private FreeWheel freeWheel;

	@Before
	public void createPlugin() throws Exception {
		schedule = folder.newFile();
		// One preroll and one midroll. The preroll's countdown starts at 5 seconds, and showAds
		// reports both slots.
		Files.write(schedule.toPath(), List.of("pre-1 PREROLL 0 1 5", "mid-1 MIDROLL 30 2 1"));
		System.setProperty("freewheel.schedule", schedule.getPath());
		// Without this, createInstance could hand back the plug-in from an earlier test.
		FreeWheel.instance = null;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		content = activity.findViewById(android.R.id.content);
		freeWheel = FreeWheel.createInstance(activity);
	}

	@Test
	public void requestsAndShowsAdsToTheEnd() throws InterruptedException {
		freeWheel.setServerInfo("http://ads.invalid", 7, "profile", "section", "asset");
		freeWheel.requestAds();
		idle(Duration.ZERO);
		// SlotLoaded follows RequestAdsEnded, for the preroll that was preloaded.
		assertEquals(List.of("RequestAdsEnded", "SlotLoaded"), controllerReports());
		assertTrue(freeWheel.isReadyToPlayAds());

		freeWheel.showAds();
		assertTrue(logs().contains("ShowAdsStarted slots: 2"));
		assertEquals("[Advertisement] Your game will resume in 5 seconds.", freeWheel.titleView.getText().toString());
		assertEquals(1, content.getChildCount());
		// The countdown runs on a timer in real time, reading the slot's playhead.
		idle(Duration.ofSeconds(2));
		Thread.sleep(400);
		idle(Duration.ZERO);
		assertEquals("[Advertisement] Your game will resume in 3 seconds.", freeWheel.titleView.getText().toString());

		// Another 3 s reaches the preroll's end. The first two reports belong to the request, so
		// subList(2, 5) holds exactly this show's reports.
		idle(Duration.ofSeconds(3));
		assertTrue(logs().contains("Ad complete!"));
		assertEquals(List.of("ShowAdsStarted", "ShowAdsCompleted", "ShowAdsEnded"), controllerReports().subList(2, 5));
		assertEquals(0, content.getChildCount());

		// The second showAds plays the midroll, which ends within a second of looper time. The
		// third call finds no slots left, so it disposes of the context and reports a lone
		// ShowAdsEnded with no ShowAdsStarted before it.
		freeWheel.showAds();
		idle(Duration.ofSeconds(1));
		freeWheel.showAds();
		assertTrue(logs().contains("ShowAdsEnded, disposing of adContext"));
		assertEquals(List.of("ShowAdsStarted", "ShowAdsCompleted", "ShowAdsEnded", "ShowAdsEnded"),
				controllerReports().subList(5, 9));
		assertEquals(0, content.getChildCount());
	}

	@Test
	public void refusesARequestWithoutServerInfo() {
		freeWheel.requestAds();
		idle(Duration.ZERO);
		// Without setServerInfo, the request fails at once.
		assertEquals(List.of("RequestAdsFailed"), controllerReports());
	}

	@Test
	public void refusesARequestWhileWaitingAndKeepsThePendingOne() {
		freeWheel.setServerInfo("http://ads.invalid", 7, "profile", "section", "asset");
		freeWheel.requestAds();
		freeWheel.requestAds();
		// The second request fails before any idling, so it is refused synchronously; the first
		// request still completes afterwards.
		assertEquals(List.of("RequestAdsFailed"), controllerReports());
		idle(Duration.ZERO);
		assertEquals(List.of("RequestAdsFailed", "RequestAdsEnded", "SlotLoaded"), controllerReports());
	}

	@Test
	public void aFailedOrEmptyRequestReportsAndStopsWaiting() throws Exception {
		System.setProperty("freewheel.schedule", new File(folder.getRoot(), "missing").getPath());
		freeWheel.setServerInfo("http://ads.invalid", 7, "profile", "section", "asset");
		freeWheel.requestAds();
		idle(Duration.ZERO);
		assertEquals(List.of("RequestAdsFailed"), controllerReports());
		assertFalse(freeWheel.isReadyToPlayAds());

		// A response with no temporal slots preloads nothing and must not block the next request either.
		System.setProperty("freewheel.schedule", folder.newFile().getPath());
		freeWheel.requestAds();
		idle(Duration.ZERO);
		// An empty schedule reports RequestAdsEnded without SlotLoaded, and the next request still
		// goes out.
		assertEquals(List.of("RequestAdsFailed", "RequestAdsEnded"), controllerReports());

		System.setProperty("freewheel.schedule", schedule.getPath());
		freeWheel.requestAds();
		idle(Duration.ZERO);
		assertEquals(List.of("RequestAdsFailed", "RequestAdsEnded", "RequestAdsEnded", "SlotLoaded"), controllerReports());
	}

	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private static List<String> logs() {
		return ShadowLog.getLogsForTag("FW").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/**
	 * Keeps only the controller's reports and strips their prefix, so that other FW log lines
	 * don't shift the indices the tests use.
	 */
	private static List<String> controllerReports() {
		return logs().stream().filter(msg -> msg.startsWith("FreeWheelController: "))
				.map(msg -> msg.substring("FreeWheelController: ".length())).collect(Collectors.toList());
	}
}
