/*
 * Binds each verse to a list row showing its number, reshaped Arabic text, English text and
 * reshaped Urdu text, taken from lists shared with OutputActivity. Row colours alternate, and a
 * row whose highlights entry is 1 gets a stronger colour. The English and Urdu views are shown or
 * hidden from the "englishcheck" and "urducheck" preferences, both when a row is bound and when a
 * preference changes.
 */
package crystals.pixels.surah.waqiah.sudais.audio;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class VerseAdapter extends BaseAdapter implements SharedPreferences.OnSharedPreferenceChangeListener
{

    public ArrayList<String> arabicLines;
    public ArrayList<String> englishLines;
    public ArrayList<String> urduLines;
    public ArrayList<Integer> highlights;
    /**
     * These hold the views of the row bound last, the only row that onSharedPreferenceChanged
     * reaches.
     */
    TextView numberView,arabicView,englishView,urduView;
    SharedPreferences prefs;
    private Context context;

    public VerseAdapter(Context context,ArrayList<String> arabicLines,ArrayList<String> englishLines,ArrayList<String> urduLines,ArrayList<Integer> highlights)
    {
        this.context = context;
        this.arabicLines = arabicLines;
        this.englishLines = englishLines;
        this.urduLines = urduLines;
        this.highlights = highlights;
    }

    private String getPreference(String key)
    {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(key, "1");
    }

    @Override
    public int getCount()
    {
        // The row count follows the Arabic list, so the other three lists need at least as many
        // entries.
        return arabicLines.size();
    }

    @Override
    public Object getItem(int i)
    {
        return arabicLines.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        // A recycled view is reused, so every property set below must be set again each time or it
        // keeps the previous row's value.
        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ayats_items, null);
        }
        LinearLayout layAyats = view.findViewById(R.id.layayats);
        // Odd and even rows alternate between two light colours, and the highlight colour then
        // overrides either one.
        if (i%2 ==1)
        {
            layAyats.setBackgroundColor(Color.rgb(221,243,246));
        }
        else
        {
            layAyats.setBackgroundColor(Color.rgb(229,250,253));
        }

        if (highlights.get(i) == 1)
        {
            layAyats.setBackgroundColor(Color.rgb(110,215,230));
        }

        numberView = view.findViewById(R.id.txtayatNo);
        arabicView = view.findViewById(R.id.txtayatArabic);
        englishView = view.findViewById(R.id.txtayatEnglish);
        urduView = view.findViewById(R.id.txtayatUrdu);

        numberView.setText(""+(i+1));

        Typeface arabic = Typeface.createFromAsset(context.getAssets(),"islamicFont.ttf");
        arabicView.setTypeface(arabic);
        arabicView.setText(ArabicText.reshapeText(arabicLines.get(i)));

        englishView.setText(englishLines.get(i));

        Typeface urdu = Typeface.createFromAsset(context.getAssets(),"Arabic.ttf");
        urduView.setTypeface(urdu);
        urduView.setText(UrduText.reshape(urduLines.get(i)));

        // A value other than "1" or "0" leaves the view as it was, which on a recycled view is the
        // previous row's state.
        if (getPreference("englishcheck").equals("1"))
        {
            englishView.setVisibility(View.VISIBLE);
        }
        else if (getPreference("englishcheck").equals("0"))
        {
            englishView.setVisibility(View.GONE);
        }

        if (getPreference("urducheck").equals("1"))
        {
            urduView.setVisibility(View.VISIBLE);
        }
        else if (getPreference("urducheck").equals("0"))
        {
            urduView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs,String key)
    {
        // Only the last bound row changes here; other rows pick up the new setting when the
        // adapter is refreshed, as the settings dialog's OK button does.
        if (getPreference("englishcheck").equals("1"))
        {
            englishView.setVisibility(View.VISIBLE);
        }
        else if (getPreference("englishcheck").equals("0"))
        {
            englishView.setVisibility(View.GONE);
        }

        if (getPreference("urducheck").equals("1"))
        {
            urduView.setVisibility(View.VISIBLE);
        }
        else if (getPreference("urducheck").equals("0"))
        {
            urduView.setVisibility(View.GONE);
        }
    }
}
