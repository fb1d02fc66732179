package com.synobex.kamusjawa;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.PopupMenu;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * Main screen. Every change to the search box runs a new prefix query and rebuilds the whole
 * result list.
 */
public class MainActivity extends ActionBarActivity
{
	private static final String TAG = MainActivity.class.getSimpleName();
	private static final String DATABASE_NAME = "kamusjwid";
	private DatabaseHelper databaseHelper;
	private Cursor queryResult;
	private EditText query;
	private QueryResultAdapter resultAdapter;
	private ListView queryResultListView;
	private ArrayList<ModelKata> listToAdapter;
	public static final int INDONESIA_JAWA_MODE = 1;
	public static final int JAWA_INDONESIA_MODE = 2;
	/**
	 * onCreate sets this to JAWA_INDONESIA_MODE; the swap button switches between the two mode
	 * constants.
	 */
	private int appTranslationMode;
	private TextView translationModeTextView;
	private ImageView translationModeImageView;
	private String userQuery;
	private Map<String, String> mapKata;
	long mLastPress;
	private AdView ad;
	private InterstitialAd interAd;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// app translation mode
		appTranslationMode = JAWA_INDONESIA_MODE;

		// iklan
		ad = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.loadAd(adRequest);

		interAd = new InterstitialAd(this);
		interAd.setAdUnitId(getString(R.string.ads_id_inter));
		interAd.loadAd(new AdRequest.Builder().build());
		interAd.setAdListener(new AdListener()
		{
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				// Loads the next interstitial as soon as one closes, so displayInterstitial has an
				// ad ready next time.
				interAd.loadAd(new AdRequest.Builder().build());
			}
		});

		// database helper
		databaseHelper = new DatabaseHelper(this, DATABASE_NAME);
		// cek apakah database itu ada atau belum
		databaseHelper.createDatabase();

		// TreeMap keeps its keys sorted, so the results appear in alphabetical order by word.
		mapKata = new TreeMap<>();
		// inisiasi sekiranya datanya gak pernah ditambahkan
		listToAdapter = new ArrayList<>();
		
		// pengaturan tombol
		translationModeTextView = (TextView) findViewById(R.id.translation_mode);
		translationModeTextView.setOnClickListener(changeTranslationMode);
		translationModeImageView = (ImageView) findViewById(R.id.button_swap);
		translationModeImageView.setOnClickListener(changeTranslationMode);
		
		// pengaturan input keyword
		query = (EditText) findViewById(R.id.query);
		query.addTextChangedListener(inputQuery);
		
		// hasil pencarian
		queryResultListView = (ListView) findViewById(R.id.list_words);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Shows an interstitial on every resume once one has loaded, including on return from the
		// About screen.
		displayInterstitial();
	}

	// pengaturan menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	// method untuk tombok overflow
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// overflow menu
			case R.id.action_overflow:
				// Create a popup menu. This requires the anchor view.
				View menuItemView = findViewById(R.id.action_overflow);
				PopupMenu popup = new PopupMenu(this, menuItemView);

				// Inflate the popup_menu.xml file into the menu.
				popup.inflate(R.menu.popup_menu);

				// Set the listener that will handle popup menu item clicks.
				popup.setOnMenuItemClickListener(popupMenuListener);

				// Show the popup menu.
				popup.show();
				break;
		}
		// Reports every item as handled, including ids that have no case.
		return true;
	}

	// penyetelan popup menu pada action bar
	private PopupMenu.OnMenuItemClickListener popupMenuListener = new PopupMenu.OnMenuItemClickListener()
	{
		@Override
		public boolean onMenuItemClick(MenuItem item)
		{
			switch (item.getItemId())
			{
				// tentang aplikasi
				case R.id.menu_tentang:
					Intent intent = new Intent(MainActivity.this, AboutActivity.class);
					MainActivity.this.startActivity(intent);
					return true;
					
				case R.id.menu_keterangan:
					// dialog
					AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
					LayoutInflater inflater = MainActivity.this.getLayoutInflater();
					builder.setTitle("Keterangan");
					// masukkan varible inflater
					builder.setView(inflater.inflate(R.layout.keterangan, null));
					builder.setPositiveButton("OK", null);
					builder.show();
					return true;
			}
			return true;
		}
	};

	// mengubah mode terjemahan
	private View.OnClickListener changeTranslationMode = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			String languageMode = null;
			// cek apakah sebelumnya mode indonesia-jawa
			if (appTranslationMode == INDONESIA_JAWA_MODE)
			{
				appTranslationMode = JAWA_INDONESIA_MODE;
				languageMode = getResources().getString(R.string.jawa_indonesia_mode);
			}
			// jika sebelumnya mode jawa-indoensia
			else
			{
				appTranslationMode = INDONESIA_JAWA_MODE;
				languageMode = getResources().getString(R.string.indonesia_jawa_mode);
			}
			// The query box is cleared after this, which calls afterTextChanged with an empty
			// string and empties the list.
			translationModeTextView.setText(languageMode);
			// setelah digonta, kosongkan isi edit text
			query.setText("");
		}
	};
	
	private TextWatcher inputQuery = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s)
		{
			// An empty input, or any input containing a single quote, clears the list instead of
			// running a query.
			userQuery = s.toString();
			// cegah input kutip 1 / petik satu
			if (userQuery.compareTo("") != 0 && !userQuery.contains("'"))
			{
				// panggil modelkata kosong, 128 adalah kapasitas yang dimiliki
				listToAdapter = new ArrayList<>(128);
				// A new map on every change, so results from the previous input never carry over.
				mapKata = new TreeMap<>();
				// salah satu contoh TreeMap
				if (appTranslationMode == INDONESIA_JAWA_MODE)
				{
					queryResult = databaseHelper.getKataId(userQuery);
					// On an empty cursor isAfterLast is already true, so the loop is skipped and
					// the list ends up empty.
					queryResult.moveToFirst();
					while (!queryResult.isAfterLast())
					{
						String kataIdn = queryResult.getString(1);
						String kataJw = queryResult.getString(2);
						// kalau kata indonesia sudah ada di dalam daftar, tambahkan saja item barunya
						if (mapKata.containsKey(kataIdn))
						{
							String tmp = mapKata.get(kataIdn);
							// Rows with the same key are merged: the rows (a, x) and (a, y) become
							// one entry "a" with meaning "x, y".
							mapKata.put(kataIdn, tmp + ", " + kataJw);
						}
						else
						{
							mapKata.put(kataIdn, kataJw);
						}
						queryResult.moveToNext();
					}
				}
				else
				{
					queryResult = databaseHelper.getKataJawaBaru(userQuery);
					queryResult.moveToFirst();
					while (!queryResult.isAfterLast())
					{
						String kataJw = queryResult.getString(1);
						// jenis kata
						String jKata = queryResult.getString(2);
						String result;
						// A single space in the word class column means no class. Any other class
						// is appended in italics, giving keys such as "kata <i>(jenis)</i>", which
						// the adapter renders as HTML.
						if (!jKata.equals(" ")) {
							result = kataJw + " <i>(" + jKata + ")</i>";
						} else {
							result = kataJw;
						}
						// arti kata jawa ke indonesia
						String kataIdn = queryResult.getString(3);
						// kalau kata jawa sudah ada di dalam daftar, tambahkan saja item baru
						if (mapKata.containsKey(result)) {
							String tmp = mapKata.get(result);
							mapKata.put(result, tmp + ", " + kataIdn);
						} else {
							mapKata.put(result, kataIdn);
						}
						queryResult.moveToNext();
					}
				}
				// Iterates in TreeMap key order; keys include the HTML markup added above.
				for (String kata : mapKata.keySet())
				{
					listToAdapter.add(
						new ModelKata(kata, mapKata.get(kata).toString())
					);
				}
				resultAdapter = new QueryResultAdapter(MainActivity.this, listToAdapter);
				queryResultListView.setAdapter(resultAdapter);
				// Closed only after every row has been copied into listToAdapter, so the adapter
				// never reads from the cursor.
				queryResult.close();
			}
			else queryResultListView.setAdapter(null);
		}
	};
	
	// Tekan dua kali untuk keluar
	@Override
	public void onBackPressed()
	{
		long ms = System.currentTimeMillis();
		// Exit needs two presses within 3000 ms: presses at 0 and 2500 ms exit, presses at 0 and
		// 3500 ms show the toast again. mLastPress starts at 0, so the first press always shows
		// the toast.
		if (ms - mLastPress > 3000)
		{
			Toast.makeText(MainActivity.this, getResources().getString(R.string.confirmation),
						   Toast.LENGTH_SHORT).show();
			mLastPress = ms;
		}
		else
		{
			displayInterstitial();
			super.onBackPressed();
		}
	}

	// iklan
	public void displayInterstitial()
	{
		// Shows nothing until an ad has finished loading.
		if (interAd != null && interAd.isLoaded())
		{
			interAd.show();
		}
	}
}
