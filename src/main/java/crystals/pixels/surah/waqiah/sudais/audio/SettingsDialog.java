/*
 * Shows a dialog with two check boxes that turn the English and Urdu translations on or off. Each
 * choice is stored as the string "1" or "0" under "englishcheck" or "urducheck" in the default
 * shared preferences, and every toggle is saved at once. VerseAdapter reads the same keys and is
 * registered as a preference listener. The OK button refreshes the adapter and closes the dialog.
 */
package crystals.pixels.surah.waqiah.sudais.audio;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class SettingsDialog extends Dialog implements View.OnClickListener
{
    public Activity ownerActivity;
    Button okButton;
    CheckBox englishCheck;
    CheckBox urduCheck;
    VerseAdapter adapter;
    SharedPreferences prefs;
    public SharedPreferences sharedPrefs;

    /**
     * A missing key reads as "1", so both translations count as shown until the user turns them
     * off.
     */
    private String getPreference(String key)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        return prefs.getString(key, "1");
    }

    private void savePreference(String key, String value)
    {
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(key, value);
        // commit writes the value synchronously and returns whether it succeeded; that result is
        // not checked.
        editor.commit();
    }

    public SettingsDialog(Activity activity,VerseAdapter adapter)
    {
        super(activity);
        this.ownerActivity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v)
    {
        // Refreshing the adapter rebinds every row with the saved visibility before the dialog
        // closes.
        adapter.notifyDataSetChanged();
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.alert_dialog);

        okButton = findViewById(R.id.button_ok);
        okButton.setOnClickListener(this);

        englishCheck = findViewById(R.id.checkbox_english);
        urduCheck = findViewById(R.id.checkbox_urdu);

        // The box is ticked before its listener is attached, so restoring the saved state does not
        // write it back.
        if (getPreference("englishcheck").equals("1"))
        {
            englishCheck.setChecked(true);
        }
        englishCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    savePreference("englishcheck","1");
                }
                else
                {
                    savePreference("englishcheck","0");
                }
            }
        });

        if (getPreference("urducheck").equals("1"))
        {
            urduCheck.setChecked(true);
        }
        urduCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    savePreference("urducheck","1");
                }
                else
                {
                    savePreference("urducheck","0");
                }
            }
        });

    }
}
