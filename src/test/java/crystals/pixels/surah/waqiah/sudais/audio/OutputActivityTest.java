/*
 * Tests the player screen under Robolectric. Before each test it registers a 30-second fake audio
 * file for the raw resource and opens home. It then clicks Surah and builds OutputActivity from
 * the Intent home started, so the activity gets what the app would give it. Idling the main looper
 * moves simulated playback time forward. The tests read the activity's fields mp, ayatsListView
 * and verseAdapter and the static highlights list directly. The seek checks show verses 4000 ms
 * apart: verse index n starts at n × 4000.
 */
package crystals.pixels.surah.waqiah.sudais.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OutputActivityTest
{
    private ActivityController<OutputActivity> controller;
    private OutputActivity activity;

    @Before
    public void openFromHome()
    {
        // The host's part: Robolectric's MediaPlayer plays only media that it has been told about.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + "crystals.pixels.surah.waqiah.sudais.audio/" + R.raw.sudais_audio), new ShadowMediaPlayer.MediaInfo(30000, 0));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btnSurah).performClick();
        // setup() runs the activity through create, start and resume, so the list and player exist
        // when the test begins.
        controller = Robolectric.buildActivity(OutputActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        activity = controller.get();
    }

    @After
    public void close()
    {
        controller.destroy();
    }

    private void click(int id)
    {
        activity.findViewById(id).performClick();
    }

    private String label()
    {
        return ((TextView) activity.findViewById(R.id.txtPlayPause)).getText().toString();
    }

    private static void playFor(long ms)
    {
        // Advances the simulated clock by ms and runs every main-looper task that falls due. That
        // is what moves playback forward and fires completion and timers.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /**
     * Robolectric's MediaPlayer completes a seek on the main looper.
     */
    private int position()
    {
        // A seek completes on the main looper, so reading the position without idling first would
        // give the position from before the seek.
        ShadowLooper.idleMainLooper();
        return activity.mp.getCurrentPosition();
    }

    private View row(int position)
    {
        // With a null convertView, the adapter builds a fresh row on each call rather than
        // returning the row on screen. The call also becomes the adapter's last bound row.
        return activity.ayatsListView.getAdapter().getView(position, null, activity.ayatsListView);
    }

    private static String text(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int background(View row)
    {
        // The cast assumes the row background is a plain ColorDrawable.
        return ((ColorDrawable) row.findViewById(R.id.layayats).getBackground()).getColor();
    }

    @Test
    public void listShowsARowPerVerse() throws Exception
    {
        assertEquals(7, activity.ayatsListView.getCount());
        View first = row(0);
        assertEquals("1", text(first, R.id.txtayatNo));
        assertEquals(ArabicText.reshapeText(ArabicTextTest.firstLine("Waqiah_arabic.txt")), text(first, R.id.txtayatArabic));
        assertEquals(ArabicTextTest.firstLine("Waqiah_english.txt"), text(first, R.id.txtayatEnglish));
        assertEquals(UrduText.reshape(ArabicTextTest.firstLine("Waqiah_urdu.txt")), text(first, R.id.txtayatUrdu));
        assertEquals(View.VISIBLE, first.findViewById(R.id.txtayatEnglish).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.txtayatUrdu).getVisibility());
        // Rows alternate between two background colours: even rows take the first, odd rows the
        // second.
        assertEquals(Color.rgb(229,250,253), background(first));
        assertEquals(Color.rgb(221,243,246), background(row(1)));
        assertEquals("7", text(row(6), R.id.txtayatNo));
    }

    @Test
    public void playPausesAndReturnsToPlayAtTheEnd()
    {
        click(R.id.txtPlayPause);
        assertTrue(activity.mp.isPlaying());
        assertEquals("Pause", label());
        click(R.id.txtPlayPause);
        assertFalse(activity.mp.isPlaying());
        assertEquals("Play", label());
        click(R.id.txtPlayPause);
        // 31000 ms is past the 30000 ms duration, so completion fires and the label returns to
        // Play.
        playFor(31000);
        assertFalse(activity.mp.isPlaying());
        assertEquals("Play", label());
    }

    @Test
    public void highlightsAndSelectsTheVerseBeingRead()
    {
        click(R.id.txtPlayPause);
        // 8100 ms is just past 8000, the start of verse index 2. highlights then marks that index
        // alone, and the list selects the same row.
        playFor(8100);
        assertEquals(Arrays.asList(0, 0, 1, 0, 0, 0, 0), OutputActivity.highlights);
        assertEquals(Color.rgb(110,215,230), background(row(2)));
        assertEquals(2, activity.ayatsListView.getSelectedItemPosition());
    }

    @Test
    public void previousAndNextSeekByVerse()
    {
        // Trace of the seeks: Previous at 1000 goes to 0. Next twice gives 4000, then 8000.
        // Previous gives 4000. Five Nexts give 8000, 12000, 16000, 20000 and 24000, the last
        // verse. One more Next stops playback.
        click(R.id.txtPlayPause);
        playFor(1000);
        click(R.id.txtPrevious);
        assertEquals(0, position());
        click(R.id.txtNext);
        click(R.id.txtNext);
        assertEquals(8000, position());
        click(R.id.txtPrevious);
        assertEquals(4000, position());
        for (int i = 0; i < 5; i++)
        {
            click(R.id.txtNext);
        }
        assertEquals(24000, position());
        click(R.id.txtNext);
        assertFalse(activity.mp.isPlaying());
        assertEquals("Play", label());
    }

    @Test
    public void tapOnAVerseSeeksOnlyWhilePlaying()
    {
        // Before Play, a tap only shows a toast and the position stays 0. While playing, tapping
        // row 3 seeks to 3 × 4000 = 12000.
        activity.ayatsListView.performItemClick(row(3), 3, 3);
        assertEquals("Please Play the Surah First.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, position());
        click(R.id.txtPlayPause);
        activity.ayatsListView.performItemClick(row(3), 3, 3);
        assertEquals(12000, position());
    }

    @Test
    public void settingsHideTheTranslationsAndHold()
    {
        click(R.id.btnSetting);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // Each checkbox writes "0" to the default preferences at once, before OK is pressed.
        dialog.findViewById(R.id.checkbox_english).performClick();
        assertEquals("0", prefs.getString("englishcheck", null));
        dialog.findViewById(R.id.checkbox_urdu).performClick();
        assertEquals("0", prefs.getString("urducheck", null));
        // The adapter hears the change at once, on the row that it bound last.
        assertEquals(View.GONE, activity.verseAdapter.urduView.getVisibility());

        dialog.findViewById(R.id.button_ok).performClick();
        assertFalse(dialog.isShowing());
        // Idling lets the list lay out again, so getChildAt(0) is a row actually on screen with
        // the new visibility.
        playFor(100);
        View shown = activity.ayatsListView.getChildAt(0);
        assertEquals(View.GONE, shown.findViewById(R.id.txtayatEnglish).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.txtayatUrdu).getVisibility());

        // The preferences outlive the activity. A reopened screen starts with the translations
        // hidden and the Urdu box unchecked.
        controller.destroy();
        openFromHome();
        assertEquals(View.GONE, row(0).findViewById(R.id.txtayatEnglish).getVisibility());
        click(R.id.btnSetting);
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.checkbox_urdu)).isChecked());
    }

    @Test
    public void aCallPausesPlayback()
    {
        TelephonyManager phone = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        click(R.id.txtPlayPause);
        // Setting the call state notifies the activity's phone listener. Ringing and off-hook each
        // pause playback and reset the label.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(activity.mp.isPlaying());
        assertEquals("Play", label());
        click(R.id.txtPlayPause);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertFalse(activity.mp.isPlaying());
        assertEquals("Play", label());
    }

    @Test
    public void backPausesThenCloses()
    {
        click(R.id.txtPlayPause);
        // A Back press while playing only pauses and keeps the activity open. A later Back down,
        // with nothing playing, finishes it.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.mp.isPlaying());
        assertEquals("Play", label());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reopeningShowsEachVerseOnce()
    {
        click(R.id.txtPlayPause);
        controller.destroy();
        // Destroying the activity releases the player and sets mp to null.
        assertNull(activity.mp);
        openFromHome();
        assertEquals(7, activity.ayatsListView.getCount());
        // highlights is static and outlives the activity. A count of 7 shows that reopening does
        // not add a second set of rows.
        assertEquals(7, OutputActivity.highlights.size());
    }
}
