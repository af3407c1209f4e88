/*
 * Saves report model objects, a property bag and a viewing request with the project's XML
 * serializer, loads the text back and checks what comes out. The helpers build on each other. xml
 * writes one object to a UTF-8 string, and roundTrip saves, loads, checks the class and saves
 * again to compare the two texts. assertSameContent then compares content through the IClone
 * interface. Further tests cover writing an identical object only once under a save option,
 * documents that load refuses, and a parameter's browse field.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.proxy.remoteagent.FetchReportViewingRequest;
import com.dranetor.sdk.occa.report.data.DBField;
import com.dranetor.sdk.occa.report.data.ParameterField;
import com.dranetor.sdk.occa.report.data.ParameterFieldDiscreteValue;
import com.dranetor.sdk.occa.report.data.Values;
import com.dranetor.sdk.occa.report.definition.ChartStyle;
import com.dranetor.sdk.occa.report.definition.ChartTextOptions;
import com.dranetor.sdk.occa.report.definition.ObjectFormat;
import com.dranetor.sdk.occa.report.lib.IClone;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.reportsource.ReportStateInfo;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Date;

import org.junit.jupiter.api.Test;

/** Model objects written with the project's serializer load back as the same class with the same content. */
class RoundTripTest
{
    /**
     * Writes obj into memory and decodes the bytes as UTF-8. roundTrip calls this twice on one
     * serializer, with a load in between, and reset is called before each save.
     */
    private static String xml(XMLObjectSerializer s, IXMLSerializable obj) throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        s.reset();
        s.save(obj, out);
        return out.toString("UTF-8");
    }

    /**
     * Makes two checks besides returning the loaded object. The class must be exactly the same,
     * since assertSame on Class objects fails for a subclass. Saving the loaded object must also
     * give a text equal character for character to the first save, so a field lost or changed by
     * the load shows up as a text difference.
     */
    private static Object roundTrip(IXMLSerializable obj) throws Exception
    {
        XMLObjectSerializer s = new XMLObjectSerializer();
        String text = xml(s, obj);
        // Loads from the same text, encoded again as UTF-8, so the bytes read match the bytes
        // written.
        Object back = s.load(new ByteArrayInputStream(text.getBytes("UTF-8")));
        assertSame(obj.getClass(), back.getClass());
        assertEquals(text, xml(s, (IXMLSerializable)back), "saving the loaded object gives the same document");
        return back;
    }

    /**
     * Takes IClone for hasContent and casts to IXMLSerializable for the round trip, so the
     * argument must implement both interfaces or the cast throws ClassCastException.
     */
    private static void assertSameContent(IClone obj) throws Exception
    {
        Object back = roundTrip((IXMLSerializable)obj);
        // Compares the original with the loaded copy by content, not by identity.
        assertTrue(obj.hasContent(back));
    }

    @Test
    void modelObjectsRoundTrip() throws Exception
    {
        // The empty report name and a value holding ampersand, angle brackets, a carriage return
        // and a line feed check escaping and whitespace. The second value is an Integer, so a
        // non-string value must come back as well.
        ParameterField field = new ParameterField();
        field.setName("Region");
        field.setReportName("");
        Values values = new Values();
        ParameterFieldDiscreteValue v = new ParameterFieldDiscreteValue();
        v.setValue("North & <South>\r\n");
        values.add(v);
        ParameterFieldDiscreteValue n = new ParameterFieldDiscreteValue();
        n.setValue(Integer.valueOf(42));
        values.add(n);
        field.setCurrentValues(values);
        assertSameContent(field);

        // Turning the default text option off and adding a titled text options object gives the
        // chart style a non-default flag and a nested object to carry.
        ChartStyle chart = new ChartStyle();
        chart.setTextDefaultOption(false);
        ChartTextOptions text = new ChartTextOptions();
        text.setTitle("Sales");
        chart.setTextOptions(text);
        assertSameContent(chart);

        ReportStateInfo state = new ReportStateInfo();
        state.setSelectionFormula("{T.A} > 1");
        state.setClientSupportsCaching(true);
        assertSameContent(state);

        // This request is checked through its getters after the round trip, not by hasContent.
        FetchReportViewingRequest request = new FetchReportViewingRequest();
        request.setPageN(3);
        request.setSearchString("find me");
        FetchReportViewingRequest back = (FetchReportViewingRequest)roundTrip(request);
        assertEquals(3, back.getPageN());
        assertEquals("find me", back.getSearchString());
    }

    @Test
    void propertyBagRoundTrips() throws Exception
    {
        // The bag holds a string with a tab, an int, a Double, a boolean, a Date, a nested bag and
        // a chart style, so each kind of value passes through the writer and the reader.
        PropertyBag inner = new PropertyBag();
        inner.putStringValue("Name", "inner");
        PropertyBag bag = new PropertyBag();
        bag.putStringValue("Text", "a\tb");
        bag.putIntValue("Count", 7);
        bag.put("Ratio", Double.valueOf(2.5));
        bag.putBooleanValue("Flag", true);
        bag.put("When", new Date(1234567890000L));
        bag.put("Inner", inner);
        ChartStyle chart = new ChartStyle();
        chart.setTextDefaultOption(false);
        bag.put("Chart", chart);
        PropertyBag back = (PropertyBag)roundTrip(bag);
        assertTrue(bag.hasContent(back));
        assertEquals(7, back.getIntValue("Count"));
        // Checks that the nested chart has the same content after loading, beyond the comparison
        // at the bag level.
        assertTrue(chart.hasContent(back.get("Chart")));
    }

    @Test
    void identicalFormatIsWrittenOnceAndReadBackAsItsOwnObject() throws Exception
    {
        // Two formats equal in content: the second is a clone of the first, stored under a
        // different key as a separate object.
        PropertyBag bag = new PropertyBag();
        ObjectFormat first = new ObjectFormat();
        first.setToolTipText("tip");
        bag.put("First", first);
        bag.put("Second", first.clone(true));
        XMLObjectSerializer s = new XMLObjectSerializer();
        // With identical-object skipping on, the text must contain a content-id reference. The
        // assertion message prints the whole text when that check fails.
        s.getSaveOption().setSkipWritingIdenticalObject(true);
        String text = xml(s, bag);
        assertTrue(text.contains("content-id"), text);
        PropertyBag back = (PropertyBag)s.load(new ByteArrayInputStream(text.getBytes("UTF-8")));
        assertTrue(first.hasContent(back.get("Second")));
        // After loading, the two entries must still be distinct objects even though only one was
        // written in full.
        assertNotSame(back.get("First"), back.get("Second"));
    }

    @Test
    void aDocumentWithADoctypeOrAClassThatIsNoReportTypeLoadsNoObject() throws Exception
    {
        // A saved empty bag is the base text. Putting a DOCTYPE in front of it must make load
        // throw IOException. Replacing the class name with java.util.ArrayList makes load return
        // null instead of an object.
        XMLObjectSerializer s = new XMLObjectSerializer();
        String text = xml(s, new PropertyBag());
        String withDoctype = "<!DOCTYPE PropertyBag []>" + text;
        assertThrows(IOException.class, () -> s.load(new ByteArrayInputStream(withDoctype.getBytes("UTF-8"))));
        String list = text.replace(PropertyBag.class.getName(), "java.util.ArrayList");
        assertNull(s.load(new ByteArrayInputStream(list.getBytes("UTF-8"))));
    }

    @Test
    void parameterKeepsItsBrowseField() throws Exception
    {
        // A DBField with a name and a table alias set becomes the parameter's browse field, which
        // must come back on the loaded parameter with the same content.
        DBField region = new DBField();
        region.setName("REGION");
        region.setTableAlias("Sales");
        ParameterField field = new ParameterField();
        field.setName("Region");
        field.setReportName("");
        field.setBrowseField(region);
        ParameterField back = (ParameterField)roundTrip(field);
        assertTrue(region.hasContent(back.getBrowseField()));
    }
}
