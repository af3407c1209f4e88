/*
 * Holds the texts and fonts for a chart's titles, footnote, group, series and data titles, labels
 * and legend, and moves them between objects by copying, comparing and XML. The ten font fields
 * start null, and each font getter fills its field with a default FontColor on first read. copyTo
 * and hasContent go through those getters, so they create defaults on the objects they touch,
 * while saveContents reads the fields directly and creates none. On load, readElement fills the
 * string fields and createMember fills the font fields, using the same tag names that saveContents
 * writes, so a save and load round trip restores what was set.
 */
package com.dranetor.sdk.occa.report.definition;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.XMLSerializationHelper;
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
 * Represents various title properties (main title, sub title, etc.) for a chart.
 */
public class ChartTextOptions implements IChartTextOptions, IClone,
		IXMLSerializable {

	/**
	 * These three start null, unlike the three titles below, which start as empty strings. copyTo,
	 * readElement and saveContents pass them on as they are, so a null survives a copy.
	 */
	private String title = null;
	private String subtitle = null;
	private String footnote = null;

	/**
	 * Null means the font is not yet set. The matching getter replaces null with a default font,
	 * so setting a font back to null brings the default back on the next get.
	 */
	private IFontColor titleFont = null;
	private IFontColor subtitleFont = null;
	private IFontColor footnoteFont = null;

	/**
	 * These start as empty strings rather than null, and saveContents writes them from the fields,
	 * so a fresh object saves them as empty text.
	 */
	private String groupTitle = "";
	private String seriesTitle = "";
	private String dataTitle = "";

	private IFontColor groupTitleFont = null;
	private IFontColor seriesTitleFont = null;
	private IFontColor dataTitleFont = null;
	private IFontColor groupLabelFont = null;
	private IFontColor dataLabelFont = null;
	private IFontColor seriesLabelFont = null;

	private IFontColor legendFont = null;

	/**
	 * Makes a deep copy of another IChartTextOptions. The argument must also implement IClone or
	 * the cast throws ClassCastException, and a null argument makes the call throw
	 * NullPointerException.
	 */
	public ChartTextOptions(IChartTextOptions other) {
		((IClone) other).copyTo(this, true);
	}

	public ChartTextOptions() {
	}

	/**
	 * Builds an empty instance and lets copyTo fill it, so clone and copyTo follow one copy rule.
	 */
	public Object clone(boolean deep) {
		ChartTextOptions obj = new ChartTextOptions();
		this.copyTo(obj, deep);

		return obj;
	}

	/**
	 * Rejects a null target with NullPointerException and a non-IChartTextOptions target with
	 * ClassCastException before anything is written, so a rejected call leaves the target
	 * untouched.
	 */
	public void copyTo(Object p_other, boolean p_deep) {
		if (p_other == null) {
			throw new NullPointerException();
		}
		if (!(p_other instanceof IChartTextOptions)) {
			throw new ClassCastException();
		}
		IChartTextOptions other = (IChartTextOptions) p_other;

		// Strings are handed over as references; Java strings are immutable, so deep and shallow
		// copies behave the same for them.
		other.setTitle(title);
		other.setSubtitle(subtitle);
		other.setFootnote(footnote);

		other.setGroupTitle(groupTitle);
		other.setSeriesTitle(seriesTitle);
		other.setDataTitle(dataTitle);

		// Both branches read fonts through the getters, so any font still null on this source
		// object is set to its default here first. The deep branch needs every font to implement
		// IClone, including one passed in through a setter, or the cast throws.
		if (p_deep) {
			other.setTitleFont((IFontColor) ((IClone)this.getTitleFont()).clone(p_deep));
			other.setSubtitleFont((IFontColor)((IClone)this.getSubtitleFont()).clone(p_deep));
			other.setFootnoteFont((IFontColor)((IClone)this.getFootnoteFont()).clone(p_deep));

			other.setGroupTitleFont((IFontColor)((IClone)this.getGroupTitleFont()).clone(p_deep));
			other.setSeriesTitleFont((IFontColor)((IClone)this.getSeriesTitleFont()).clone(p_deep));
			other.setSeriesLabelFont((IFontColor)((IClone)this.getSeriesLabelFont()).clone(p_deep));
			other.setDataTitleFont((IFontColor)((IClone)this.getDataTitleFont()).clone(p_deep));

			other.setGroupLabelFont((IFontColor)((IClone)this.getGroupLabelFont()).clone(p_deep));
			other.setDataLabelFont((IFontColor)((IClone)this.getDataLabelFont()).clone(p_deep));
			other.setLegendFont((IFontColor)((IClone)this.getLegendFont()).clone(p_deep));
		} else {
			other.setTitleFont(getTitleFont());
			other.setSubtitleFont(getSubtitleFont());
			other.setFootnoteFont(getFootnoteFont());
			other.setGroupTitleFont(getGroupTitleFont());
			other.setSeriesTitleFont(getSeriesTitleFont());
			other.setDataTitleFont(getDataTitleFont());
			other.setGroupLabelFont(getGroupLabelFont());
			other.setDataLabelFont(getDataLabelFont());
			other.setSeriesLabelFont(getSeriesLabelFont());
			other.setLegendFont(getLegendFont());
		}
	}

	/**
	 * ClassFactory builds the child object from the element attributes before the tag is checked,
	 * so an element with an unknown tag is still created and returned, just not stored. A null
	 * result leaves the field as it was, which for a fresh object means the getter default applies
	 * later.
	 */
	public Object createMember(String p_tag, Attributes p_attrs,
			XMLSerializationContext p_ctx, Map p_userData, boolean[] p_retFlags) {
		Object object = ClassFactory.createObject(p_attrs, p_ctx, p_retFlags); 
		if (p_tag.equals("TitleFont")) {   
			if (object != null) this.titleFont = (IFontColor)object;
		} else if (p_tag.equals("SubtitleFont")) {
			if (object != null) this.subtitleFont = (IFontColor)object;
		} else if (p_tag.equals("FootnoteFont")) {
			if (object != null) this.footnoteFont = (IFontColor)object;
		} else if (p_tag.equals("GroupTitleFont")) {
			if (object != null) this.groupTitleFont = (IFontColor)object;
		} else if (p_tag.equals("SeriesTitleFont")) {
			if (object != null) this.seriesTitleFont = (IFontColor)object;
		} else if (p_tag.equals("DataTitleFont")) {
			if (object != null) this.dataTitleFont = (IFontColor)object;
		} else if (p_tag.equals("LegendFont")) {
			if (object != null) this.legendFont = (IFontColor)object;
		} else if (p_tag.equals("GroupLabelFont")) {
			if (object != null) this.groupLabelFont = (IFontColor)object;
		} else if (p_tag.equals("DataLabelFont")) {
			if (object != null) this.dataLabelFont = (IFontColor)object;
		} else if (p_tag.equals("SeriesLabelFont")) {
			if (object != null) this.seriesLabelFont = (IFontColor)object;
		}

		return object;
	}

	/**
	 * Nothing is done at element end, because readElement and createMember already stored every
	 * value.
	 */
	public void endElement(String p_tag, Map p_userData) {
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getFootnote()
	 */
	public String getFootnote() {
		return this.footnote;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getFootnoteFont()
	 */
	public IFontColor getFootnoteFont() {
        // Default footnote font: bold and italic, 8 points, weight 700. It is created once and
        // kept in the field, so later calls return the same object.
        if (this.footnoteFont == null) {
            this.footnoteFont = new FontColor();
            IFont font = this.footnoteFont.getIFont();
            font.setBold(true);
            font.setItalic(true);
            font.setSize((float) 8.0); //pts
            font.setWeight(700);
        }
        return this.footnoteFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getSubtitle()
	 */
	public String getSubtitle() {
		return this.subtitle;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getSubtitleFont()
	 */
	public IFontColor getSubtitleFont() {
        // The default subtitle font sets only the size, 10 points; every other property is
        // whatever a new FontColor starts with.
        if (this.subtitleFont == null) {
            this.subtitleFont = new FontColor();
            IFont font = this.subtitleFont.getIFont();
            font.setSize((float) 10.0); //pts
        }
        return this.subtitleFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getTitle()
	 */
	public String getTitle() {
		return this.title;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getTitleFont()
	 */
	public IFontColor getTitleFont() {
        // Default title font: bold, 14 points, weight 700.
        if (this.titleFont == null) {
            this.titleFont = new FontColor();
            IFont font = this.titleFont.getIFont();
            font.setBold(true);
            font.setSize((float) 14.0); //pts
            font.setWeight(700);
        }
        return this.titleFont;
	}

	/**
	 * Despite its name, this is an equality test. It walks all sixteen string and font pairs,
	 * returns false at the first difference, and returns true only if every pair matches. Fonts
	 * are read through the getters on both sides, so an unset font on either side is compared as
	 * its default, and the comparison itself creates those defaults.
	 */
	public boolean hasContent(Object p_other) {
		if (p_other == null) {
			return false;
		}
		// A null or non-IChartTextOptions argument counts as different and does not throw, unlike
		// in copyTo.
		if (!(p_other instanceof IChartTextOptions)) {
			return false;
		}
		IChartTextOptions other = (IChartTextOptions) p_other;
		if (!CloneUtil.equalStrings(this.title, other.getTitle())) {
			return false;
		}
		if (!CloneUtil.equalStrings(this.subtitle, other.getSubtitle())) {
			return false;
		}
		if (!CloneUtil.equalStrings(this.footnote, other.getFootnote())) {
			return false;
		}
		if (!CloneUtil.hasContent(this.getTitleFont(), other.getTitleFont())) {
			return false;
		}
		if (!CloneUtil.hasContent(this.getSubtitleFont(), other.getSubtitleFont())) {
			return false;
		}
		if (!CloneUtil.hasContent(this.getFootnoteFont(), other.getFootnoteFont())) {
			return false;
		}
		if (!CloneUtil.equalStrings(this.seriesTitle, other.getSeriesTitle())) {
			return false;
		}
		if (!CloneUtil.equalStrings(this.groupTitle, other.getGroupTitle())) {
			return false;
		}
		if (!CloneUtil.equalStrings(this.dataTitle, other.getDataTitle())) {
			return false;
		}

		if (!CloneUtil.hasContent(this.getGroupTitleFont(), other.getGroupTitleFont())) {
			return false;
		}
		if (!CloneUtil.hasContent(this.getSeriesTitleFont(), other.getSeriesTitleFont())) {
			return false;
		}
		if (!CloneUtil.hasContent(this.getDataTitleFont(), other.getDataTitleFont())) {
			return false;
		}
		if (!CloneUtil.hasContent(this.getLegendFont(), other.getLegendFont())) {
			return false;
		}
		if (!CloneUtil.hasContent(this.getGroupLabelFont(), other.getGroupLabelFont())) {
			return false;
		}
		if (!CloneUtil.hasContent(this.getDataLabelFont(), other.getDataLabelFont())) {
			return false;
		}
		if (!CloneUtil.hasContent(this.getSeriesLabelFont(), other.getSeriesLabelFont())) {
			return false;
		}

		return true;
	}

	/**
	 * Receives the character data of simple text elements. The tag names match those written by
	 * saveContents, and unknown tags are ignored.
	 */
	public void readElement(String p_tag, String p_chardata, Attributes p_attrs, Map p_userData) {
		if (p_tag.equals("Title")) { 
			this.title = p_chardata;
		} else if (p_tag.equals("Subtitle")) {
			this.subtitle = p_chardata;
		} else if (p_tag.equals("Footnote")) { 
			this.footnote = p_chardata;
		} else if (p_tag.equals("SeriesTitle")) { 
			this.seriesTitle = p_chardata;
		} else if (p_tag.equals("GroupTitle")) { 
			this.groupTitle = p_chardata;
		} else if (p_tag.equals("DataTitle")) { 
			this.dataTitle = p_chardata;
		}
	}

	/**
	 * Writes this object as a top-level element with header attributes built from its class name,
	 * around the same body that the named save writes.
	 */
	public void save(XMLWriter p_w, XMLSerializationContext p_ctx) throws IOException {
		java.util.Properties atts = XMLSerializationHelper.
			getHeaderAttributes(XMLConverter.getXMLFromClassName(this.getClass().getName())); 
		p_w.writeStartElement("CrystalReports.ChartTextOptions", atts); 
		this.saveContents(p_w, p_ctx);
		p_w.writeEndElement("CrystalReports.ChartTextOptions"); 
		return;   
	}

	/**
	 * Writes this object as a named child element of an enclosing object; the fixed "2" is passed
	 * to the writer as given.
	 */
	public void save(XMLWriter p_w, String p_name, XMLSerializationContext p_ctx) throws IOException {
		p_w.writeStartObjectElement(p_name,"2",this,p_ctx);
		this.saveContents(p_w, p_ctx);
		p_w.writeEndElement(p_name);
	}

	/**
	 * The element order is fixed, and every name matches what readElement or createMember accepts.
	 * Fonts are written from the fields rather than the getters, so saving never creates default
	 * fonts: a font that was never read or set is passed to writeObjectElement as null, not as a
	 * default.
	 */
	public void saveContents(XMLWriter p_w, XMLSerializationContext p_ctx) throws IOException {
		p_w.writeTextElement("Title", this.getTitle(), null);   
		p_w.writeTextElement("Subtitle", this.getSubtitle(), null);   
		p_w.writeTextElement("Footnote", this.getFootnote(), null); 

		p_w.writeObjectElement((IXMLSerializable)this.titleFont, "TitleFont", p_ctx);
		p_w.writeObjectElement((IXMLSerializable)this.subtitleFont, "SubtitleFont", p_ctx);
		p_w.writeObjectElement((IXMLSerializable)this.footnoteFont, "FootnoteFont", p_ctx);

		p_w.writeTextElement("SeriesTitle", this.seriesTitle, null);   
		p_w.writeTextElement("GroupTitle", this.groupTitle, null);   
		p_w.writeTextElement("DataTitle", this.dataTitle, null); 

		p_w.writeObjectElement((IXMLSerializable)this.groupTitleFont, "GroupTitleFont", p_ctx);
		p_w.writeObjectElement((IXMLSerializable)this.seriesTitleFont, "SeriesTitleFont", p_ctx);
		p_w.writeObjectElement((IXMLSerializable)this.dataTitleFont, "DataTitleFont", p_ctx);
		p_w.writeObjectElement((IXMLSerializable)this.legendFont, "LegendFont", p_ctx);
		p_w.writeObjectElement((IXMLSerializable)this.groupLabelFont, "GroupLabelFont", p_ctx);
		p_w.writeObjectElement((IXMLSerializable)this.dataLabelFont, "DataLabelFont", p_ctx);
		p_w.writeObjectElement((IXMLSerializable)this.seriesLabelFont, "SeriesLabelFont", p_ctx);
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setFootnote(java.lang.String)
	 */
	public void setFootnote(String footnote) {
		this.footnote = footnote;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setFootnoteFont(com.dranetor.sdk.occa.report.definition.IFontColor)
	 */
	public void setFootnoteFont(IFontColor footnoteFont) {
		this.footnoteFont = footnoteFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setSubtitle(java.lang.String)
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setSubtitleFont(com.dranetor.sdk.occa.report.definition.IFontColor)
	 */
	public void setSubtitleFont(IFontColor subtitleFont) {
		this.subtitleFont = subtitleFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setTitle(java.lang.String)
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setTitleFont(com.dranetor.sdk.occa.report.definition.IFontColor)
	 */
	public void setTitleFont(IFontColor titleFont) {
		this.titleFont = titleFont;
	}

	public void startElement(
		String p_tag,
		Map p_userData,
		Attributes p_attrs) {
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getDataLabelFont()
	 */
	public IFontColor getDataLabelFont() {
		// Default data label font: 7 points, size only.
		if (this.dataLabelFont == null) {
			this.dataLabelFont = new FontColor();
			IFont font = this.dataLabelFont.getIFont();
			font.setSize((float) 7);
		}
		return this.dataLabelFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getDataTitleFont()
	 */
	public IFontColor getDataTitleFont() {
		// Default data title font: bold, 8 points, weight 700.
		if (this.dataTitleFont == null) {
			this.dataTitleFont = new FontColor();
			IFont font = this.dataTitleFont.getIFont();
			font.setBold(true);
			font.setSize((float) 8);
			font.setWeight(700);
		}
		return this.dataTitleFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getGroupLabelFont()
	 */
	public IFontColor getGroupLabelFont() {
		// Default group label font: 7 points, size only.
		if (this.groupLabelFont == null) {
			this.groupLabelFont = new FontColor();
			IFont font = this.groupLabelFont.getIFont();
			font.setSize((float) 7);
		}
		return this.groupLabelFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getGroupTitle()
	 */
	public String getGroupTitle() {
		return this.groupTitle;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getGroupTitleFont()
	 */
	public IFontColor getGroupTitleFont() {
		// Default group title font: bold, 8 points, weight 700.
		if (this.groupTitleFont == null) {
			this.groupTitleFont = new FontColor();
			IFont font = this.groupTitleFont.getIFont();
			font.setBold(true);
			font.setSize((float) 8);
			font.setWeight(700);
		}
		return this.groupTitleFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getLegendFont()
	 */
	public IFontColor getLegendFont() {
		// Default legend font: 7 points, size only.
		if (this.legendFont == null) {
			this.legendFont = new FontColor();
			IFont font = this.legendFont.getIFont();
			font.setSize((float) 7);
		}
		return this.legendFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getSeriesTitle()
	 */
	public String getSeriesTitle() {
		return this.seriesTitle;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getSeriesTitleFont()
	 */
	public IFontColor getSeriesTitleFont() {
		// The default series title font is 7 points and not bold, unlike the bold 8-point group
		// and data title fonts.
		if (this.seriesTitleFont == null) {
			this.seriesTitleFont = new FontColor();
			IFont font = this.seriesTitleFont.getIFont();
			font.setSize((float) 7);
		}
		return this.seriesTitleFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getSeriesLabelFont()
	 */
	public IFontColor getSeriesLabelFont() {
		// The default series label font is bold, 8 points, weight 700, unlike the plain 7-point
		// group and data label fonts.
		if (this.seriesLabelFont == null) {
			this.seriesLabelFont= new FontColor();
			IFont font = this.seriesLabelFont.getIFont();
			font.setBold(true);
			font.setSize((float) 8);
			font.setWeight(700);
		}
		return this.seriesLabelFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setDataTitle(java.lang.String)
	 */
	public void setDataTitle(String dataTitle) {
		this.dataTitle = dataTitle;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setDataLabelFont(com.dranetor.sdk.occa.report.definition.IFontColor)
	 */
	public void setDataLabelFont(IFontColor dataLabelFont) {
		this.dataLabelFont = dataLabelFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setDataTitleFont(com.dranetor.sdk.occa.report.definition.IFontColor)
	 */
	public void setDataTitleFont(IFontColor dataTitleFont) {
		this.dataTitleFont = dataTitleFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setSeriesLabelFont(com.dranetor.sdk.occa.report.definition.IFontColor)
	 */
	public void setSeriesLabelFont(IFontColor seriesLabelFont) {
		this.seriesLabelFont = seriesLabelFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setGroupLabelFont(com.dranetor.sdk.occa.report.definition.IFontColor)
	 */
	public void setGroupLabelFont(IFontColor groupLabelFont) {
		this.groupLabelFont = groupLabelFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setGroupTitle(java.lang.String)
	 */
	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setGroupTitleFont(com.dranetor.sdk.occa.report.definition.IFontColor)
	 */
	public void setGroupTitleFont(IFontColor groupTitleFont) {
		this.groupTitleFont = groupTitleFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setSeriesTitleFont(com.dranetor.sdk.occa.report.definition.IFontColor)
	 */
	public void setSeriesTitleFont(IFontColor seriesTitleFont) {
		this.seriesTitleFont = seriesTitleFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setLegendFont(com.dranetor.sdk.occa.report.definition.IFontColor)
	 */
	public void setLegendFont(IFontColor legendFont) {
		this.legendFont = legendFont;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#setSeriesTitle(java.lang.String)
	 */
	public void setSeriesTitle(String seriesTitle) {
		this.seriesTitle = seriesTitle;
	}

	/* (non-Javadoc)
	 * @see com.dranetor.sdk.occa.report.definition.IChartTextOptions#getDataTitle()
	 */
	public String getDataTitle() {
		return this.dataTitle;
	}

}
