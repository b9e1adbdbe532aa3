/*
 * Converts one word into presentation forms, one char at a time. reshape looks each char up in
 * letterForms through formsOf and finds its nearest letter on each side with nearestLetter,
 * skipping any char that is not in the table. It then decides whether the char joins backwards and
 * forwards and appends the isolated, final, initial or medial form, or a lam-alef ligature from
 * lamAlef. Chars not in the table are copied unchanged. The tables are public, static and not
 * final, and reshape reads them again on every call.
 */
package crystals.pixels.surah.waqiah.sudais.audio;

/**
 * One word of Arabic or Urdu. reshape() gives each letter the presentation form that its place in
 * the word calls for, so that the letters show joined.
 */
public class ArabicWord
{
    /**
     * A row per letter: the letter, then its isolated, final, initial and medial forms. A letter
     * that joins only to the one before it has 0 for its initial and medial forms.
     */
    public static char[][] letterForms = {
        {'\u0621','\uFE80',0,0,0},                      // hamza
        {'\u0622','\uFE81','\uFE82',0,0},               // alef with madda
        {'\u0623','\uFE83','\uFE84',0,0},               // alef with hamza above
        {'\u0624','\uFE85','\uFE86',0,0},               // waw with hamza
        {'\u0625','\uFE87','\uFE88',0,0},               // alef with hamza below
        {'\u0626','\uFE89','\uFE8A','\uFE8B','\uFE8C'}, // yeh with hamza
        {'\u0627','\uFE8D','\uFE8E',0,0},               // alef
        {'\u0628','\uFE8F','\uFE90','\uFE91','\uFE92'}, // beh
        {'\u0629','\uFE93','\uFE94',0,0},               // teh marbuta
        {'\u062A','\uFE95','\uFE96','\uFE97','\uFE98'}, // teh
        {'\u062B','\uFE99','\uFE9A','\uFE9B','\uFE9C'}, // theh
        {'\u062C','\uFE9D','\uFE9E','\uFE9F','\uFEA0'}, // jeem
        {'\u062D','\uFEA1','\uFEA2','\uFEA3','\uFEA4'}, // hah
        {'\u062E','\uFEA5','\uFEA6','\uFEA7','\uFEA8'}, // khah
        {'\u062F','\uFEA9','\uFEAA',0,0},               // dal
        {'\u0630','\uFEAB','\uFEAC',0,0},               // thal
        {'\u0631','\uFEAD','\uFEAE',0,0},               // reh
        {'\u0632','\uFEAF','\uFEB0',0,0},               // zain
        {'\u0633','\uFEB1','\uFEB2','\uFEB3','\uFEB4'}, // seen
        {'\u0634','\uFEB5','\uFEB6','\uFEB7','\uFEB8'}, // sheen
        {'\u0635','\uFEB9','\uFEBA','\uFEBB','\uFEBC'}, // sad
        {'\u0636','\uFEBD','\uFEBE','\uFEBF','\uFEC0'}, // dad
        {'\u0637','\uFEC1','\uFEC2','\uFEC3','\uFEC4'}, // tah
        {'\u0638','\uFEC5','\uFEC6','\uFEC7','\uFEC8'}, // zah
        {'\u0639','\uFEC9','\uFECA','\uFECB','\uFECC'}, // ain
        {'\u063A','\uFECD','\uFECE','\uFECF','\uFED0'}, // ghain
        {'\u0641','\uFED1','\uFED2','\uFED3','\uFED4'}, // feh
        {'\u0642','\uFED5','\uFED6','\uFED7','\uFED8'}, // qaf
        {'\u0643','\uFED9','\uFEDA','\uFEDB','\uFEDC'}, // kaf
        {'\u0644','\uFEDD','\uFEDE','\uFEDF','\uFEE0'}, // lam
        {'\u0645','\uFEE1','\uFEE2','\uFEE3','\uFEE4'}, // meem
        {'\u0646','\uFEE5','\uFEE6','\uFEE7','\uFEE8'}, // noon
        {'\u0647','\uFEE9','\uFEEA','\uFEEB','\uFEEC'}, // heh
        {'\u0648','\uFEED','\uFEEE',0,0},               // waw
        {'\u0649','\uFEEF','\uFEF0','\uFBE8','\uFBE9'}, // alef maksura
        {'\u064A','\uFEF1','\uFEF2','\uFEF3','\uFEF4'}, // yeh
        {'\u0671','\uFB50','\uFB51',0,0},               // alef wasla
        {'\u0679','\uFB66','\uFB67','\uFB68','\uFB69'}, // tteh
        {'\u067E','\uFB56','\uFB57','\uFB58','\uFB59'}, // peh
        {'\u0686','\uFB7A','\uFB7B','\uFB7C','\uFB7D'}, // tcheh
        {'\u0688','\uFB88','\uFB89',0,0},               // ddal
        {'\u0691','\uFB8C','\uFB8D',0,0},               // rreh
        {'\u0698','\uFB8A','\uFB8B',0,0},               // jeh
        {'\u06A9','\uFB8E','\uFB8F','\uFB90','\uFB91'}, // keheh
        {'\u06AF','\uFB92','\uFB93','\uFB94','\uFB95'}, // gaf
        {'\u06BA','\uFB9E','\uFB9F',0,0},               // noon ghunna
        {'\u06BE','\uFBAA','\uFBAB','\uFBAC','\uFBAD'}, // heh doachashmee
        {'\u06C1','\uFBA6','\uFBA7','\uFBA8','\uFBA9'}, // heh goal
        {'\u06CC','\uFBFC','\uFBFD','\uFBFE','\uFBFF'}, // farsi yeh
        {'\u06D2','\uFBAE','\uFBAF',0,0},               // yeh barree
        {'\u06D3','\uFBB0','\uFBB1',0,0},               // yeh barree with hamza
    };

    /**
     * Tatweel, the harakat (U+064B to U+065F, U+0670) and the Quranic marks (U+06D6 to U+06ED):
     * Arabic characters that take no form of their own, keep their place and break no joining.
     */
    public static char[] extraChars = ("\u0640\u064B\u064C\u064D\u064E\u064F\u0650\u0651\u0652"
            + "\u0653\u0654\u0655\u0656\u0657\u0658\u0659\u065A\u065B\u065C\u065D\u065E\u065F\u0670"
            + "\u06D6\u06D7\u06D8\u06D9\u06DA\u06DB\u06DC\u06DD\u06DE\u06DF\u06E0\u06E1\u06E2\u06E3"
            + "\u06E4\u06E5\u06E6\u06E7\u06E8\u06E9\u06EA\u06EB\u06EC\u06ED").toCharArray();

    /**
     * Set once by the constructor. reshape reads it and never changes it, so calling reshape twice
     * gives the same result.
     */
    private String word;

    /**
     * A null word is accepted here but makes reshape throw a NullPointerException at toCharArray.
     */
    public ArabicWord(String word)
    {
        this.word = word;
    }

    /**
     * The row of letterForms for cc, or null when cc is not a letter.
     */
    private static char[] formsOf(char cc)
    {
        // This is a linear scan on column 0, and the first match wins, so a second row for the
        // same letter would never be used. reshape calls this several times per letter (for the
        // letter and both neighbours).
        for ( int ii = 0; ii < letterForms.length; ii++ )
            if ( letterForms[ii][0] == cc )
            {
                // Returns the table's own row, not a copy, so callers must only read it.
                return letterForms[ii];
            }
        return null;
    }

    /**
     * The index of the nearest letter before (step -1) or after (step 1) index ii, skipping the
     * characters that are not letters; -1 when there is none.
     */
    private static int nearestLetter(char[] cc, int ii, int step)
    {
        // The scan starts at ii + step, so the char at ii is never returned. Every char not in
        // letterForms is skipped, including spaces and punctuation, so joining only stops at the
        // ends of the array. Example: in beh, fatha, beh, nearestLetter(cc, 0, 1) skips the fatha
        // at 1 and returns 2.
        for ( int jj = ii + step; jj >= 0 && jj < cc.length; jj += step )
            if ( formsOf(cc[jj]) != null )
            {
                return jj;
            }
        return -1;
    }

    /**
     * The isolated lam-alef ligature for an alef form; its final form is the next char. 0 for a
     * char that makes no ligature with lam.
     */
    private static char lamAlef(char cc)
    {
        // Only these four alefs make a ligature. Alef wasla (U+0671) is not among them, so a lam
        // before it takes its plain form.
        switch (cc)
        {
            case '\u0622': return '\uFEF5';
            case '\u0623': return '\uFEF7';
            case '\u0625': return '\uFEF9';
            case '\u0627': return '\uFEFB';
        }
        // 0 can mean "no ligature" because none of the ligature chars is 0.
        return 0;
    }

    public String reshape()
    {
        char[] cc = word.toCharArray();
        // The output has the same length as the input, except that each lam-alef pair becomes one
        // char.
        StringBuffer buf = new StringBuffer();
        for ( int ii = 0; ii < cc.length; ii++ )
        {
            char[] forms = formsOf(cc[ii]);
            // A non-letter keeps its place in the output. It gives no form and, through
            // nearestLetter, breaks no joining.
            if ( forms == null )
            {
                buf.append(cc[ii]);
                continue;
            }
            int prev = nearestLetter(cc, ii, -1);
            int next = nearestLetter(cc, ii, 1);
            // Joining backwards needs the previous letter to have an initial form (column 3, so it
            // can join forwards) and this letter to have a final form (column 2). Example: in dal,
            // beh, dal has 0 in column 3, so the beh does not join back. Hamza has 0 in column 2,
            // so it never joins back.
            boolean joinsBefore = prev >= 0 && formsOf(cc[prev])[3] != 0 && forms[2] != 0;
            // This check comes before joinsAfter because the ligature needs only joinsBefore.
            // Whatever follows the alef sees the alef as its previous letter. Every alef has 0 in
            // column 3, so that letter starts anew.
            if ( cc[ii] == '\u0644' && next >= 0 && lamAlef(cc[next]) != 0 )
            {
                // Lam and the alef after it become one ligature; the marks between them stay.
                buf.append((char) (lamAlef(cc[next]) + (joinsBefore ? 1 : 0)));
                // Copies next - ii - 1 chars unchanged after the ligature. Example: lam, U+06E1,
                // alef with hamza gives ii = 0 and next = 2. That appends one char, so the result
                // is U+FEF7 followed by U+06E1.
                buf.append(cc, ii + 1, next - ii - 1);
                // The loop's ii++ then moves past the alef, which the ligature has already used.
                ii = next;
                continue;
            }
            // Joining forwards needs this letter to have an initial form and the next letter to
            // have a final form. The two tests need not agree: in beh, dal the beh joins forwards,
            // while the dal joins back.
            boolean joinsAfter = next >= 0 && forms[3] != 0 && formsOf(cc[next])[2] != 0;
            // The four cases pick the form: medial (column 4) when joined on both sides, final (2)
            // when joined only backwards, initial (3) when joined only forwards, and isolated (1)
            // otherwise. Example: in beh, fatha, beh, the first beh is initial (U+FE91) and the
            // second is final (U+FE90).
            if ( joinsBefore )
            {
                buf.append(joinsAfter ? forms[4] : forms[2]);
            }
            else
            {
                buf.append(joinsAfter ? forms[3] : forms[1]);
            }
        }
        return buf.toString();
    }
}
