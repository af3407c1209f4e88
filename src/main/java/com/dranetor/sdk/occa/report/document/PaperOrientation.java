/*
 * Closed set of two paper orientations, portrait with code 1 and landscape with code 2. Each is
 * one shared instance, so == comparison works, and codes and display names convert both ways.
 */
package com.dranetor.sdk.occa.report.document;

/**
 * Paper orientations.
 */
public final class PaperOrientation
{
    public static final int _portrait = 1;
    public static final int _landscape = 2;

    public static final PaperOrientation portrait = new PaperOrientation(_portrait);
    public static final PaperOrientation landscape = new PaperOrientation(_landscape);

    private int index = 0;

    /**
     * Private, so portrait and landscape are the only instances and index is always 1 or 2.
     */
    private PaperOrientation(int val)
    {
        index = val;
    }

    /** Unknown codes throw IndexOutOfBoundsException. */
    public static final PaperOrientation from_int(int i)
    {
        switch (i)
        {
            case _portrait: return portrait;
            case _landscape: return landscape;
            default: throw new IndexOutOfBoundsException();
        }
    }

    /** Parses the text written by toString; unknown text throws IndexOutOfBoundsException. */
    public static final PaperOrientation from_string(String s)
    {
        // Null text returns null instead of throwing. Matching is case-sensitive, so "portrait" in
        // lower case throws.
        if (s == null) { return null; }
        else if (s.equals("Portrait")) { return portrait; }
        else if (s.equals("Landscape")) { return landscape; }
        else { throw new IndexOutOfBoundsException(); }
    }

    public String toString()
    {
        switch (index)
        {
            case _portrait: return "Portrait";
            case _landscape: return "Landscape";
            default: return null;
        }
    }

    public int value()
    {
        return index;
    }
}
