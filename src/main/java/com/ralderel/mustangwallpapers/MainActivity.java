/*
 * Shows thirty wallpaper thumbnails and a preview, and lets the user set the chosen image as the
 * device wallpaper, share it, or open store pages. The current choice lives in three fields that
 * are always set together: the preview image, the resource name `walldeger` and the drawable `id`.
 * Every action except sharing also calls ShowReklam, which counts taps. That count decides when to
 * show a full-screen interstitial ad and, through a counter kept in default shared preferences,
 * when to ask for a rating. The interstitial is created and loaded in onCreate, then replaced by a
 * fresh one after each close or when one is needed but not ready.
 */
package com.ralderel.mustangwallpapers;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.IOException;

public class MainActivity extends AppCompatActivity {
    /**
     * Clickable image that opens the store search, the same as the overflow-menu entry.
     */
    ImageView wallads;
    /**
     * Preview of the current choice; it always shows the "mini" variant, never the full drawable
     * that becomes the wallpaper.
     */
    ImageView wallbuyuk;
    /**
     * Drawable resource name of the current choice; Share builds its image URI from it, so it must
     * name the same resource as `id`.
     */
    String walldeger;
    /**
     * Full-size drawable resource of the current choice, passed to WallpaperManager.setResource by
     * Setbackground.
     */
    public int id;
    Button btnset;
    Button btnshare;
    //Reklam için sayaç
    public int reklam = 0;
    /**
     * Counter that survives restarts: it is read from preferences key "prebegenmes" in onCreate
     * and written back on every ShowReklam. When it reaches exactly 50 the rating dialog appears.
     */
    public int begendinizmi;
    /**
     * Obtained in onCreate, so ShowReklam must not run before onCreate has assigned `editor`.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;


    /**
     * Replaced by a new instance after each close, and when a show is requested before the ad has
     * loaded.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The default preferences are read here and written through `editor`, so the counter
        // carries across launches while `reklam` starts again at 0 for each new activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        editor = preferences.edit();
        begendinizmi = preferences.getInt("prebegenmes", 0);

        wallads = findViewById(R.id.wallads);
        wallbuyuk = findViewById(R.id.wallbuyuk);

        btnset = findViewById(R.id.btnset);
        btnshare = findViewById(R.id.btnshare);

        // Starts with the first wallpaper selected so that Set and Share work before any thumbnail
        // is tapped; these three values must match the first case in OpenFull.
        id = R.drawable.wall1;
        walldeger = "wall1";
        wallbuyuk.setImageResource(R.drawable.wall1mini);

        wallads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Moreapps();
                ShowReklam();
            }
        });

        btnset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Setbackground();
                ShowReklam();
            }
        });

        btnshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Share();
            }
        });

        // Order matters: loadInterstitial uses `mInterstitialAd`, so the field must be assigned
        // first.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest=new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean cevap = true;
        // This local `id` shadows the field, so choosing a menu item never changes the selected
        // wallpaper.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_rate) {
            Rate();
            ShowReklam();
        } else if (id == R.id.action_moreapps) {
            Moreapps();
            ShowReklam();
        } else {
            // Items not handled here go to the superclass, whose result is returned instead of
            // true.
            cevap = super.onOptionsItemSelected(item);
        }
        return cevap;
    }


    /**
     * Builds an ad bound to the ad unit ID from string resources. Only the close callback acts: it
     * starts a new load so the next show has an ad ready. A failed load is ignored, and
     * showInterstitial recovers from it later.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                loadNextInterstitial();
            }
        });
        return interstitialAd;
    }

    /**
     * For example, if the fifth tap arrives while the first ad is still loading, the ad is not
     * shown; a new instance starts loading and the next chance comes at the twelfth tap.
     */
    private void showInterstitial() {
        // Show the ad if it's ready, otherwise prepare a new one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadNextInterstitial();
        }
    }

    /**
     * Sends a request tagged with a request agent; the result arrives through the listener set in
     * newInterstitialAd.
     */
    private void loadInterstitial() {
        // Load the ad.

        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    private void loadNextInterstitial() {
        // Create a fresh ad and load it for the next time.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
    }



    /**
     * Public with a View parameter, the form Android uses for handlers named in a layout's onClick
     * attribute. Each case sets the preview, the name and the id for one thumbnail, then counts a
     * tap. A view id not listed changes nothing and does not count.
     */
    public void OpenFull(View view)
    {
        switch(view.getId()) {
            case R.id.wall1:
                wallbuyuk.setImageResource(R.drawable.wall1mini);
                walldeger="wall1";
                id = R.drawable.wall1;
                ShowReklam();
                break;
            case R.id.wall2:
                wallbuyuk.setImageResource(R.drawable.wall2mini);
                walldeger="wall2";
                id = R.drawable.wall2;
                ShowReklam();
                break;
            case R.id.wall3:
                wallbuyuk.setImageResource(R.drawable.wall3mini);
                walldeger="wall3";
                id = R.drawable.wall3;
                ShowReklam();
                break;
            case R.id.wall4:
                wallbuyuk.setImageResource(R.drawable.wall4mini);
                walldeger="wall4";
                id = R.drawable.wall4;
                ShowReklam();
                break;
            case R.id.wall5:
                wallbuyuk.setImageResource(R.drawable.wall5mini);
                walldeger="wall5";
                id = R.drawable.wall5;
                ShowReklam();
                break;
            case R.id.wall6:
                wallbuyuk.setImageResource(R.drawable.wall6mini);
                walldeger="wall6";
                id = R.drawable.wall6;
                ShowReklam();
                break;
            case R.id.wall7:
                wallbuyuk.setImageResource(R.drawable.wall7mini);
                walldeger="wall7";
                id = R.drawable.wall7;
                ShowReklam();
                break;
            case R.id.wall8:
                wallbuyuk.setImageResource(R.drawable.wall8mini);
                walldeger="wall8";
                id = R.drawable.wall8;
                ShowReklam();
                break;
            case R.id.wall9:
                wallbuyuk.setImageResource(R.drawable.wall9mini);
                walldeger="wall9";
                id = R.drawable.wall9;
                ShowReklam();
                break;
            case R.id.wall10:
                wallbuyuk.setImageResource(R.drawable.wall10mini);
                walldeger="wall10";
                id = R.drawable.wall10;
                ShowReklam();
                break;
            case R.id.wall11:
                wallbuyuk.setImageResource(R.drawable.wall11mini);
                walldeger="wall11";
                id = R.drawable.wall11;
                ShowReklam();
                break;
            case R.id.wall12:
                wallbuyuk.setImageResource(R.drawable.wall12mini);
                walldeger="wall12";
                id = R.drawable.wall12;
                ShowReklam();
                break;
            case R.id.wall13:
                wallbuyuk.setImageResource(R.drawable.wall13mini);
                walldeger="wall13";
                id = R.drawable.wall13;
                ShowReklam();
                break;
            case R.id.wall14:
                wallbuyuk.setImageResource(R.drawable.wall14mini);
                walldeger="wall14";
                id = R.drawable.wall14;
                ShowReklam();
                break;
            case R.id.wall15:
                wallbuyuk.setImageResource(R.drawable.wall15mini);
                walldeger="wall15";
                id = R.drawable.wall15;
                ShowReklam();
                break;
            case R.id.wall16:
                wallbuyuk.setImageResource(R.drawable.wall16mini);
                walldeger="wall16";
                id = R.drawable.wall16;
                ShowReklam();
                break;
            case R.id.wall17:
                wallbuyuk.setImageResource(R.drawable.wall17mini);
                walldeger="wall17";
                id = R.drawable.wall17;
                ShowReklam();
                break;
            case R.id.wall18:
                wallbuyuk.setImageResource(R.drawable.wall18mini);
                walldeger="wall18";
                id = R.drawable.wall18;
                ShowReklam();
                break;
            case R.id.wall19:
                wallbuyuk.setImageResource(R.drawable.wall19mini);
                walldeger="wall19";
                id = R.drawable.wall19;
                ShowReklam();
                break;
            case R.id.wall20:
                wallbuyuk.setImageResource(R.drawable.wall20mini);
                walldeger="wall20";
                id = R.drawable.wall20;
                ShowReklam();
                break;
            case R.id.wall21:
                wallbuyuk.setImageResource(R.drawable.wall21mini);
                walldeger="wall21";
                id = R.drawable.wall21;
                ShowReklam();
                break;
            case R.id.wall22:
                wallbuyuk.setImageResource(R.drawable.wall22mini);
                walldeger="wall22";
                id = R.drawable.wall22;
                ShowReklam();
                break;
            case R.id.wall23:
                wallbuyuk.setImageResource(R.drawable.wall23mini);
                walldeger="wall23";
                id = R.drawable.wall23;
                ShowReklam();
                break;
            case R.id.wall24:
                wallbuyuk.setImageResource(R.drawable.wall24mini);
                walldeger="wall24";
                id = R.drawable.wall24;
                ShowReklam();
                break;
            case R.id.wall25:
                wallbuyuk.setImageResource(R.drawable.wall25mini);
                walldeger="wall25";
                id = R.drawable.wall25;
                ShowReklam();
                break;
            case R.id.wall26:
                wallbuyuk.setImageResource(R.drawable.wall26mini);
                walldeger="wall26";
                id = R.drawable.wall26;
                ShowReklam();
                break;
            case R.id.wall27:
                wallbuyuk.setImageResource(R.drawable.wall27mini);
                walldeger="wall27";
                id = R.drawable.wall27;
                ShowReklam();
                break;
            case R.id.wall28:
                wallbuyuk.setImageResource(R.drawable.wall28mini);
                walldeger="wall28";
                id = R.drawable.wall28;
                ShowReklam();
                break;
            case R.id.wall29:
                wallbuyuk.setImageResource(R.drawable.wall29mini);
                walldeger="wall29";
                id = R.drawable.wall29;
                ShowReklam();
                break;
            case R.id.wall30:
                wallbuyuk.setImageResource(R.drawable.wall30mini);
                walldeger="wall30";
                id = R.drawable.wall30;
                ShowReklam();
                break;
        }
    }

    /**
     * Uses `id`, not the preview resource, so the wallpaper is the full-size image.
     */
    public void Setbackground()
    {
        // The success message is read before the attempt, but it is shown only after setResource
        // returns.
        String toastmesajı = getResources().getString(R.string.toastsuccessful);
        WallpaperManager wall = WallpaperManager.getInstance(getApplicationContext());

        // The toast is shown only once setResource succeeds. An IOException is only printed.
        try {
            wall.setResource(id);
            Toast.makeText(MainActivity.this,toastmesajı, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void Share()
    {
        String sharedetails = getResources().getString(R.string.sharemessage);

        Uri imageUri = Uri.parse("android.resource://" + getPackageName() + "/drawable/"+walldeger);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, sharedetails+" https://play.google.com/store/apps/details?id="+getPackageName());
        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
        shareIntent.setType("image/*");
        // Lets the receiving app read the resource URI passed as the stream extra.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(shareIntent);
    }

    /**
     * Opens this app's own store listing through the market URI scheme, using the runtime package
     * name.
     */
    public void Rate()
    {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse("market://details?id=" + getPackageName()));
        startActivity(i);
    }

    /**
     * Opens a store search for a publisher name written as a constant in the string.
     */
    public void Moreapps()
    {
        Uri uri = Uri.parse("market://search?q=pub:Sample Studio");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Every call adds one to both counters and saves the persisted one at once with commit.
     * `reklam` shows an ad only at exactly 5, 12, 20 and 30, so no interstitial appears after the
     * thirtieth tap in one activity instance. The two branches do the same thing and are split
     * only by value.
     */
    public void ShowReklam()
    {
        reklam = reklam+1;
        begendinizmi = begendinizmi+1;
        editor.putInt("prebegenmes", begendinizmi);
        // commit writes synchronously on the calling thread, so the stored value is current before
        // any dialog or ad is shown.
        editor.commit();

        if(reklam == 5 || reklam == 12)
        {
            showInterstitial();
        }
        else if (reklam == 20 || reklam == 30)
        {
            showInterstitial();
        }

        // This fires only on an exact match. For example, a value of 49 loaded from preferences
        // means the very next tap opens the dialog, while 51 or more never matches again.
        if(begendinizmi == 50)
        {
            Alert();
        }
    }

    /**
     * Set when the instance is constructed and used as the dialog's context; it is the activity
     * itself.
     */
    final Context context = this;
    /**
     * Builds a rating prompt that cannot be cancelled, so it can be left only through its two
     * buttons. Close sets the counter to 0, so the prompt returns after another 50 taps. Rate
     * opens the listing and sets the counter to 51, past the trigger, so the prompt does not
     * return.
     */
    public void Alert()
    {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(getResources().getString(R.string.alertbaslik));
        alertDialogBuilder
                .setMessage(getResources().getString(R.string.alertdetay))
                .setCancelable(false)
                .setNeutralButton(getResources().getString(R.string.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // This change reaches preferences only on the next ShowReklam, which saves
                        // 1.
                        begendinizmi = 0;
                        dialog.cancel();
                    }
                })
        .setCancelable(false)
                .setNegativeButton(getResources().getString(R.string.action_rate),new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        Rate();
                        // Like the reset above, this is saved by the next ShowReklam, as 52.
                        begendinizmi = 51;
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

}
