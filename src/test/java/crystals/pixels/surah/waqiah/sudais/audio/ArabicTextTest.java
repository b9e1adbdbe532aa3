/*
 * Compares reshaped text with fixed presentation-form strings. The inputs are the first lines of
 * the bundled Arabic and Urdu assets, small hand-built joining cases, a word in brackets, and text
 * with no Arabic at all.
 */
package crystals.pixels.surah.waqiah.sudais.audio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.nio.file.Files;
import java.nio.file.Paths;

public class ArabicTextTest
{
    /**
     * The path is relative to the working directory, so tests must run from the module root.
     * get(0) throws on an empty file. OutputActivityTest uses this method too.
     */
    static String firstLine(String asset) throws Exception
    {
        return Files.readAllLines(Paths.get("src/main/assets", asset)).get(0);
    }

    @Test
    public void verseLineJoinsAndKeepsHarakat() throws Exception
    {
        // In the expected string each haraka stays right after its letter. Alef wasla stays U+FB50
        // and does not join with the lam.
        assertEquals("\uFE87\u0650\uFEAB\u064E\uFE8D \uFEED\u064E\uFED7\u064E\uFECC\u064E\uFE96\u0650 "
                + "\uFB50\uFEDF\u06E1\uFEEE\u064E\uFE8D\uFED7\u0650\uFECC\u064E\uFE94\u064F",
                ArabicText.reshapeText(firstLine("Waqiah_arabic.txt")));
    }

    @Test
    public void urduLineJoins() throws Exception
    {
        assertEquals("\uFE9F\uFE90 \uFEED\uFBA6 \uFBA8\uFEEE\uFEE7\uFBAF \uFEED\uFE8D\uFEFB "
                + "\uFEED\uFE8D\uFED7\uFECC\uFBA7 \uFB58\uFBFF\uFEB6 \uFE81 \uFE9F\uFE8E\uFE8B\uFBAF \uFB94\uFE8E",
                UrduText.reshape(firstLine("Waqiah_urdu.txt")));
    }

    @Test
    public void joiningRules()
    {
        // Dal joins only backwards, so the beh after it starts anew.
        assertEquals("\uFEA9\uFE8F \uFE91\uFEAA", ArabicText.reshapeLine("\u062F\u0628 \u0628\u062F"));
        // A haraka between two letters keeps them joined.
        assertEquals("\uFE91\u064E\uFE90", ArabicText.reshapeLine("\u0628\u064E\u0628"));
        // Lam and alef become one ligature, final after a joining letter; marks between them stay.
        assertEquals("\uFE91\uFEFC \uFEF7\u06E1", ArabicText.reshapeLine("\u0628\u0644\u0627 \u0644\u06E1\u0623"));
    }

    @Test
    public void mixedWordKeepsItsBrackets()
    {
        // The brackets come back unchanged around the joined letters.
        assertEquals("(\uFE91\uFEB4\uFEE2)", ArabicText.reshapeText("(\u0628\u0633\u0645)"));
    }

    @Test
    public void textWithoutArabicComesBackAsItWas()
    {
        // Plain text, the newline included, passes through untouched.
        assertEquals("When the Occurrence occurs\nline two", ArabicText.reshapeText("When the Occurrence occurs\nline two"));
    }
}
