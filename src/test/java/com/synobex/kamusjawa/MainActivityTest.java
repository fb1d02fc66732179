/*
 * Drives MainActivity under Robolectric through its views: typing a query, swapping the
 * translation direction, the overflow popup and the back button. Each test starts from a freshly
 * set-up activity, and launch keeps the query box, result list and mode label in fields. search
 * sets the text and renders every adapter row, so results are read as the user sees them, with the
 * word class shown as (v) or (n) and several meanings merged by commas. A null adapter is how the
 * activity shows an empty result.
 */
package com.synobex.kamusjawa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	private MainActivity activity;
	private EditText query;
	private ListView list;
	private TextView mode;

	@Before
	public void launch()
	{
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		query = (EditText) activity.findViewById(R.id.query);
		list = (ListView) activity.findViewById(R.id.list_words);
		mode = (TextView) activity.findViewById(R.id.translation_mode);
	}

	/** Types the text and returns each shown row as "kata = arti", read from the adapter's views. */
	private List<String> search(String text)
	{
		// The list is read right after setText, so the activity must refresh it synchronously on
		// the text change.
		query.setText(text);
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter yields an empty list instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
		{
			// A null convertView makes the adapter build a fresh row each time, independent of the
			// list's view recycling.
			View row = adapter.getView(i, null, list);
			rows.add(((TextView) row.findViewById(R.id.row_text_kata)).getText() + " = "
					+ ((TextView) row.findViewById(R.id.row_text_arti)).getText());
		}
		return rows;
	}

	@Test
	public void startsInJawaIndonesiaModeWithTheDictionaryCopied()
	{
		assertEquals(activity.getString(R.string.jawa_indonesia_mode), mode.getText().toString());
		assertNull(list.getAdapter());
		// A non-empty result for ma shows the dictionary was already copied during setup.
		assertTrue(search("ma").size() > 0);
	}

	@Test
	public void searchesJavaneseByPrefixWithClassAndMergedMeanings()
	{
		// The expected order is alphabetical; lemah typed without the accent finds lémah, and lha
		// shows no class marker.
		assertEquals(Arrays.asList("maca (v) = membaca", "macan (n) = harimau", "maling (n) = pencuri",
				"mangan (v) = makan", "manuk (n) = burung", "mata (n) = mata"), search("ma"));
		assertEquals(Arrays.asList("mulih (v) = pulang, kembali"), search("mulih"));
		assertEquals(Arrays.asList("lha = nah"), search("lha"));
		assertEquals(Arrays.asList("lémah (n) = tanah"), search("lemah"));
	}

	@Test
	public void swapChangesModeAndClearsQueryAndList()
	{
		search("ma");
		// Both the swap button and a tap on the mode label toggle the direction.
		activity.findViewById(R.id.button_swap).performClick();
		assertEquals(activity.getString(R.string.indonesia_jawa_mode), mode.getText().toString());
		assertEquals("", query.getText().toString());
		assertNull(list.getAdapter());
		mode.performClick();
		assertEquals(activity.getString(R.string.jawa_indonesia_mode), mode.getText().toString());
	}

	@Test
	public void searchesIndonesianAfterSwapWithJavaneseWordsMerged()
	{
		mode.performClick();
		// In this mode the Indonesian word is the key and all its Javanese equivalents are joined
		// into one row.
		assertEquals(Arrays.asList("makan = mangan, nedha, dhahar"), search("makan"));
	}

	@Test
	public void emptyOrQuotedInputClearsTheList()
	{
		search("ma");
		search("");
		assertNull(list.getAdapter());
		search("ma");
		// Input containing a quote is handled like empty input and clears the list.
		search("ma'");
		assertNull(list.getAdapter());
	}

	private ListView openPopup()
	{
		activity.findViewById(R.id.action_overflow).performClick();
		// The popup's content view is the list of entries, taken from the latest popup window the
		// application shadow recorded.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	@Test
	public void overflowOpensPopupWithKeteranganAndTentang()
	{
		ListAdapter items = openPopup().getAdapter();
		assertEquals(2, items.getCount());
		assertEquals("Keterangan", items.getItem(0).toString());
		assertEquals("Tentang", items.getItem(1).toString());
	}

	@Test
	public void keteranganShowsTheLegendDialog()
	{
		// Position 0 is Keterangan; its dialog shows the legend text as the first child of the
		// custom view.
		openPopup().performItemClick(null, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView legend = (TextView) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
		assertEquals(activity.getString(R.string.keterangan_isi), legend.getText().toString());
	}

	@Test
	public void tentangOpensAboutActivity()
	{
		// Position 1 is Tentang; the started intent is replayed into AboutActivity to check that
		// its first text shows the app name.
		openPopup().performItemClick(null, 1, 1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, started).setup().get();
		ViewGroup layout = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(about.getString(R.string.app_name), ((TextView) layout.getChildAt(0)).getText().toString());
	}

	@Test
	public void backTwiceLeaves()
	{
		// The first back press only shows the confirmation toast and keeps the activity open; the
		// second one finishes it.
		activity.onBackPressed();
		assertEquals(activity.getString(R.string.confirmation), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
