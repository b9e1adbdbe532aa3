/*
 * Drives MainActivity under Robolectric. Each test gets a freshly set-up activity. The tests click
 * views by id and read the Intent the activity asked to start from its shadow; no other activity
 * really opens. Together they cover the launch state, the Surah, Share and privacy policy buttons,
 * and the privacy menu item.
 */
package crystals.pixels.surah.waqiah.sudais.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.ActionBar;
import android.view.WindowManager;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MainActivity activity;

    @Before
    public void launch()
    {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes and returns the oldest started Intent, or null when none was
     * started. A button that starts nothing therefore makes the caller's assertion throw a
     * NullPointerException.
     */
    private Intent click(int id)
    {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launchShowsFullScreenActionBarAndThreeButtons()
    {
        // This is a bit test, because other window flags may be set alongside FLAG_FULLSCREEN.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        ActionBar bar = activity.getSupportActionBar();
        assertTrue(bar.isShowing());
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_HOME) != 0);
        assertEquals("Surah Waqiah", ((Button) activity.findViewById(R.id.btnSurah)).getText().toString());
        assertEquals("Share", ((Button) activity.findViewById(R.id.btnShare)).getText().toString());
        assertEquals("Privacy Policy", ((Button) activity.findViewById(R.id.btnPrivacyPolicy)).getText().toString());
    }

    @Test
    public void surahButtonOpensThePlayerWhenTheAdCloses()
    {
        // The Intent can be read right after the click because the stub InterstitialAd calls
        // onAdClosed inside show().
        assertEquals(OutputActivity.class.getName(), click(R.id.btnSurah).getComponent().getClassName());
    }

    @Test
    public void shareButtonSendsTheShareChooser()
    {
        // The chooser wraps the actual send Intent, which is read back from EXTRA_INTENT.
        Intent chooser = click(R.id.btnShare);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.app_name), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(activity.getString(R.string.sharelink), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyButtonAndMenuItemOpenThePolicy()
    {
        Uri policy = Uri.parse(activity.getString(R.string.privacypolicylink));
        Intent view = click(R.id.btnPrivacyPolicy);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(policy, view.getData());

        // click has already taken the button's Intent, so the next started Intent is the one from
        // the menu item. Only this one is checked for CATEGORY_BROWSABLE.
        shadowOf(activity).clickMenuItem(R.id.PrivacyPolicy);
        view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(policy, view.getData());
        assertTrue(view.hasCategory(Intent.CATEGORY_BROWSABLE));
    }
}
