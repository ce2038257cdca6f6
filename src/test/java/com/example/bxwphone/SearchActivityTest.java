/*
 * Checks SearchActivity, the search entry screen. The search button must start search with the
 * trimmed keyword as q, each shortcut line must search its own text, and the voice button must ask
 * for speech and put the first result in the box. Offline, every action only shows a toast.
 * Searches are read back from the shadow's started-activity record and toasts from ShadowToast;
 * the back check is shared with MoreActivityTest.
 */
package com.example.bxwphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The search entry: the box, the shortcut keywords, the voice button and the back dialog. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
	private final SearchActivity entry = Robolectric.buildActivity(SearchActivity.class).setup().get();
	private final EditText box = (EditText) entry.findViewById(R.id.editText1);

	@Test
	public void typedKeywordOpensSearchAndABlankBoxAsksForOne() {
		// Outer spaces are trimmed, so "  管理学 " searches 管理学, and a box of spaces only counts as
		// blank.
		box.setText("  管理学 ");
		entry.findViewById(R.id.list_image1).performClick();
		assertEquals("管理学", searched());

		box.setText("   ");
		entry.findViewById(R.id.list_image1).performClick();
		assertNull(shadowOf(entry).getNextStartedActivity());
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTapOnEachButtonsWordPressesTheButton() {
		box.setText("管理学");
		// Taps go through the window, not performClick, so a touch on the button's word must reach
		// the button.
		tap(R.id.list_image1);
		assertEquals("管理学", searched());
		tap(R.id.list_image2);
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(entry).getNextStartedActivity().getAction());
	}

	@Test
	public void eachShortcutSearchesItsKeyword() {
		int[] shortcuts = { R.id.list_txt2, R.id.list_txt3, R.id.list_txt4, R.id.list_txt5, R.id.list_txt6,
				R.id.list_txt8, R.id.list_txt9, R.id.list_txt10, R.id.list_txt11, R.id.list_txt12, R.id.list_txt13 };
		for (int id : shortcuts) {
			entry.findViewById(id).performClick();
			// each line shows the keyword it searches
			assertEquals(((android.widget.TextView) entry.findViewById(id)).getText().toString(), searched());
		}
	}

	@Test
	public void offlineEveryActionOnlyTellsOfTheNetwork() {
		Screens.goOffline();
		box.setText("管理学");
		for (int id : new int[] { R.id.list_image1, R.id.list_txt2, R.id.list_image2 }) {
			// Reset before each click, so the toast checked is the one that click showed.
			ShadowToast.reset();
			entry.findViewById(id).performClick();
			assertNull(shadowOf(entry).getNextStartedActivity());
			assertEquals("比学网提示你，网络连接异常！", ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void voiceResultFillsTheBox() {
		entry.findViewById(R.id.list_image2).performClick();
		Intent asked = shadowOf(entry).getNextStartedActivity();
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());

		// A cancelled result must leave the box empty.
		shadowOf(entry).receiveResult(asked, Activity.RESULT_CANCELED, null);
		assertEquals("", box.getText().toString());
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
				new ArrayList<>(Arrays.asList("武汉大学", "五汉大学")));
		shadowOf(entry).receiveResult(asked, Activity.RESULT_OK, heard);
		// Of several candidates only the first fills the box, and no search is started.
		assertEquals("武汉大学", box.getText().toString());
		assertNull(shadowOf(entry).getNextStartedActivity());
	}

	@Test
	public void withoutARecognizerTheVoiceButtonSaysSo() {
		// With activity checking on, nothing resolves the speech intent, so the button shows the
		// unavailable toast instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		entry.findViewById(R.id.list_image2).performClick();
		assertEquals("比学网提示你，该语音设备不可用！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeLeaving() {
		assertBackAsksBeforeLeaving(entry);
	}

	/** Back opens the exit dialog: cancel stays, confirm finishes. */
	static void assertBackAsksBeforeLeaving(Activity screen) {
		// onKeyDown must return false while it opens the dialog.
		assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Idling lets the dismissal run on the main looper before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(screen.isFinishing());

		// A second back opens a new dialog, and its positive button must finish the screen.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(screen.isFinishing());
	}

	/** A finger on the middle of the button, where its word lies. */
	private void tap(int id) {
		View button = entry.findViewById(id);
		int[] at = new int[2];
		button.getLocationInWindow(at);
		// For example, a button at (10, 20) of size 100 by 40 is touched at (60, 40).
		float x = at[0] + button.getWidth() / 2f, y = at[1] + button.getHeight() / 2f;
		View window = entry.getWindow().getDecorView();
		// A down and an up at the same point make a click.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String searched() {
		Intent intent = shadowOf(entry).getNextStartedActivity();
		assertEquals(search.class.getName(), intent.getComponent().getClassName());
		return intent.getStringExtra("q");
	}
}
