/*
 * Tests the static FreeWheel entry points as FreeWheelActivity uses them. Each test writes a
 * schedule to a temporary file, points the freewheel.schedule property at it and starts a fresh
 * activity. The tests drive the main looper by hand, then check the log messages for each tag and
 * whether the ad container sits over the activity's content.
 */
package com.calmetia.freewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

	private ViewGroup content;
	private File schedule;

	@Before
	public void startActivity() throws Exception {
		schedule = folder.newFile();
		// Two preroll ids, pre-1 on two lines and pre-2 on one, plus a midroll. The first test
		// expects pre-1 to end within 3 s, pre-2 within 2 s more, and the midroll never to play.
		Files.write(schedule.toPath(), List.of("pre-1 PREROLL 0 1 2", "pre-1 PREROLL 0 2 1", "mid-1 MIDROLL 30 3 1",
				"pre-2 PREROLL 0 4 2"));
		System.setProperty("freewheel.schedule", schedule.getPath());
		// Clears the static instance so that the activity's onCreate creates a new plug-in, with
		// no state left over from an earlier test.
		FreeWheel.instance = null;
		content = Robolectric.buildActivity(FreeWheelActivity.class).setup().get().findViewById(android.R.id.content);
	}

	@Test
	public void playsThePrerollSlotsOneAfterAnother() {
		FreeWheel._requestAds();
		// Idling for zero time runs only tasks that are already due, which is enough for the
		// request to finish.
		idle(Duration.ZERO);
		assertTrue(FreeWheel._isReadyToPlayAds());

		FreeWheel._showAds();
		// The activity sets no content of its own, so one child means the ad container has been
		// laid over it.
		assertEquals(1, content.getChildCount());
		assertEquals(List.of("Playing slot pre-1"), logs("TemporalSlot"));
		idle(Duration.ofSeconds(3));
		assertEquals(List.of("Playing slot pre-1", "Slot pre-1 ended", "Playing slot pre-2"), logs("TemporalSlot"));
		assertEquals(1, content.getChildCount());
		idle(Duration.ofSeconds(2));
		assertEquals("Slot pre-2 ended", logs("TemporalSlot").get(3));
		// Exactly four TemporalSlot logs, so the midroll never started.
		assertEquals(4, logs("TemporalSlot").size());
		assertEquals(0, content.getChildCount());
		assertTrue(logs("AdContext").contains("Disposed"));
	}

	@Test
	public void ignoresARequestWhileOneIsPending() {
		FreeWheel._requestAds();
		FreeWheel._requestAds();
		idle(Duration.ZERO);
		// One "will make ad request" log and one success log: the second call was dropped, not
		// queued.
		assertEquals(List.of("isn't waiting; will make ad request", "Request Succesfull!"), logs("FreeWheel"));
	}

	@Test
	public void aFailedOrEmptyRequestLetsTheNextOneGoOut() throws Exception {
		System.setProperty("freewheel.schedule", new File(folder.getRoot(), "missing").getPath());
		FreeWheel._requestAds();
		idle(Duration.ZERO);
		// Each request logs two lines, so its result sits at index 1, 3 and then 5 across the
		// three requests.
		assertEquals("Request Fail!!!", logs("FreeWheel").get(1));
		assertFalse(FreeWheel._isReadyToPlayAds());

		// A response with no preroll slots preloads nothing and must not block the next request either.
		System.setProperty("freewheel.schedule", folder.newFile().getPath());
		FreeWheel._requestAds();
		idle(Duration.ZERO);
		assertEquals("Request Succesfull!", logs("FreeWheel").get(3));
		// An empty schedule succeeds but leaves nothing to play.
		assertFalse(FreeWheel._isReadyToPlayAds());

		System.setProperty("freewheel.schedule", schedule.getPath());
		FreeWheel._requestAds();
		idle(Duration.ZERO);
		assertEquals("Request Succesfull!", logs("FreeWheel").get(5));
		assertTrue(FreeWheel._isReadyToPlayAds());
	}

	private static void idle(Duration duration) {
		shadowOf(Looper.getMainLooper()).idleFor(duration);
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}
}
