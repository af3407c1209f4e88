/*
 * Defines the fixed set of special field kinds in the class-with-constants style. Each kind has an
 * int code and one shared instance, and the private constructor keeps any other instances from
 * being made, so kinds can be compared with ==. from_int and from_string look up the shared
 * instance by code or by text. toString gives the text form that from_string accepts, and value
 * gives the code used in switch statements such as the one in SpecialField.setSpecialType.
 */
package com.dranetor.sdk.occa.report.data;

/**
 * Being final, the class cannot be subclassed, so no subclass can add instances outside the listed
 * set.
 */
public final class SpecialFieldType
{
    // enum values
    public static final int _recordKey                              = 0x0000;
    /**
     * The codes run without gaps from 0x0000 to 0x0015, 22 in all, and _recordGroupNamePath takes
     * the last code. Code 0x0015 is 21, so from_int accepts 0 through 21.
     */
    public static final int _recordGroupPath                        = 0x0001;
    public static final int _printDate                              = 0x0002;
    public static final int _printTime                              = 0x0003;
    public static final int _modificationDate                       = 0x0004;
    public static final int _modificationTime                       = 0x0005;
    public static final int _dataDate                               = 0x0006;
    public static final int _dataTime                               = 0x0007;
    public static final int _recordNumber                           = 0x0008;
    public static final int _pageNumber                             = 0x0009;
    public static final int _groupNumber                            = 0x000A;
    public static final int _totalPageCount                         = 0x000B;
    public static final int _reportTitle                            = 0x000C;
    public static final int _reportComments                         = 0x000D;
    public static final int _recordSelection                        = 0x000E;
    public static final int _groupSelection                         = 0x000F;
    public static final int _fileName                               = 0x0010;
    public static final int _fileAuthor                             = 0x0011;
    public static final int _fileCreationDate                       = 0x0012;
    public static final int _pageNOfM                               = 0x0013;
    public static final int _reportPath                             = 0x0014;
    public static final int _recordGroupNamePath                    = 0x0015;

    /**
     * Each constant is built once when the class loads. These 22 objects are the only instances,
     * so == on two SpecialFieldType values compares kinds.
     */
    public static final SpecialFieldType recordKey                         = new SpecialFieldType(_recordKey);
    public static final SpecialFieldType recordGroupPath                   = new SpecialFieldType(_recordGroupPath);
    public static final SpecialFieldType printDate                         = new SpecialFieldType(_printDate);
    public static final SpecialFieldType printTime                         = new SpecialFieldType(_printTime);
    public static final SpecialFieldType modificationDate                  = new SpecialFieldType(_modificationDate);
    public static final SpecialFieldType modificationTime                  = new SpecialFieldType(_modificationTime);
    public static final SpecialFieldType dataDate                          = new SpecialFieldType(_dataDate);
    public static final SpecialFieldType dataTime                          = new SpecialFieldType(_dataTime);
    public static final SpecialFieldType recordNumber                      = new SpecialFieldType(_recordNumber);
    public static final SpecialFieldType pageNumber                        = new SpecialFieldType(_pageNumber);
    public static final SpecialFieldType groupNumber                       = new SpecialFieldType(_groupNumber);
    public static final SpecialFieldType totalPageCount                    = new SpecialFieldType(_totalPageCount);
    public static final SpecialFieldType reportTitle                       = new SpecialFieldType(_reportTitle);
    public static final SpecialFieldType reportComments                    = new SpecialFieldType(_reportComments);
    public static final SpecialFieldType recordSelection                   = new SpecialFieldType(_recordSelection);
    public static final SpecialFieldType groupSelection                    = new SpecialFieldType(_groupSelection);
    public static final SpecialFieldType fileName                          = new SpecialFieldType(_fileName);
    public static final SpecialFieldType fileAuthor                        = new SpecialFieldType(_fileAuthor);
    public static final SpecialFieldType fileCreationDate                  = new SpecialFieldType(_fileCreationDate);
    public static final SpecialFieldType pageNOfM                          = new SpecialFieldType(_pageNOfM);
    public static final SpecialFieldType reportPath                        = new SpecialFieldType(_reportPath);
    public static final SpecialFieldType recordGroupNamePath               = new SpecialFieldType(_recordGroupNamePath);

    /**
     * Holds the code. It is set only by the constructor, so an instance never changes kind.
     */
    private int index = 0;

    private SpecialFieldType(int val)
    {
        index = val;
    }

    /**
     * Returns the shared instance rather than a new one. Example: from_int(0x0A), that is 10,
     * returns groupNumber. Any code outside 0 to 0x15, such as 22 or -1, throws
     * IndexOutOfBoundsException.
     */
    public static final SpecialFieldType from_int(int i)
    {
        switch (i)
        {
            case _recordKey:                                 { return recordKey; }
            case _recordGroupPath:                           { return recordGroupPath; }
            case _printDate:                                 { return printDate; }
            case _printTime:                                 { return printTime; }
            case _modificationDate:                          { return modificationDate; }
            case _modificationTime:                          { return modificationTime; }
            case _dataDate:                                  { return dataDate; }
            case _dataTime:                                  { return dataTime; }
            case _recordNumber:                              { return recordNumber; }
            case _pageNumber:                                { return pageNumber; }
            case _groupNumber:                               { return groupNumber; }
            case _totalPageCount:                            { return totalPageCount; }
            case _reportTitle:                               { return reportTitle; }
            case _reportComments:                            { return reportComments; }
            case _recordSelection:                           { return recordSelection; }
            case _groupSelection:                            { return groupSelection; }
            case _fileName:                                  { return fileName; }
            case _fileAuthor:                                { return fileAuthor; }
            case _fileCreationDate:                          { return fileCreationDate; }
            case _pageNOfM:                                  { return pageNOfM; }
            case _reportPath:                                { return reportPath; }
            case _recordGroupNamePath:                       { return recordGroupNamePath; }
            default:                                         throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Matches are exact and case-sensitive, so "pagenumber" is rejected. Unknown text throws
     * IndexOutOfBoundsException, and a null argument throws NullPointerException from s.equals.
     */
    public static final SpecialFieldType from_string(String s)
    {
        // The checks run in order and stop at the first match. Both "FileName", which toString
        // writes, and "Filename", the field name SpecialField assigns, map to fileName.
        if (s.equals("RecordKey") == true)                  { return recordKey; }
        else if (s.equals("RecordGroupPath") == true)       { return recordGroupPath; }
        else if (s.equals("PrintDate") == true)             { return printDate; }
        else if (s.equals("PrintTime") == true)             { return printTime; }
        else if (s.equals("ModificationDate") == true)      { return modificationDate; }
        else if (s.equals("ModificationTime") == true)      { return modificationTime; }
        else if (s.equals("DataDate") == true)              { return dataDate; }
        else if (s.equals("DataTime") == true)              { return dataTime; }
        else if (s.equals("RecordNumber") == true)          { return recordNumber; }
        else if (s.equals("PageNumber") == true)            { return pageNumber; }
        else if (s.equals("GroupNumber") == true)           { return groupNumber; }
        else if (s.equals("TotalPageCount") == true)        { return totalPageCount; }
        else if (s.equals("ReportTitle") == true)           { return reportTitle; }
        else if (s.equals("ReportComments") == true)        { return reportComments; }
        else if (s.equals("RecordSelection") == true)       { return recordSelection; }
        else if (s.equals("GroupSelection") == true)        { return groupSelection; }
        else if (s.equals("FileName") == true)              { return fileName; }
        else if (s.equals("Filename") == true)              { return fileName; }
        else if (s.equals("FileAuthor") == true)            { return fileAuthor; }
        else if (s.equals("FileCreationDate") == true)      { return fileCreationDate; }
        else if (s.equals("PageNofM") == true)              { return pageNOfM; }
        else if (s.equals("ReportPath") == true)            { return reportPath; }
        else if (s.equals("RecordGroupNamePath") == true)   { return recordGroupNamePath; }
        else                                                 { throw new IndexOutOfBoundsException(); }
    }

    /**
     * Gives the text form used in XML. Every text it returns is accepted by from_string, so
     * from_string(k.toString()) returns k itself. The page kind is spelled "PageNofM" with a
     * lowercase o, unlike the constant pageNOfM. Each call allocates a new String, so compare
     * results with equals, not ==.
     */
    public String toString()
    {
        switch (index)
        {
            case _recordKey:                                 { return new String("RecordKey"); }
            case _recordGroupPath:                           { return new String("RecordGroupPath"); }
            case _printDate:                                 { return new String("PrintDate"); }
            case _printTime:                                 { return new String("PrintTime"); }
            case _modificationDate:                          { return new String("ModificationDate"); }
            case _modificationTime:                          { return new String("ModificationTime"); }
            case _dataDate:                                  { return new String("DataDate"); }
            case _dataTime:                                  { return new String("DataTime"); }
            case _recordNumber:                              { return new String("RecordNumber"); }
            case _pageNumber:                                { return new String("PageNumber"); }
            case _groupNumber:                               { return new String("GroupNumber"); }
            case _totalPageCount:                            { return new String("TotalPageCount"); }
            case _reportTitle:                               { return new String("ReportTitle"); }
            case _reportComments:                            { return new String("ReportComments"); }
            case _recordSelection:                           { return new String("RecordSelection"); }
            case _groupSelection:                            { return new String("GroupSelection"); }
            case _fileName:                                  { return new String("FileName"); }
            case _fileAuthor:                                { return new String("FileAuthor"); }
            case _fileCreationDate:                          { return new String("FileCreationDate"); }
            case _pageNOfM:                                  { return new String("PageNofM"); }
            case _reportPath:                                { return new String("ReportPath"); }
            case _recordGroupNamePath:                       { return new String("RecordGroupNamePath"); }
            // Reached only for a code outside the listed constants, which no instance can hold
            // because index is set only from those constants.
            default:                                         return null;
        }
    }

    /**
     * Returns the raw code, which equals one of the _ constants, so callers can switch on it.
     */
    public int value()
    {
        return index;
    }
}
