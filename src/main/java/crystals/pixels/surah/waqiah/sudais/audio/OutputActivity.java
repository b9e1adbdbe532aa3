/*
 * Plays the recitation audio while listing the verses and highlighting the one being heard.
 * onCreate reads four text assets into static lists, creates the player and hands the lists to
 * VerseAdapter. startPlayback then runs progressTask, which every 300 ms compares the player
 * position with each timestamp, records verse start times in ayatStarts and moves the highlight.
 * Previous, Next and list taps seek using ayatStarts, so they act only during playback, after
 * progressTask has run. Phone calls pause playback, and onDestroy clears the static lists and
 * releases the player.
 */
package crystals.pixels.surah.waqiah.sudais.audio;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class OutputActivity extends Activity implements View.OnClickListener
{
    /**
     * These lists are static and passed to VerseAdapter by reference, so changes show in the list
     * after notifyDataSetChanged. All lists are indexed by row, so each asset needs as many
     * non-blank lines as the Arabic file, and onDestroy must clear them or the next onCreate would
     * append every line again.
     */
    public static ArrayList<String> arabicLines = new ArrayList<String>();
    public static ArrayList<String> englishLines = new ArrayList<String>();
    public static ArrayList<String> urduLines = new ArrayList<String>();
    /**
     * Verse start times in milliseconds, added in file order by progressTask; a time equal to an
     * earlier one is stored once.
     */
    public static ArrayList<Integer> ayatStarts = new ArrayList<Integer>();
    public static ArrayList<String> timeStamps = new ArrayList<String>();
    /**
     * One entry per timestamp: 1 for the verse now highlighted and 0 for every other.
     */
    public static ArrayList<Integer> highlights = new ArrayList<Integer>();

    InterstitialAd interstitialAd;
    Button settingButton;
    TextView nameView,previousView,playPauseView,nextView;
    /**
     * selectedIndex is the current verse, set by progressTask, list taps and the Previous and Next
     * buttons; loopIndex serves only as the progressTask loop counter.
     */
    int loopIndex,selectedIndex;

    MediaPlayer mp;
    ListView ayatsListView;

    String arabicLine,englishLine,urduLine,timeLine;
    VerseAdapter verseAdapter;
    PhoneStateListener phoneStateListener;

    private Handler handler = new Handler();
    /**
     * Polls the player position; it reposts itself before scanning, so polling repeats every 300
     * ms until its callbacks are removed on completion or in onDestroy.
     */
    private Runnable progressTask = new Runnable()
    {
        @Override
        public void run()
        {
            if (mp != null)
            {
                int currentSurahTime = mp.getCurrentPosition();
                handler.postDelayed(this, 300);
                for (loopIndex = 0 ; loopIndex < timeStamps.size() ; loopIndex++)
                {
                    String timeStamp = timeStamps.get(loopIndex);
                    // Parsing the timestamp as a clock time on the epoch day in UTC turns it into
                    // milliseconds from the start of the audio, so "00:01:05.500" gives 65500.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try
                    {
                        Date referenceDate = sdf.parse("1970-01-01 "+timeStamp);
                        int ayatStartTime = (int)referenceDate.getTime();
                        // Start times are gathered as the task runs, so ayatStarts holds every
                        // distinct timestamp only after the first full pass of this loop.
                        if (ayatStarts.contains(ayatStartTime) == false)
                        {
                            ayatStarts.add(ayatStartTime);
                        }
                        // A verse matches when the position lies strictly within 300 ms of its
                        // start; for 65500 that is 65201 to 65799, a 600 ms window, twice the
                        // polling interval.
                        int ayatEndTime = ayatStartTime + 300;
                        ayatStartTime = ayatStartTime - 300;
                        if (currentSurahTime > ayatStartTime && currentSurahTime < ayatEndTime)
                        {
                            // Only the matched row is set to 1, then the adapter redraws with the
                            // new colours and the list scrolls to that row.
                            selectedIndex = loopIndex;
                            for (int i = 0; i < timeStamps.size();i++)
                            {
                                if (selectedIndex == i)
                                {
                                    highlights.set(i,1);
                                }
                                else
                                {
                                    highlights.set(i,0);
                                }
                            }
                            verseAdapter.notifyDataSetChanged();
                            ayatsListView.setSelection(selectedIndex);
                        }
                    }
                    catch (ParseException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    };

    private void startPlayback()
    {
        playPauseView.setText(getResources().getString(R.string.btnpause));
        mp.start();
        // Running the task at once, rather than after a tick, fills ayatStarts and sets the
        // highlight immediately; the task then reschedules itself.
        progressTask.run();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            @Override
            public void onCompletion(MediaPlayer mp)
            {
                // On completion polling stops and the button reads Play again; a pause does not
                // stop polling.
                handler.removeCallbacks(progressTask);
                playPauseView.setText(getResources().getString(R.string.btnplay));
            }
        });

    }

    private void initSettingsAd()
    {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitialunitid));

        loadSettingsAd();
        interstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed()
            {
                loadSettingsAd();
                // The settings dialog opens once the ad closes, so settings are reached whether an
                // ad was shown or not.
                SettingsDialog settingsDialog = new SettingsDialog(OutputActivity.this,verseAdapter);
                settingsDialog.setCanceledOnTouchOutside(false);
                settingsDialog.show();
                verseAdapter.notifyDataSetChanged();
            }
        });
    }

    private void loadSettingsAd()
    {
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    /**
     * Reads the asset line by line and appends each line that is not blank after trimming; a
     * failure is only printed, leaving whatever lines were read so far.
     */
    public void loadArabicLines()
    {
        try
        {
            InputStream inputStream = getAssets().open("Waqiah_arabic.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            arabicLine = "";
            while ((arabicLine = br.readLine() ) != null)
            {
                if (arabicLine.trim().isEmpty() == false)
                {
                    arabicLines.add(arabicLine);
                }
            }
            inputStream.close();
            br.close();
        }
        catch (NullPointerException npe)
        {
            npe.printStackTrace();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    public void loadEnglishLines()
    {
        try
        {
            InputStream inputStream = getAssets().open("Waqiah_english.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            englishLine = "";
            while ((englishLine = br.readLine() ) != null)
            {
                if (englishLine.trim().isEmpty() == false)
                {
                    englishLines.add(englishLine);
                }
            }
            inputStream.close();
            br.close();
        }
        catch (NullPointerException npe)
        {
            npe.printStackTrace();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    public void loadUrduLines()
    {
        try
        {
            InputStream inputStream = getAssets().open("Waqiah_urdu.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            urduLine = "";
            while ((urduLine = br.readLine() ) != null)
            {
                if (urduLine.trim().isEmpty() == false)
                {
                    urduLines.add(urduLine);
                }
            }
            inputStream.close();
            br.close();
        }
        catch (NullPointerException npe)
        {
            npe.printStackTrace();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    public void loadTimeLines()
    {
        try
        {
            InputStream inputStream = getAssets().open("Sudais_Time.txt");
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            timeLine = "";
            while ((timeLine = br.readLine() ) != null)
            {
                if (timeLine.trim().isEmpty() == false)
                {
                    timeStamps.add(timeLine);
                }
            }
            inputStream.close();
            br.close();
        }
        catch (NullPointerException npe)
        {
            npe.printStackTrace();
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btnSetting:
                if (interstitialAd.isLoaded())
                {
                    interstitialAd.show();
                }
                else
                {
                    SettingsDialog settingsDialog = new SettingsDialog(OutputActivity.this,verseAdapter);
                    settingsDialog.setCanceledOnTouchOutside(false);
                    settingsDialog.show();
                    verseAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.txtPrevious:
                // Previous and Next act only during playback, when progressTask has filled
                // ayatStarts.
                if (mp.isPlaying())
                {
                    // From verse n the player seeks to the start of verse n-1; from the first
                    // verse it goes back to time 0.
                    if (selectedIndex> 0)
                    {
                        selectedIndex = selectedIndex-1;
                        mp.seekTo(ayatStarts.get(selectedIndex));
                        ayatsListView.setSelection(selectedIndex);
                    }
                    else
                    {
                        mp.seekTo(0);
                        ayatsListView.setSelection(0);
                    }
                }
                break;

            case R.id.txtPlayPause:
                if (mp.isPlaying())
                {
                    mp.pause();
                    playPauseView.setText(getResources().getString(R.string.btnplay));
                }
                else
                {
                    startPlayback();
                }
                break;

            case R.id.txtNext:
                if (mp.isPlaying())
                {
                    // On the last verse, Next pauses instead of seeking and the button shows Play.
                    if (selectedIndex< ayatStarts.size()-1)
                    {
                        selectedIndex = selectedIndex+1;
                        mp.seekTo(ayatStarts.get(selectedIndex));
                        ayatsListView.setSelection(selectedIndex);
                    }
                    else
                    {
                        mp.pause();
                        playPauseView.setText(getResources().getString(R.string.btnplay));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_output);

        initSettingsAd();

        loadArabicLines();
        loadEnglishLines();
        loadUrduLines();
        loadTimeLines();

        // highlights gets one 0 per timestamp so that progressTask can set entries by index.
        for (int i = 0 ; i < timeStamps.size() ; i++)
        {
            highlights.add(0);
        }

        Typeface english = Typeface.createFromAsset(getAssets(),"Gabriola.ttf");
        Typeface urdu = Typeface.createFromAsset(getAssets(),"buka_puasa_bersama.otf");

        // MediaPlayer.create returns a player prepared from the raw resource, so start() can be
        // called directly in startPlayback.
        mp = MediaPlayer.create(OutputActivity.this, R.raw.sudais_audio);

        settingButton = findViewById(R.id.btnSetting);
        settingButton.setOnClickListener(this);

        nameView = findViewById(R.id.txtName);
        nameView.setTypeface(urdu);

        previousView = findViewById(R.id.txtPrevious);
        previousView.setOnClickListener(this);
        previousView.setText(getResources().getString(R.string.btnprevious));
        previousView.setTypeface(english);

        playPauseView = findViewById(R.id.txtPlayPause);
        playPauseView.setOnClickListener(this);
        playPauseView.setText(getResources().getString(R.string.btnplay));
        playPauseView.setTypeface(english);

        nextView = findViewById(R.id.txtNext);
        nextView.setText(getResources().getString(R.string.btnnext));
        nextView.setOnClickListener(this);
        nextView.setTypeface(english);

        ayatsListView = findViewById(R.id.ayatsListview);
        verseAdapter = new VerseAdapter(OutputActivity.this,arabicLines,englishLines,urduLines,highlights);
        // Registering the adapter as a preference listener lets toggles saved by SettingsDialog
        // reach it.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(verseAdapter);
        ayatsListView.setAdapter(verseAdapter);
        ayatsListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // selectedIndex is updated even when paused, but seeking happens only during
                // playback, when ayatStarts has been filled.
                selectedIndex=position;
                if (mp != null)
                {
                    if (mp.isPlaying())
                    {
                        int seekTime = ayatStarts.get(position);
                        mp.seekTo(seekTime);
                        ayatsListView.setSelection(position);
                    }
                    else
                    {
                        Toast.makeText(OutputActivity.this,"Please Play the Surah First.",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        phoneStateListener = new PhoneStateListener()
        {
            @Override
            public void onCallStateChanged(int state, String incomingNumber)
            {
                // A ringing call and an answered call both pause playback; a return to idle does
                // not resume it.
                switch (state)
                {
                    case TelephonyManager.CALL_STATE_RINGING:
                        // called when someone is ringing to this phone
                        if (mp != null)
                        {
                            mp.pause();
                            playPauseView.setText(getResources().getString(R.string.btnplay));
                        }
                        break;

                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (mp != null)
                        {
                            mp.pause();
                            playPauseView.setText(getResources().getString(R.string.btnplay));
                        }
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };

        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if(mgr != null)
        {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    protected void onDestroy()
    {
        // Clears the shared lists, stops hearing calls, cancels polling, then releases the player.
        // Setting mp to null makes the other null checks skip it.
        super.onDestroy();
        arabicLines.clear();
        englishLines.clear();
        urduLines.clear();
        timeStamps.clear();
        ayatStarts.clear();
        highlights.clear();
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (mgr != null)
        {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        handler.removeCallbacks(progressTask);
        if (mp != null)
        {
            mp.release();
            mp = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // A Back press during playback only pauses; a press while paused or with no player closes
        // the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            if(mp != null)
            {
                if(mp.isPlaying())
                {
                    mp.pause();
                    playPauseView.setText(getResources().getString(R.string.btnplay));
                }
                else
                {
                    this.finish();
                }
            }
            else
            {
                this.finish();
            }
        }

        return false;
    }
}
