/*
 * Prepares Arabic text for display by cutting it into lines, words and runs, then handing each
 * Arabic piece to ArabicWord for reshaping while other words pass through unchanged. reshapeText
 * splits on newlines and calls reshapeLine for each line. reshapeLine splits on single whitespace
 * characters and decides per word using containsArabic and isAllArabic, both of which rest on
 * isArabicChar. A word that mixes Arabic and other characters goes through splitRuns first, and
 * all methods are static with no shared state.
 */
package crystals.pixels.surah.waqiah.sudais.audio;

import java.util.ArrayList;
import java.util.List;

public class ArabicText
{
    /**
     * A character counts as Arabic when it equals the first entry of any row of
     * ArabicWord.letterForms or any entry of ArabicWord.extraChars, found by a linear scan of both
     * tables.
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

    public static boolean containsArabic(String text)
    {
        boolean result = false;
        for( int ii= 0; ii<text.length(); ii++ )
            if ( isArabicChar(text.charAt(ii)) )
            {
                result = true;
                break;
            }
        return result;
    }

    /**
     * Returns true for an empty string, because no character fails the test.
     */
    public static boolean isAllArabic(String text)
    {
        for ( int ii = 0 ; ii < text.length() ; ii++ )
        {
            if ( isArabicChar(text.charAt(ii)) == false )
            {
                return false;
            }
        }
        return true;
    }

    public static String reshapeText(String text)
    {
        String result = null;
        if ( text != null )
        {
            StringBuffer buf = new StringBuffer();     
            // split on the end of line characters
            String[] lines = text.split("\n");
            for ( int ii = 0; ii< lines.length; ii++ )
            {
                // process each line
                buf.append(reshapeLine(lines[ii]));
                // A newline is put back only between lines, so trailing newlines are lost, since
                // String.split drops trailing empty pieces.
                if ( ii < lines.length-1 )
                    buf.append("\n");
            }
            result = buf.toString();
        }
        return result;
    }
 
    public static String reshapeLine(String line)
    {
        // Splitting on each single whitespace character turns a run of spaces into empty words,
        // which hold no Arabic and are appended empty, so joining with one space keeps the
        // spacing; a tab comes back as a space.
        String[] words = splitWords(line);
        StringBuffer buf = new StringBuffer("");
        for ( int ii=0; ii<words.length; ii++ )
        {
            if ( containsArabic(words[ii]) )
            {
                if (isAllArabic(words[ii]))
                {
                    ArabicWord word = new ArabicWord(words[ii]);
                    buf.append(word.reshape());
                }
                else
                {
                    // Each run from splitRuns, Arabic or not, is passed to ArabicWord and appended
                    // with no separator.
                    String[] runs = splitRuns(words[ii]);
                    for ( int jj=0; jj<runs.length; jj++ )
                    {
                        ArabicWord word = new ArabicWord(runs[jj]);
                       
                        buf.append(word.reshape());
                    }
                }
            }
            else
            {
                buf.append(words[ii]);
            }
            if ( ii < words.length-1 )
                buf.append(" ");
        }
        return buf.toString();
    }

    private static String[] splitWords(String line)
    {
        String[] result = new String[] {};
        if ( line != null)
        {
            result = line.split("\\s");
        }
        return result;
    }

    /**
     * Cuts a word into alternating Arabic and non-Arabic runs: for "AB12" with A and B Arabic, A
     * starts the run, B joins it, 1 closes "AB" and starts "1", and 2 joins it, giving ["AB",
     * "12"]; "1A" gives ["1", "A"].
     */
    private static String[] splitRuns(String word)
    {
        List<String> result = new ArrayList<String>();
        String run = "";
        for ( int ii = 0 ; ii < word.length(); ii++ )
        {
            if (isArabicChar(word.charAt(ii)))
            {
                if (run.equals("") || isAllArabic(run))
                {
                    run += word.charAt(ii);
                }
                else
                {
                    result.add(run);
                    run = ""+word.charAt(ii);
                }
            }
            else
            {
                if (run.equals("") == false && isAllArabic(run))
                {
                    result.add(run);
                    run = ""+word.charAt(ii);
                }
                else
                {
                    run += word.charAt(ii);
                }
            }
        }
        // The last run is never closed inside the loop, so it is added here unless the word was
        // empty.
        if (run.equals("")==false)
        {
            result.add(run);
        }
        return result.toArray(new String[result.size()]);
    }
}
