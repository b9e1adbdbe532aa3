/*
 * Hands the whole text straight to ArabicText.reshapeText, so Urdu gets the same handling as
 * Arabic.
 */
package crystals.pixels.surah.waqiah.sudais.audio;

/**
 * Reshapes Urdu text. The Urdu letters stand in ArabicWord.letterForms beside the Arabic ones, so
 * ArabicText does the work, line by line.
 */
public class UrduText
{
    public static String reshape(String text)
    {
        return ArabicText.reshapeText(text);
    }
}
