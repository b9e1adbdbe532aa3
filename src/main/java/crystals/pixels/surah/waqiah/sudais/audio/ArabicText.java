package crystals.pixels.surah.waqiah.sudais.audio;

import java.util.ArrayList;
import java.util.List;

/**
 * Reshapes text word by word. Words with no Arabic characters pass through unchanged.
 */
public class ArabicText
{
    /**
     * A char counts as Arabic when it appears in the first column of ArabicWord.letterForms or in
     * ArabicWord.extraChars.
     */
    private static boolean isArabicChar(char cc)
    {
        for( int ii= 0; ii<ArabicWord.letterForms.length; ii++ )
            if ( ArabicWord.letterForms[ii][0]==cc )
            {
                return true;
            }
        for( int ii= 0; ii<ArabicWord.extraChars.length; ii++ )
            if ( ArabicWord.extraChars[ii]==cc )
            {
                return true;
            }
        return false;
    }

    /**
     * An empty string returns false.
     */
    public static boolean containsArabic(String sss)
    {
        boolean result = false;
        for( int ii= 0; ii<sss.length(); ii++ )
            if ( isArabicChar(sss.charAt(ii)) )
            {
                result = true;
                break;
            }
        return result;
    }

    /**
     * An empty string returns true.
     */
    public static boolean isAllArabic(String sss)
    {
        for ( int ii = 0 ; ii < sss.length() ; ii++ )
        {
            if ( isArabicChar(sss.charAt(ii)) == false )
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Null input returns null. Each line is reshaped separately and the lines are rejoined with
     * "\n". String.split drops trailing empty strings, so trailing newlines are not kept.
     */
    public static String reshapeText(String sss)
    {
        String result = null;
        if ( sss != null )
        {
            StringBuffer buf = new StringBuffer();     
            // split on the end of line characters
            String[] lines = sss.split("\n");
            for ( int ii = 0; ii< lines.length; ii++ )
            {
                // process each line
                buf.append(reshapeLine(lines[ii]));
                if ( ii < lines.length-1 )
                    buf.append("\n");
            }
            result = buf.toString();
        }
        return result;
    }
 
    /**
     * Splits on single whitespace characters and rejoins with single spaces, so tabs become
     * spaces. Runs of spaces produce empty words, which are kept.
     */
    public static String reshapeLine(String sss)
    {
        String[] ss = splitWords(sss);
        StringBuffer buf = new StringBuffer("");
        for ( int ii=0; ii<ss.length; ii++ )
        {
            if ( containsArabic(ss[ii]) )
            {
                if (isAllArabic(ss[ii]))
                {
                    ArabicWord ww = new ArabicWord(ss[ii]);
                    buf.append(ww.reshape());
                }
                else
                {
                    // A mixed word is cut into alternating runs, and each run is passed to
                    // ArabicWord separately.
                    String[] tt = splitRuns(ss[ii]);
                    for ( int jj=0; jj<tt.length; jj++ )
                    {
                        ArabicWord ww = new ArabicWord(tt[jj]);
                       
                        buf.append(ww.reshape());
                    }
                }
            }
            else
            {
                buf.append(ss[ii]);
            }
            if ( ii < ss.length-1 )
                buf.append(" ");
        }
        return buf.toString();
    }

    private static String[] splitWords(String sss)
    {
        String[] result = new String[] {};
        if ( sss != null)
        {
            result = sss.split("\\s");
        }
        return result;
    }

    /**
     * Splits a string into alternating non-Arabic and all-Arabic runs. With A, B, C Arabic,
     * "(ABC)" gives "(", "ABC" and ")". The order of runs is kept.
     */
    private static String[] splitRuns(String sss)
    {
        List<String> result = new ArrayList<String>();
        String rstr = "";
        for ( int ii = 0 ; ii < sss.length(); ii++ )
        {
            if (isArabicChar(sss.charAt(ii)))
            {
                if (rstr.equals("") || isAllArabic(rstr))
                {
                    rstr += sss.charAt(ii);
                }
                else
                {
                    result.add(rstr);
                    rstr = ""+sss.charAt(ii);
                }
            }
            else
            {
                if (rstr.equals("") == false && isAllArabic(rstr))
                {
                    result.add(rstr);
                    rstr = ""+sss.charAt(ii);
                }
                else
                {
                    rstr += sss.charAt(ii);
                }
            }
        }
        if (rstr.equals("")==false)
        {
            result.add(rstr);
        }
        return result.toArray(new String[result.size()]);
    }
}
