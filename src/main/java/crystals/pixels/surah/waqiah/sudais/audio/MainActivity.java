/*
 * Runs the home screen, which has a banner ad, two interstitial ads and three buttons that open
 * the surah screen, a share chooser or the privacy policy page. On a surah or share tap the intent
 * is stored in a field first. If that button's interstitial is loaded, the ad is shown, and its
 * close handler loads the next ad and starts the stored intent; otherwise the intent starts at
 * once. onCreate must call initSurahAd and initShareAd before wiring the buttons, because onClick
 * reads both ads.
 */
package crystals.pixels.surah.waqiah.sudais.audio;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Both interstitials use the same ad unit id from resources but are loaded and shown
     * independently.
     */
    InterstitialAd surahAd,shareAd;
    Button surahButton, shareButton , privacyButton;
    /**
     * Hold the intent to start once an ad closes; surahIntent is also reused by both
     * privacy-policy paths, so the surah ad's close handler starts whichever intent was stored
     * there last.
     */
    Intent surahIntent,shareIntent;

    private void initSurahAd()
    {
        surahAd = new InterstitialAd(this);
        surahAd.setAdUnitId(getResources().getString(R.string.interstitialunitid));

        loadSurahAd();
        surahAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                // Reloading here prepares an ad for the next tap, since a shown interstitial must
                // be loaded again before it can be shown again.
                loadSurahAd();
                startActivity(surahIntent);
            }
        });
    }

    private void loadSurahAd()
    {
        AdRequest request = new AdRequest.Builder().build();
        surahAd.loadAd(request);
    }

    private void initShareAd()
    {
        shareAd = new InterstitialAd(this);
        shareAd.setAdUnitId(getResources().getString(R.string.interstitialunitid));

        loadShareAd();
        shareAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                loadShareAd();
                startActivity(Intent.createChooser(shareIntent, "Share via"));
            }
        });
    }

    private void loadShareAd()
    {
        AdRequest request = new AdRequest.Builder().build();
        shareAd.loadAd(request);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnSurah:
                // The intent is stored before show() so that the close handler has it to start.
                surahIntent = new Intent(MainActivity.this, OutputActivity.class);
                if (surahAd.isLoaded())
                {
                    surahAd.show();
                }
                else
                {
                    startActivity(surahIntent);
                }
                break;

            case R.id.btnShare:
                String subject = getResources().getString(R.string.app_name);
                String text = getResources().getString(R.string.sharelink);
                // The share subject and text come from string resources, and the chooser is built
                // only when starting, here or in the share ad's close handler.
                shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,subject);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,text);
                if (shareAd.isLoaded())
                {
                    shareAd.show();
                }
                else
                {
                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                }
                break;

            case R.id.btnPrivacyPolicy:
                // The policy link opens directly with no ad first.
                surahIntent = new Intent();
                surahIntent.setAction(Intent.ACTION_VIEW);
                surahIntent.setData(Uri.parse(getResources().getString(R.string.privacypolicylink)));
                startActivity(surahIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(MainActivity.this, getResources().getString(R.string.appid));
        AdRequest request = new AdRequest.Builder().build();
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(request);

        initSurahAd();
        initShareAd();

        Drawable strip = getResources().getDrawable(R.drawable.strip);
        getSupportActionBar().setBackgroundDrawable(strip);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setIcon(R.mipmap.icon);

        surahButton = findViewById(R.id.btnSurah);
        surahButton.setOnClickListener(this);

        shareButton = findViewById(R.id.btnShare);
        shareButton.setOnClickListener(this);

        privacyButton = findViewById(R.id.btnPrivacyPolicy);
        privacyButton.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Returns true when the privacy item is handled here; any other item goes to the
        // superclass, whose answer is returned.
        boolean result = false;
        switch (item.getItemId())
        {
            case R.id.PrivacyPolicy:
                surahIntent = new Intent();
                surahIntent.setAction(Intent.ACTION_VIEW);
                surahIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                surahIntent.setData(Uri.parse(getResources().getString(R.string.privacypolicylink)));
                startActivity(surahIntent);
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }
}
