/*
 * Holds a chart's whole style as plain fields: type, subtype, colors, legend, axis bounds and
 * scaling, number formats, grid lines, text options and a template byte array. That state moves
 * three ways: copyTo and clone copy it field by field, hasContent compares it field by field, and
 * XML carries it out through save and saveContents and back in through createMember and
 * readElement. The public setType keeps the subtype inside the band that belongs to the chart type
 * and drops the template, so any code that sets both must set the type first. Loading skips
 * setType and assigns fields directly, so a subtype or template read from XML is kept as written.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
import com.dranetor.sdk.occa.report.lib.ByteArray;
import com.dranetor.sdk.occa.report.lib.IByteArray;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.xml.serialization.ClassFactory;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLConverter;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.Attributes;

/**
 * Public access is narrow: outside code can read and write the type, the text options and the
 * default-text flag, and can read the subtype. Every other accessor is private. The private
 * getters exist so hasContent can read another ChartStyle's fields, which Java allows within the
 * same class.
 */
public class ChartStyle implements IChartStyle, IClone, IXMLSerializable
{
    /**
     * Starts as bar. Later changes should go through setType, which also adjusts the subtype and
     * clears the template; readElement is the one path that assigns this field directly.
     */
    private ChartStyleType chartType = ChartStyleType.bar;
    /**
     * Starts at 0 and is adjusted only when setType runs; readElement and setSubtype store any int
     * without a range check.
     */
    private int subtype = 0;
    private ChartColor chartColor = ChartColor.defaultColor;
    private boolean showLegend = true;
    private LegendPosition legendPosition = LegendPosition.defaultPosition;
    private boolean verticalBar = true;
    private BarSize barSize = BarSize.defaultSize;
    private PieSize pieSize = PieSize.defaultSize;
    private SliceDetachment sliceDetachment = SliceDetachment.defaultDetachment;
    private MarkerSize markerSize = MarkerSize.defaultSize;
    private MarkerShape markerShape = MarkerShape.defaultShape;
    private GridLineType groupAxisXGridLine = GridLineType.defaultForGroupAxis;
    private GridLineType seriesAxisGridLine = GridLineType.defaultForGroupAxis;
    private GridLineType axisYGridLine = GridLineType.defaultForValueAxis;
    private GridLineType axisY2GridLine = GridLineType.defaultForValueAxis;
    /**
     * All six axis and series bounds start at 0 and are copied, compared and saved exactly as
     * held. Nothing in this class checks that a minimum stays below its maximum.
     */
    private double yMinValue = 0;
    private double yMaxValue = 0;
    private double y2MinValue = 0;
    private double y2MaxValue = 0;
    private double seriesMinValue = 0;
    private double seriesMaxValue = 0;
    private NumberFormat yNumberFormat = NumberFormat.defaultFormat;
    private NumberFormat y2NumberFormat = NumberFormat.defaultFormat;
    private NumberFormat seriesNumberFormat = NumberFormat.defaultFormat;
    /**
     * Auto-range starts true and auto-scale starts false for each of the three axes; each flag is
     * an independent field with no cross-checks.
     */
    private boolean yAutoRange = true;
    private boolean y2AutoRange = true;
    private boolean seriesAutoRange = true;
    private boolean yAutoScale = false;
    private boolean y2AutoScale = false;
    private boolean seriesAutoScale = false;
    private DivisionMethod yDivisionMethod = DivisionMethod.defaultMethod;
    private DivisionMethod y2DivisionMethod = DivisionMethod.defaultMethod;
    private DivisionMethod seriesDivisionMethod = DivisionMethod.defaultMethod;
    /**
     * Manual division counts start at 1 and are stored unchecked, so zero or negative counts pass
     * through copy, compare and save.
     */
    private int yManualDivision = 1;
    private int y2ManualDivision = 1;
    private int seriesManualDivision = 1;
    private ChartDataPoint chartDataPoint = ChartDataPoint.defaultDataPoint;
    private NumberFormat dataValueNumberFormat = NumberFormat.defaultFormat;
    private ViewingAngle viewingAngle = ViewingAngle.defaultAngle;
    private LegendLayout legendLayout = LegendLayout.defaultLayout;
    /**
     * Stays null until needed. getTextOptions creates a ChartTextOptions on first call, while the
     * private title, subtitle and footnote getters return null instead of creating one.
     */
    private IChartTextOptions textOptions = null;
    /**
     * Raw template bytes, null by default. setType resets this to null, and copyTo builds a new
     * ByteArray from the bytes only for a deep copy.
     */
    private IByteArray template = null;
    /**
     * Plain flag with no effect inside this class beyond being copied, compared, saved and loaded.
     */
    private boolean textDefaultOption = false;


    /**
     * Fills the new instance by calling the source's own copyTo with deep set to true, so the
     * source decides what is copied. A source that is not IClone fails with ClassCastException on
     * the cast; a null source fails with NullPointerException on the call.
     */
    public ChartStyle(IChartStyle source)
    {
        ((IClone)source).copyTo(this, true);
    }

    /**
     * Leaves every field at its declared default; clone relies on this before copyTo overwrites
     * the fields.
     */
    public ChartStyle()
    {

    }

    /**
     * Builds a default instance and lets copyTo overwrite it, so clone and copyTo share one
     * copying path. The deep flag only changes how text options and the template are carried over.
     */
    public Object clone(boolean deep)
    {
        ChartStyle result = new ChartStyle();
        this.copyTo(result, deep);
        return result;
    }

    /**
     * Rejects a null target with NullPointerException and a non-IChartStyle target with
     * ClassCastException. It then writes the type and text options through the interface. The
     * remaining fields need the concrete class, so only a ChartStyle target passes the second
     * check, and the type and text options have already been written before that check runs.
     */
    public void copyTo(Object dest, boolean deep)
    {
        if(dest == null)
            throw new NullPointerException();
        if (!(dest instanceof IChartStyle)) 
            throw new ClassCastException();
        IChartStyle s = (IChartStyle)dest;
        // The type goes first because setType adjusts the destination's subtype and nulls its
        // template. The subtype and template copied further down then replace those side effects.
        // If this call moved below them, a subtype outside the type's band would be pulled back
        // into it and the copied template would be lost.
        s.setType(this.chartType);
        // Text options, when present, are always cloned rather than shared, and the deep flag is
        // passed on to their own clone. A null source leaves the destination with null, and its
        // getTextOptions will create defaults later.
        s.setTextOptions(this.textOptions == null ? null : (IChartTextOptions)((IClone)this.textOptions).clone(deep));
        
        if (!(dest instanceof ChartStyle)) 
            throw new ClassCastException();
        ChartStyle ts = (ChartStyle)dest;
        // Primitives are assigned directly. Most object setters below throw
        // IllegalArgumentException on null, while the two Y-axis grid-line setters and
        // setYNumberFormat substitute defaults. A null enum field in the source therefore stops
        // the copy partway, leaving the destination partly updated.
        ts.setSubtype(this.subtype);
        ts.setShowLegend(this.showLegend);
        ts.setVerticalBar(this.verticalBar);
        ts.setYMinValue(this.yMinValue);
        ts.setYMaxValue(this.yMaxValue);
        ts.setY2MinValue(this.y2MinValue);
        ts.setY2MaxValue(this.y2MaxValue);
        ts.setSeriesMinValue(this.seriesMinValue);
        ts.setSeriesMaxValue(this.seriesMaxValue);
        ts.setYAutoRange(this.yAutoRange);
        ts.setY2AutoRange(this.y2AutoRange);
        ts.setSeriesAutoRange(this.seriesAutoRange);
        ts.setYAutoScale(this.yAutoScale);
        ts.setY2AutoScale(this.y2AutoScale);
        ts.setSeriesAutoScale(this.seriesAutoScale);
        ts.setYManualDivision(this.yManualDivision);
        ts.setY2ManualDivision(this.y2ManualDivision);
        ts.setSeriesManualDivision(this.seriesManualDivision);
        ts.setChartColor(this.chartColor);
        ts.setLegendPosition(this.legendPosition);
        ts.setBarSize(this.barSize);
        ts.setPieSize(this.pieSize);
        ts.setSliceDetachment(this.sliceDetachment);
        ts.setMarkerSize(this.markerSize);
        ts.setMarkerShape(this.markerShape);
        ts.setGroupAxisXGridLine(this.groupAxisXGridLine);
        ts.setSeriesAxisGridLine(this.seriesAxisGridLine);
        ts.setAxisYGridLine(this.axisYGridLine);
        ts.setAxisY2GridLine(this.axisY2GridLine);
        ts.setYNumberFormat(this.yNumberFormat);
        ts.setY2NumberFormat(this.y2NumberFormat);
        ts.setSeriesNumberFormat(this.seriesNumberFormat);
        ts.setYDivisionMethod(this.yDivisionMethod);
        ts.setY2DivisionMethod(this.y2DivisionMethod);
        ts.setSeriesDivisionMethod(this.seriesDivisionMethod);
        ts.setChartDataPoint(this.chartDataPoint);
        ts.setDataValueNumberFormat(this.dataValueNumberFormat);
        ts.setViewingAngle(this.viewingAngle);
        ts.setLegendLayout(this.legendLayout);
        ts.setTextDefaultOption(this.textDefaultOption);

        // For a deep copy the destination gets a new ByteArray built from the source's getBytes().
        // Otherwise, or when the template is null, the destination gets the same reference or
        // null.
        if (this.template != null && deep){
            ts.setTemplate(new ByteArray(this.template.getBytes()));
        }else{
            ts.setTemplate(this.template);
        }
    }

    /**
     * Called by the XML reader for nested object elements. ClassFactory builds the object from the
     * element's attributes, and the object is stored as text options or template according to the
     * element name. A null object leaves the field unchanged. The created object is returned for
     * every name, including names this class does not store.
     */
    public Object createMember(String name, Attributes atts, XMLSerializationContext context, Map idToLoadedObjectMap, boolean[] objectIsReference)
    {
        Object o = ClassFactory.createObject(atts, context, objectIsReference);
        if (name.equals("TextOptions"))
        {
            if (o != null)
                this.textOptions = (IChartTextOptions)o;
        }
        else if (name.equals("Template"))
        {
            // chart template
            if (o != null)
                this.template = (IByteArray)o;
        }
        return o;
    }

    /**
     * Nothing to finish at an element's end, because readElement and createMember set each field
     * as its element arrives.
     */
    public void endElement(String name, Map idToLoadedObjectMap)
    {
    }

    /**
     * Like the other private getters, this exists for hasContent, which reads the other
     * ChartStyle's fields through it.
     */
    private GridLineType getAxisY2GridLine()
    {
        return this.axisY2GridLine;
    }

    private GridLineType getAxisYGridLine()
    {
        return this.axisYGridLine;
    }

    private BarSize getBarSize()
    {
        return this.barSize;
    }

    /**
     * The only getter here that checks for null: a null color throws IllegalArgumentException.
     * Because hasContent calls it on the other style, a null color there makes the comparison
     * throw rather than return false.
     */
    private ChartColor getChartColor()
    {
        if(this.chartColor == null)
            throw new IllegalArgumentException();
        return this.chartColor;
    }

    private ChartDataPoint getChartDataPoint()
    {
        return this.chartDataPoint;
    }

    private NumberFormat getDataValueNumberFormat()
    {
        return this.dataValueNumberFormat;
    }

    /**
     * A read-only view: it returns null when no text options exist, instead of creating them as
     * getTextOptions does. The title and subtitle getters follow the same rule.
     */
    private String getFootnote()
    {
        if (this.textOptions != null)
            return this.textOptions.getFootnote();

        return null;
    }

    private IFontColor getFootnoteFont()
    {
        if (this.textOptions != null)
            return this.textOptions.getFootnoteFont();

        return null;
    }

    private GridLineType getGroupAxisXGridLine()
    {
        return this.groupAxisXGridLine;
    }

    private boolean isVerticalBar()
    {
        return this.verticalBar;
    }

    private LegendLayout getLegendLayout()
    {
        return this.legendLayout;
    }

    private LegendPosition getLegendPosition()
    {
        return this.legendPosition;
    }

    private MarkerShape getMarkerShape()
    {
        return this.markerShape;
    }

    private MarkerSize getMarkerSize()
    {
        return this.markerSize;
    }

    private PieSize getPieSize()
    {
        return this.pieSize;
    }

    private boolean isSeriesAutoRange()
    {
        return this.seriesAutoRange;
    }

    private boolean isSeriesAutoScale()
    {
        return this.seriesAutoScale;
    }

    private GridLineType getSeriesAxisGridLine()
    {
        return this.seriesAxisGridLine;
    }

    private DivisionMethod getSeriesDivisionMethod()
    {
        return this.seriesDivisionMethod;
    }

    private int getSeriesManualDivision()
    {
        return this.seriesManualDivision;
    }

    private double getSeriesMaxValue()
    {
        return this.seriesMaxValue;
    }

    private double getSeriesMinValue()
    {
        return this.seriesMinValue;
    }

    private NumberFormat getSeriesNumberFormat()
    {
        return this.seriesNumberFormat;
    }

    private boolean isShowLegend()
    {
        return this.showLegend;
    }

    private SliceDetachment getSliceDetachment()
    {
        return this.sliceDetachment;
    }

    /**
     * Same null-returning rule as the footnote getter, so calling it never creates text options.
     */
    private String getSubtitle()
    {
        if (this.textOptions != null)
            return this.textOptions.getSubtitle();

        return null;
    }

    private IFontColor getSubtitleFont()
    {
        if (this.textOptions != null)
            return this.textOptions.getSubtitleFont();

        return null;
    }

    /**
     * Returns the stored subtype as it stands. It matches the type's band only if setType ran
     * after the last direct assignment.
     */
    public int getSubtype()
    {
        return this.subtype;
    }

    /**
     * Hands out the stored reference itself, which hasContent uses to compare templates.
     */
    private IByteArray getTemplate()
    {
        return this.template;
    }

    public boolean getTextDefaultOption()
    {
        return this.textDefaultOption;
    }

    /**
     * The ChartText contains the Title,Subtitle,footnote,Title font,footnote font and Subtitle font.
     */
    public IChartTextOptions getTextOptions()
    {
        // Lazily creates default options, so this never returns null. Calling it can change the
        // object: hasContent calls it on this style, so even a comparison can leave this style
        // holding default text options.
        if (this.textOptions == null)
            this.textOptions = new ChartTextOptions();
        return this.textOptions;
    }

    /**
     * Returns null when no text options exist, like the other private text getters.
     */
    private String getTitle()
    {
        if (this.textOptions != null)
            return this.textOptions.getTitle();

        return null;
    }

    private IFontColor getTitleFont()
    {
        if (this.textOptions != null)
            return this.textOptions.getTitleFont();

        return null;
    }

    /**
     * Returns the chart type
     *
     * @return the chart type
     */
    public ChartStyleType getType()
    {
        // Returns the stored type, which may have come straight from XML through readElement
        // without the subtype adjustment that setType applies.
        return this.chartType;
    }

    private ViewingAngle getViewingAngle()
    {
        return this.viewingAngle;
    }

    private boolean isY2AutoRange()
    {
        return this.y2AutoRange;
    }

    private boolean isY2AutoScale()
    {
        return y2AutoScale;
    }

    private DivisionMethod getY2DivisionMethod()
    {
        return y2DivisionMethod;
    }

    private int getY2ManualDivision()
    {
        return this.y2ManualDivision;
    }

    private double getY2MaxValue()
    {
        return this.y2MaxValue;
    }

    private double getY2MinValue()
    {
        return this.y2MinValue;
    }

    private NumberFormat getY2NumberFormat()
    {
        return this.y2NumberFormat;
    }

    private boolean isYAutoRange()
    {
        return this.yAutoRange;
    }

    private boolean isYAutoScale()
    {
        return this.yAutoScale;
    }

    private DivisionMethod getYDivisionMethod()
    {
        return this.yDivisionMethod;
    }

    private int getYManualDivision()
    {
        return this.yManualDivision;
    }

    private double getYMaxValue()
    {
        return this.yMaxValue;
    }

    private double getYMinValue()
    {
        return this.yMinValue;
    }

    private NumberFormat getYNumberFormat()
    {
        return this.yNumberFormat;
    }

    /**
     * Compares field by field rather than by identity. It returns false for null or a
     * non-IChartStyle, then compares the type and the text options through the interface, handing
     * the text options to CloneUtil.hasContent. Only when other is a ChartStyle are the remaining
     * fields and the template compared. Another IChartStyle implementation with the same type and
     * text options therefore counts as matching.
     */
    public boolean hasContent(Object other)
    {
        if (other == null)
            return false;
        if (!(other instanceof IChartStyle)) 
            return false;
        IChartStyle otherStyle = (IChartStyle)other;
        // required content cannot be diff
        if (this.chartType != otherStyle.getType())
            return false;
        // check textOptions
        if (CloneUtil.hasContent(getTextOptions(), otherStyle.getTextOptions()) == false)
            return false;
        // Everything from here on needs the concrete class, because the private getters are not
        // part of IChartStyle.
        if(other instanceof ChartStyle)
        {
            ChartStyle otherStyle2 = (ChartStyle)other;
            if (this.textDefaultOption != otherStyle2.getTextDefaultOption())
                return false;
            if (this.subtype != otherStyle2.getSubtype())
                return false;
            if (this.showLegend != otherStyle2.isShowLegend())
                return false;
            if (this.verticalBar != otherStyle2.isVerticalBar())
                return false;
            // Doubles are compared with !=, so a NaN bound never matches, even against itself, and
            // 0.0 matches -0.0.
            if (this.yMinValue != otherStyle2.getYMinValue())
                return false;
            if (this.yMaxValue != otherStyle2.getYMaxValue())
                return false;
            if (this.y2MinValue != otherStyle2.getY2MinValue())
                return false;
            if (this.y2MaxValue != otherStyle2.getY2MaxValue())
                return false;
            if (this.seriesMinValue != otherStyle2.getSeriesMinValue())
                return false;
            if (this.seriesMaxValue != otherStyle2.getSeriesMaxValue())
                return false;
            if (this.yAutoRange != otherStyle2.isYAutoRange())
                return false;
            if (this.y2AutoRange != otherStyle2.isY2AutoRange())
                return false;
            if (this.seriesAutoRange != otherStyle2.isSeriesAutoRange())
                return false;
            if (this.yAutoScale != otherStyle2.isYAutoScale())
                return false;
            if (this.y2AutoScale != otherStyle2.isY2AutoScale())
                return false;
            if (this.seriesAutoScale != otherStyle2.isSeriesAutoScale())
                return false;
            if (this.yManualDivision != otherStyle2.getYManualDivision())
                return false;
            if (this.y2ManualDivision != otherStyle2.getY2ManualDivision())
                return false;
            if (this.seriesManualDivision != otherStyle2.getSeriesManualDivision())
                return false;
            // Object fields are compared by reference with != rather than equals, so two distinct
            // instances holding the same value count as different.
            if (this.chartColor != otherStyle2.getChartColor())
                return false;
            if (this.legendPosition != otherStyle2.getLegendPosition())
                return false;
            if (this.barSize != otherStyle2.getBarSize())
                return false;
            if (this.pieSize != otherStyle2.getPieSize())
                return false;
            if (this.sliceDetachment != otherStyle2.getSliceDetachment())
                return false;
            if (this.markerSize != otherStyle2.getMarkerSize())
                return false;
            if (this.markerShape != otherStyle2.getMarkerShape())
                return false;
            if (this.groupAxisXGridLine != otherStyle2.getGroupAxisXGridLine())
                return false;
            if (this.seriesAxisGridLine != otherStyle2.getSeriesAxisGridLine())
                return false;
            if (this.axisYGridLine != otherStyle2.getAxisYGridLine())
                return false;
            if (this.axisY2GridLine != otherStyle2.getAxisY2GridLine())
                return false;
            if (this.yNumberFormat != otherStyle2.getYNumberFormat())
                return false;
            if (this.y2NumberFormat != otherStyle2.getY2NumberFormat())
                return false;
            if (this.seriesNumberFormat != otherStyle2.getSeriesNumberFormat())
                return false;
            if (this.yDivisionMethod != otherStyle2.getYDivisionMethod())
                return false;
            if (this.y2DivisionMethod != otherStyle2.getY2DivisionMethod())
                return false;
            if (this.seriesDivisionMethod != otherStyle2.getSeriesDivisionMethod())
                return false;
            if (this.chartDataPoint != otherStyle2.getChartDataPoint())
                return false;
            if (this.dataValueNumberFormat != otherStyle2.getDataValueNumberFormat())
                return false;
            if (this.viewingAngle != otherStyle2.getViewingAngle())
                return false;
            if (this.legendLayout != otherStyle2.getLegendLayout())
                return false;
            // Templates match when both are null, or when both are present and their toString
            // results are equal. If exactly one is null the styles differ. For example, null
            // against a present template returns false through the else branch.
            IByteArray otherTemplate = ((ChartStyle)other).getTemplate();
            if(this.template != null && otherTemplate != null)
            {
                if(!this.template.toString().equals(otherTemplate.toString()))
                    return false;
            }
            else if(this.template != null || otherTemplate != null)
                return false;
        }
        // Reached only after every check has passed; for a non-ChartStyle IChartStyle that means
        // the type and text options alone.
        return true;
    }

    /**
     * The eleven helpers from here on are inclusive range checks that setType uses to decide
     * whether the current subtype already fits the new type. For this one, 50 and 53 pass and 54
     * fails.
     */
    private boolean isSubtype50To53(int value)
    {
        return 50 <= value && value <= 53;
    }

    private boolean isSubtype60To62(int value)
    {
        return 60 <= value && value <= 62;
    }

    private boolean isSubtype20To25(int value)
    {
        return 20 <= value && value <= 25;
    }

    /**
     * The lower bound matters here because the subtype can be negative when read from XML; -1
     * fails and is replaced by 0 in setType.
     */
    private boolean isSubtype0To5(int value)
    {
        return 0 <= value && value <= 5;
    }

    private boolean isSubtype90To91(int value)
    {
        return 90 <= value && value <= 91;
    }

    private boolean isSubtype40To42(int value)
    {
        return 40 <= value && value <= 42;
    }

    private boolean isSubtype10To13(int value)
    {
        return 10 <= value && value <= 13;
    }

    private boolean isSubtype30To33(int value)
    {
        return 30 <= value && value <= 33;
    }

    private boolean isSubtype80To82(int value)
    {
        return 80 <= value && value <= 82;
    }

    private boolean isSubtype100To101(int value)
    {
        return 100 <= value && value <= 101;
    }

    private boolean isSubtype70To73(int value)
    {
        return 70 <= value && value <= 73;
    }

    /**
     * Maps one simple XML element to its field by exact, case-sensitive name; names not listed are
     * ignored. Fields are assigned directly, skipping setType and the setters, so a loaded subtype
     * is not adjusted, a loaded template is not cleared, and whatever the from_string and
     * XMLConverter calls return is stored unchecked.
     */
    public void readElement(String name, String xmlValue, Attributes atts, Map idToLoadedObjectMap)
    {
        // Type and Subtype are read as independent values, so their order in the XML does not
        // affect the result; nothing reacts to a type change during load.
        if (name.equals("Type"))
            this.chartType = ChartStyleType.from_string(xmlValue);
        else if (name.equals("Subtype"))
            this.subtype = XMLConverter.getInt(xmlValue);
        else if (name.equals("ChartColor"))
            this.chartColor = ChartColor.from_string(xmlValue);
        else if (name.equals("ShowLegend"))
            this.showLegend = XMLConverter.getBooleanValue(xmlValue);
        else if (name.equals("LegendPosition"))
            this.legendPosition = LegendPosition.from_string(xmlValue);
        else if (name.equals("IsVerticalBar"))
            this.verticalBar = XMLConverter.getBooleanValue(xmlValue);
        else if (name.equals("BarSize"))
            this.barSize = BarSize.from_string(xmlValue);
        else if (name.equals("PieSize"))
            this.pieSize = PieSize.from_string(xmlValue);
        else if (name.equals("SliceDetachment"))
            this.sliceDetachment = SliceDetachment.from_string(xmlValue);
        else if (name.equals("MarkerSize"))
            this.markerSize = MarkerSize.from_string(xmlValue);
        else if (name.equals("MarkerShape"))
            this.markerShape = MarkerShape.from_string(xmlValue);
        else if (name.equals("GroupAxisXGridLine"))
            this.groupAxisXGridLine = GridLineType.from_string(xmlValue);
        else if (name.equals("SeriesAxisGridLine"))
            this.seriesAxisGridLine = GridLineType.from_string(xmlValue);
        else if (name.equals("AxisYGridLine"))
            this.axisYGridLine = GridLineType.from_string(xmlValue);
        else if (name.equals("AxisY2GridLine"))
            this.axisY2GridLine = GridLineType.from_string(xmlValue);
        else if (name.equals("YMinValue"))
            this.yMinValue = XMLConverter.getDoubleValue(xmlValue);
        else if (name.equals("YMaxValue"))
            this.yMaxValue = XMLConverter.getDoubleValue(xmlValue);
        else if (name.equals("Y2MinValue"))
            this.y2MinValue = XMLConverter.getDoubleValue(xmlValue);
        else if (name.equals("Y2MaxValue"))
            this.y2MaxValue = XMLConverter.getDoubleValue(xmlValue);
        else if (name.equals("SeriesMinValue"))
            this.seriesMinValue = XMLConverter.getDoubleValue(xmlValue);
        else if (name.equals("SeriesMaxValue"))
            this.seriesMaxValue = XMLConverter.getDoubleValue(xmlValue);
        else if (name.equals("YNumberFormat"))
            this.yNumberFormat = NumberFormat.from_string(xmlValue);
        else if (name.equals("Y2NumberFormat"))
            this.y2NumberFormat = NumberFormat.from_string(xmlValue);
        else if (name.equals("SeriesNumberFormat"))
            this.seriesNumberFormat = NumberFormat.from_string(xmlValue);
        else if (name.equals("YAutoRange"))
            this.yAutoRange = XMLConverter.getBooleanValue(xmlValue);
        else if (name.equals("Y2AutoRange"))
            this.y2AutoRange = XMLConverter.getBooleanValue(xmlValue);
        else if (name.equals("SeriesAutoRange"))
            this.seriesAutoRange = XMLConverter.getBooleanValue(xmlValue);
        else if (name.equals("YAutoScale"))
            this.yAutoScale = XMLConverter.getBooleanValue(xmlValue);
        else if (name.equals("Y2AutoScale"))
            this.y2AutoScale = XMLConverter.getBooleanValue(xmlValue);
        else if (name.equals("SeriesAutoScale"))
            this.seriesAutoScale = XMLConverter.getBooleanValue(xmlValue);
        else if (name.equals("YDivisionMethod"))
            this.yDivisionMethod = DivisionMethod.from_string(xmlValue);
        else if (name.equals("Y2DivisionMethod"))
            this.y2DivisionMethod = DivisionMethod.from_string(xmlValue);
        else if (name.equals("SeriesDivisionMethod"))
            this.seriesDivisionMethod = DivisionMethod.from_string(xmlValue);
        else if (name.equals("YManualDivision"))
            this.yManualDivision = XMLConverter.getInt(xmlValue);
        else if (name.equals("Y2ManualDivision"))
            this.y2ManualDivision = XMLConverter.getInt(xmlValue);
        else if (name.equals("SeriesManualDivision"))
            this.seriesManualDivision = XMLConverter.getInt(xmlValue);
        else if (name.equals("ChartDataPoint"))
            this.chartDataPoint = ChartDataPoint.from_string(xmlValue);
        else if (name.equals("DataValueNumberFormat"))
            this.dataValueNumberFormat = NumberFormat.from_string(xmlValue);
        else if (name.equals("ViewingAngle"))
            this.viewingAngle = ViewingAngle.from_string(xmlValue);
        else if (name.equals("LegendLayout"))
            this.legendLayout = LegendLayout.from_string(xmlValue);
        else if (name.equals("TextDefaultOption"))
            this.textDefaultOption = XMLConverter.getBooleanValue(xmlValue);
    }

    /**
     * Top-level form. It wraps the contents in a fixed root element whose header attributes come
     * from this class's name, converted by XMLConverter.getXMLFromClassName.
     */
    public void save(XMLWriter xw, XMLSerializationContext context) throws IOException
    {
        // The root element name must match what the reading side expects for this class; the end
        // element below repeats the same literal.
        xw.writeStartElement("CrystalReports.ChartStyle", XMLSerializationHelper
                .getHeaderAttributes(XMLConverter.getXMLFromClassName(this
                        .getClass().getName())));
        saveContents(xw, context);
        xw.writeEndElement("CrystalReports.ChartStyle");
    }

    /**
     * Nested form, used when the style is written under a caller-chosen element name. The body is
     * the same saveContents output as the top-level form.
     */
    public void save(XMLWriter xw, String name, XMLSerializationContext context) throws IOException
    {
        xw.writeStartObjectElement(name, "2",
                this, context);
        saveContents(xw, context);
        xw.writeEndElement(name);
    }

    /**
     * Writes every field as a child element. The names must match those checked in readElement and
     * createMember, or the value is dropped when loaded. TextOptions and Template go through
     * writeObjectElement and come back through createMember; all other elements are simple values
     * read by readElement. The write order differs from the order of readElement's checks, and
     * reading dispatches only by name.
     */
    public void saveContents(XMLWriter xw, XMLSerializationContext context)
            throws IOException
    {

    xw.writeEnumElement("Type", this.chartType, null);
    xw.writeIntElement("Subtype", this.subtype, null);
    // textOptions may still be null here if getTextOptions was never called. The cast supplies the
    // serializable interface the writer's method takes.
    xw.writeObjectElement((IXMLSerializable)this.textOptions, "TextOptions", context);
    xw.writeEnumElement("ChartColor", this.chartColor, null);
    xw.writeBooleanElement("ShowLegend", this.showLegend, null);
    xw.writeBooleanElement("IsVerticalBar", this.verticalBar, null);
    xw.writeEnumElement("LegendPosition", this.legendPosition, null);
    xw.writeEnumElement("BarSize", this.barSize, null);
    xw.writeEnumElement("PieSize", this.pieSize, null);
    xw.writeEnumElement("SliceDetachment", this.sliceDetachment, null);
    xw.writeEnumElement("MarkerSize", this.markerSize, null);
    xw.writeEnumElement("MarkerShape", this.markerShape, null);
    xw.writeEnumElement("GroupAxisXGridLine", this.groupAxisXGridLine, null);
    xw.writeEnumElement("SeriesAxisGridLine", this.seriesAxisGridLine, null);
    xw.writeEnumElement("AxisYGridLine", this.axisYGridLine, null);
    xw.writeEnumElement("AxisY2GridLine", this.axisY2GridLine, null);
    xw.writeEnumElement("YNumberFormat", this.yNumberFormat, null);
    xw.writeEnumElement("Y2NumberFormat", this.y2NumberFormat, null);
    xw.writeEnumElement("SeriesNumberFormat", this.seriesNumberFormat, null);
    xw.writeEnumElement("YDivisionMethod", this.yDivisionMethod, null);
    xw.writeEnumElement("Y2DivisionMethod", this.y2DivisionMethod, null);
    xw.writeEnumElement("SeriesDivisionMethod", this.seriesDivisionMethod,
            null);
    xw.writeEnumElement("ChartDataPoint", this.chartDataPoint, null);
    xw.writeEnumElement("DataValueNumberFormat", this.dataValueNumberFormat,
            null);
    xw.writeEnumElement("ViewingAngle", this.viewingAngle, null);
    xw.writeEnumElement("LegendLayout", this.legendLayout, null);
    // Bounds are written as doubles and read back with XMLConverter.getDoubleValue, so the two
    // sides must keep the same element names.
    xw.writeDoubleElement("YMinValue", this.yMinValue, null);
    xw.writeDoubleElement("YMaxValue", this.yMaxValue, null);
    xw.writeDoubleElement("Y2MinValue", this.y2MinValue, null);
    xw.writeDoubleElement("Y2MaxValue", this.y2MaxValue, null);
    xw.writeDoubleElement("SeriesMinValue", this.seriesMinValue, null);
    xw.writeDoubleElement("SeriesMaxValue", this.seriesMaxValue, null);
    xw.writeBooleanElement("YAutoRange", this.yAutoRange, null);
    xw.writeBooleanElement("Y2AutoRange", this.y2AutoRange, null);
    xw.writeBooleanElement("SeriesAutoRange", this.seriesAutoRange, null);
    xw.writeBooleanElement("YAutoScale", this.yAutoScale, null);
    xw.writeBooleanElement("Y2AutoScale", this.y2AutoScale, null);
    xw.writeBooleanElement("SeriesAutoScale", this.seriesAutoScale, null);
    xw.writeIntElement("YManualDivision", this.yManualDivision, null);
    xw.writeIntElement("Y2ManualDivision", this.y2ManualDivision, null);
    xw.writeIntElement("SeriesManualDivision", this.seriesManualDivision,
            null);
    // The template is written as a nested object like the text options and may likewise be null,
    // for example right after setType.
    xw.writeObjectElement((IXMLSerializable)this.template, "Template", context);
    xw.writeBooleanElement("TextDefaultOption", this.textDefaultOption, null);
    }

    /**
     * Null falls back to the value-axis default instead of throwing, unlike most setters here;
     * setAxisYGridLine does the same.
     */
    private void setAxisY2GridLine(GridLineType value)
    {
        if(value == null)
            this.axisY2GridLine = GridLineType.defaultForValueAxis;
        else
            this.axisY2GridLine = value;
    }

    private void setAxisYGridLine(GridLineType value)
    {
        if(value == null)
            this.axisYGridLine = GridLineType.defaultForValueAxis;
        else
            this.axisYGridLine = value;
    }

    /**
     * Throws IllegalArgumentException on null, the pattern most object setters here follow, so
     * copyTo fails at the first null field it meets.
     */
    private void setBarSize(BarSize value)
    {
        if(value == null)
            throw new IllegalArgumentException();
        this.barSize = value;
    }

    private void setChartColor(ChartColor value)
    {
        if(value == null)
            throw new IllegalArgumentException();
        this.chartColor = value;
    }

    private void setChartDataPoint(ChartDataPoint value)
    {
        if(value == null)
            throw new IllegalArgumentException();
        this.chartDataPoint = value;
    }

    private void setDataValueNumberFormat(NumberFormat value)
    {
        if(value == null)
            throw new IllegalArgumentException();
        this.dataValueNumberFormat = value;
    }

    /**
     * Unlike the two Y-axis grid-line setters, the group-axis setter rejects null rather than
     * falling back to a default.
     */
    private void setGroupAxisXGridLine(GridLineType value)
    {
        if(value == null)
            throw new IllegalArgumentException();
        this.groupAxisXGridLine = value;
    }

    private void setVerticalBar(boolean isVerticalBar)
    {
        this.verticalBar = isVerticalBar;
    }

    private void setLegendLayout(LegendLayout legendLayout)
    {
        if(legendLayout == null)
            throw new IllegalArgumentException();
        this.legendLayout = legendLayout;
    }

    private void setLegendPosition(LegendPosition value)
    {
        if(value == null)
            throw new IllegalArgumentException();
        this.legendPosition = value;
    }

    private void setMarkerShape(MarkerShape value)
    {
        if(value == null)
            throw new IllegalArgumentException();
        this.markerShape = value;
    }

    private void setMarkerSize(MarkerSize value)
    {
        if(value == null)
            throw new IllegalArgumentException();
        this.markerSize = value;
    }

    private void setPieSize(PieSize value)
    {
        if(value == null)
            throw new IllegalArgumentException();
        this.pieSize = value;
    }

    private void setSeriesAutoRange(boolean seriesAutoRange)
    {
        this.seriesAutoRange = seriesAutoRange;
    }

    private void setSeriesAutoScale(boolean seriesAutoScale)
    {
        this.seriesAutoScale = seriesAutoScale;
    }

    private void setSeriesAxisGridLine(GridLineType value)
    {
        if(value == null)
            throw new IllegalArgumentException();
        this.seriesAxisGridLine = value;
    }

    private void setSeriesDivisionMethod(DivisionMethod value)
    {
        if(value == null)
            throw new IllegalArgumentException();
        this.seriesDivisionMethod = value;
    }

    /**
     * Stored unchecked, so a count of 0 or below is accepted; the other manual-division setters
     * behave the same way.
     */
    private void setSeriesManualDivision(int value)
    {
        this.seriesManualDivision = value;
    }

    private void setSeriesMaxValue(double value)
    {
        this.seriesMaxValue = value;
    }

    private void setSeriesMinValue(double value)
    {
        this.seriesMinValue = value;
    }

    private void setSeriesNumberFormat(NumberFormat seriesNumberFormat)
    {
        if(seriesNumberFormat == null)
            throw new IllegalArgumentException();
        this.seriesNumberFormat = seriesNumberFormat;
    }

    private void setShowLegend(boolean showLegend)
    {
        this.showLegend = showLegend;
    }

    private void setSliceDetachment(SliceDetachment sliceDetachment)
    {
        if(sliceDetachment == null)
            throw new IllegalArgumentException();
        this.sliceDetachment = sliceDetachment;
    }

    /**
     * Stores any int without adjusting it. Only setType enforces the type's band, so calling this
     * after setType can leave the subtype outside that band, which is what copyTo does when it
     * copies a source subtype.
     */
    private void setSubtype(int subtype)
    {
        this.subtype = subtype;
    }

    /**
     * Stores the reference as given; null is allowed and is what setType uses to drop the
     * template.
     */
    private void setTemplate(IByteArray template)
    {
        this.template = template;
    }

    public void setTextDefaultOption(boolean textDefaultOption)
    {
        this.textDefaultOption = textDefaultOption;
    }

    /**
     * Accepts null, after which getTextOptions creates fresh default options on its next call.
     */
    public void setTextOptions(IChartTextOptions textOptions)
    {
        this.textOptions = textOptions;
    }

    /**
     * Rejects null, stores the type, and then pulls the subtype into the band for the type's
     * numeric value if it lies outside it. Last of all it clears the template. For example, value
     * 2 with subtype 3 gives subtype 20, and value 2 with subtype 22 keeps 22. A value with no
     * matching case leaves the subtype unchanged but still clears the template.
     */
    public void setType(ChartStyleType type)
    {
        if (type == null)
            throw new IllegalArgumentException();
        this.chartType = type;
        // The switch is on value(), not on the constant, so the case numbers must equal what
        // ChartStyleType.value() returns for each type.
        switch (this.chartType.value())
        {
            case 1:
                {
                    // Out-of-range subtypes are replaced by the band's lowest member; here subtype
                    // 14 becomes 10, while 10 through 13 are kept.
                    if (!this.isSubtype10To13(this.subtype))
                        this.subtype = 10;
                    break;
                }
            case 2:
                {
                    if (!this.isSubtype20To25(this.subtype))
                        this.subtype = 20;
                    break;
                }
            case 5:
                {
                    if (!this.isSubtype50To53(this.subtype))
                        this.subtype = 50;
                    break;
                }
            case 6:
                {
                    if (!this.isSubtype60To62(this.subtype))
                        this.subtype = 60;
                    break;
                }
            // Band 0 to 5 keeps 0 as its reset value, so a negative or too-large subtype such as 7
            // becomes 0.
            case 0:
                {
                    if (!this.isSubtype0To5(this.subtype))
                        this.subtype = 0;
                    break;
                }
            case 9:
                {
                    if (!this.isSubtype90To91(this.subtype))
                        this.subtype = 90;
                    break;
                }
            case 8:
                {
                    if (!this.isSubtype80To82(this.subtype))
                        this.subtype = 80;
                    break;
                }
            // Two-digit value 10 maps to the three-digit band 100 to 101; subtype 102 becomes 100.
            case 10:
                {
                    if (!this.isSubtype100To101(this.subtype))
                        this.subtype = 100;
                    break;
                }
            case 7:
                {
                    if (!this.isSubtype70To73(this.subtype))
                        this.subtype = 70;
                    break;
                }
            // No range check in this case: the subtype is set to 1000 every time, whatever it held
            // before.
            case 100:
                {
                    this.subtype = 1000;
                    break;
                }
            case 4:
                {
                    if (!this.isSubtype40To42(this.subtype))
                        this.subtype = 40;
                    break;
                }
            case 3:
                {
                    if (!this.isSubtype30To33(this.subtype))
                        this.subtype = 30;
                    break;
                }
        }
        // reset template
        setTemplate((IByteArray)(null));
    }

    /**
     * Rejects null with IllegalArgumentException, like the other enum setters used by copyTo.
     */
    private void setViewingAngle(ViewingAngle viewingAngle)
    {
        if(viewingAngle == null)
            throw new IllegalArgumentException();
        this.viewingAngle = viewingAngle;
    }

    private void setY2AutoRange(boolean y2AutoRange)
    {
        this.y2AutoRange = y2AutoRange;
    }

    private void setY2AutoScale(boolean y2AutoScale)
    {
        this.y2AutoScale = y2AutoScale;
    }

    private void setY2DivisionMethod(DivisionMethod y2DivisionMethod)
    {
        if(y2DivisionMethod == null)
            throw new IllegalArgumentException();
        this.y2DivisionMethod = y2DivisionMethod;
    }

    /**
     * Stored unchecked, like the other manual-division counts.
     */
    private void setY2ManualDivision(int y2ManualDivision)
    {
        this.y2ManualDivision = y2ManualDivision;
    }

    private void setY2MaxValue(double y2MaxValue)
    {
        this.y2MaxValue = y2MaxValue;
    }

    private void setY2MinValue(double y2MinValue)
    {
        this.y2MinValue = y2MinValue;
    }

    private void setY2NumberFormat(NumberFormat y2NumberFormat)
    {
        if(y2NumberFormat == null)
            throw new IllegalArgumentException();
        this.y2NumberFormat = y2NumberFormat;
    }

    private void setYAutoRange(boolean yAutoRange)
    {
        this.yAutoRange = yAutoRange;
    }

    private void setYAutoScale(boolean yAutoScale)
    {
        this.yAutoScale = yAutoScale;
    }

    private void setYDivisionMethod(DivisionMethod yDivisionMethod)
    {
        if(yDivisionMethod == null)
            throw new IllegalArgumentException();
        this.yDivisionMethod = yDivisionMethod;
    }

    private void setYManualDivision(int yManualDivision)
    {
        this.yManualDivision = yManualDivision;
    }

    private void setYMaxValue(double yMaxValue)
    {
        this.yMaxValue = yMaxValue;
    }

    private void setYMinValue(double yMinValue)
    {
        this.yMinValue = yMinValue;
    }

    /**
     * Null becomes the default format instead of an exception, unlike setY2NumberFormat and
     * setSeriesNumberFormat, which throw.
     */
    private void setYNumberFormat(NumberFormat yNumberFormat)
    {
        if(yNumberFormat == null)
            this.yNumberFormat = NumberFormat.defaultFormat;
        else
            this.yNumberFormat = yNumberFormat;
    }

    /**
     * No work at an element's start, because values are taken in readElement and nested objects in
     * createMember.
     */
    public void startElement(String name, Map idToLoadedObjectMap, Attributes atts)
    {
    }

}
