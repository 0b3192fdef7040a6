/*
 * Shows a fixed list of songs with a slide-out side menu and promotional dialogs, and opens the
 * player screen for a tapped song. onCreate starts loading an interstitial ad and shows an install
 * prompt. It then fills the song list from two parallel arrays and wires up the menu list and the
 * menu button. Menu taps are routed by row position to other screens or store pages. The Back key
 * is intercepted to offer an install-or-exit choice, and the interstitial is shown as soon as it
 * is received.
 */
package com.torvodex.honeysingsongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;

import java.util.ArrayList;

/**
 * Implements AdListener so the interstitial's callbacks come back to this activity; only
 * onReceiveAd has a body.
 */
public class NewSongsActivity extends Activity implements AdListener {

	private LinearLayout rootLayout;
	private ScrollerLinearLayout sideSlideLayout;
	/**
	 * Row order matters: the menu click handler in setListView maps positions 0 to 6 onto these
	 * titles by number, so reordering or adding entries needs matching branches there.
	 */
	private final String[] menuTitles = {"Downloaded Songs","Privacy Policy",
			"More Apps","Rate This App","Latest Songs 2013","Insturctions","Contect Us"};

	ArrayList<String> text_sort	=	new ArrayList<String>();
	ListView list,menuList;
	/**
	 * Parallel arrays: entry i of SongName pairs with entry i of artistName, and a tapped row's
	 * position is used directly as an index into SongName.
	 */
	String[] SongName , artistName;
	listadapter adapter;
	TextView textAppTitle;
	ListAdapter lstadp;
	private InterstitialAd interstitial;
	EditText inputSearch;
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		interstitial = new InterstitialAd(this, "YOUR_AD_UNIT_ID");
		AdRequest adRequest = new AdRequest();
		interstitial.loadAd(adRequest);
		// onReceiveAd compares the ad it is given against this field before showing it, so the
		// field must be set before the ad can arrive.
		interstitial.setAdListener(this);
		// The instance is not kept; it is constructed only for whatever its constructor does.
		new DialogShow(this);
		// Both arrays hold 21 entries; their lengths must stay equal because the adapter receives
		// them together.
		SongName = new String[] { "Fugly Fugly Kya Hai", "Party With the Bhoothnath", "Chaar Botal Vodka",
				"Horn Ok Please", "Sunny Sunny", "ABCD", "Blue Eye", "Party All Night", "Lungi Dance", "Bring Me Back",
				"Brown Rang", "Party On My Mind", "Lonely", "Breakup Party", "Angreji Beat", "Punjabiyaan Di Battery", "Bebo",
				"Get Up Jawani", "High Heels", "Main Sharabi", "This Party Getting Hot"
		};
		artistName=new String[]{
				"Honey Singh","Honey Singh","Honey Singh","Honey Singh","Honey Singh","Honey Singh",
				"Honey Singh","Honey Singh","Honey Singh","Honey Singh","Honey Singh","Honey Singh",
				"Honey Singh","Honey Singh","Honey Singh","Honey Singh","Honey Singh","Honey Singh",
				"Honey Singh","Honey Singh","Honey Singh"
		};
		textAppTitle=(TextView)findViewById(R.id.TextName);
		Typeface face=Typeface.createFromAsset(getAssets(),"fonts/ratpoison.ttf");
		textAppTitle.setTypeface(face, android.R.color.black);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(NewSongsActivity.this);
		alertDialogBuilder.setIcon(R.drawable.latest);
		alertDialogBuilder.setTitle("Latest Ringtones");
		// Not cancelable, so the dialog only closes through Install or Skip; Skip's empty handler
		// just lets it close.
		alertDialogBuilder
		.setMessage("Download Latest Ringtones App In Your Android Device..")
		.setCancelable(false)
		.setPositiveButton("Install", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// startActivity throws if no installed app can handle the view intent; catching it
				// keeps the activity running.
				try
				{
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse("https://play.google.com/store/apps/details?id=com.example.latestringtone")));
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		})
		.setNegativeButton("Skip", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

			}
		});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();
		// show it
		alertDialog.show();

		// Both populateSongList and registerClickCallback look up the song list view, so they need
		// setContentView to have run first.
		populateSongList();
		
		registerClickCallback();

		setListView();

		// Uses index 0, so menuTitles must not be empty.
		setContent(0);
		// Sets sideSlideLayout, which both menu click handlers call scroll on; those handlers fire
		// only after onCreate returns, so running this after setListView still works.
		init();
		setMenuButton();
	}
	/* Initialize views*/
	private void init() {
		sideSlideLayout = (ScrollerLinearLayout) findViewById(R.id.menu_content_side_slide_layout);
		rootLayout= (LinearLayout)findViewById(R.id.menu_content_root);
	}

	/*Register menu image button listener*/
	private void setMenuButton() {
		ImageButton menuButton = (ImageButton)findViewById(R.id.imageButtonMenu);

		menuButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				sideSlideLayout.scroll();
			}
		});
	}



	/*Set menu Listener and the adapter for menu.*/
	private void setListView() {
		ArrayList<String> items = new ArrayList<String>();
		// Copies the titles into a list for the adapter.
		for(int i=0; i<menuTitles.length;i++) {
			items.add(menuTitles[i]);
		}

		menuList = (ListView)findViewById(R.id.menu_content_menulist);
		menuList.setFadingEdgeLength(0);

		MenuAdapter menuAdapter = new MenuAdapter(this, items,this);
		menuList.setAdapter(menuAdapter);

		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// Calls scroll on the side layout, the same call the menu button makes, before
				// starting the chosen target.
				setContent(position);
				sideSlideLayout.scroll();
				// Positions follow menuTitles: 0, 1, 5 and 6 open screens in this app; 2, 3 and 4
				// open store pages through a view intent.
				if(position==0)
				{
					Intent in = new Intent(NewSongsActivity.this, DownloadedList.class);
					startActivity(in);
				}
				else if(position==1)
				{
					Intent nt = new Intent(NewSongsActivity.this, PrivacyPolicy.class);
					startActivity(nt);
				}
				else if(position==2)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Apps")));
				}
				else if(position==3)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse("https://play.google.com/store/apps/details?id=com.example.honeysingsongs")));
				}
				else if(position==4)
				{
					startActivity(new Intent(Intent.ACTION_VIEW, 
							Uri.parse("https://play.google.com/store/apps/details?id=com.example.latestsongs")));
				}
				else if(position==5)
				{
					Intent in = new Intent(NewSongsActivity.this, Insturctions.class);
					startActivity(in);
				}
				else if(position==6)
				{
					Intent in = new Intent(NewSongsActivity.this, ContectUs.class);
					startActivity(in);
				}

			}
		});
	}


	/*Build a title view for the selected menu item.*/
	private void setContent(int position) 
	{
		// position indexes menuTitles, so it must be within 0 to 6 or the array access throws.
		TextView tmpText = new TextView(this);
		tmpText.setText(menuTitles[position]);
		Typeface face=Typeface.createFromAsset(getAssets(),"fonts/ratpoison.ttf");
		tmpText.setTypeface(face);
	}


	public void submenuItems()
	{				

	}
	public void populateSongList()
	{
		list=(ListView)findViewById(R.id.list);


		// The adapter receives both parallel arrays together.
		adapter=new listadapter(this, SongName, artistName);
		list.setAdapter(adapter);
	}

	private void registerClickCallback()
	{
		list = (ListView)findViewById(R.id.list);


		list.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View viewClicked,
					int position, long id) 
			{
				// Sends both the row position and the title read from SongName at that position.
				// For example, tapping the third row sends pos 2 and songname "Chaar Botal Vodka",
				// so list rows must stay in array order.
				Intent in = new Intent(NewSongsActivity.this, NewSongPlay.class);
				in.putExtra("pos", position);
				in.putExtra("songname", SongName[position]);
					startActivity(in);

			}

		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag;
		// Returning true consumes Back and skips the default handling, so the activity closes only
		// through the Exit button's finish call; every other key goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {


			AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Latest Songs 2013");
			alertDialog.setIcon(R.drawable.newsons);
			alertDialog.setMessage("Download Latest Songs 2013 App in your android device.");
			// setButton and setButton2 are the older AlertDialog calls for the first and second
			// buttons.
			alertDialog.setButton("Install", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 
				{
					try
					{
						Intent in = new Intent(Intent.ACTION_VIEW, 
								Uri.parse("https://play.google.com/store/apps/details?id=com.example.latestsongs"));
						startActivity(in);
					} 
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}

			});
			alertDialog.setButton2("Exit", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) 
				{

					finish();

				}

			});

			alertDialog.show();
			flag=true;

		}
		else
		{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;


	}
	@Override
	public void onDismissScreen(Ad arg0)
	{
	}

	@Override
	public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1)
	{

	}

	@Override
	public void onLeaveApplication(Ad arg0)
	{
	}

	@Override
	public void onPresentScreen(Ad arg0)
	{
	}

	@Override
	public void onReceiveAd(Ad ad)
	{
		Log.d("OK", "Received ad");

		// The identity check shows the interstitial only when the callback concerns this
		// activity's own ad object.
		if (ad == interstitial)
		{
			interstitial.show();
		}
	}
}
