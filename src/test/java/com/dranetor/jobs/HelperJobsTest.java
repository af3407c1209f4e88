/*
 * Checks the string, clone and property-bag helpers directly, with no server. It covers XML, URI
 * and SQL escaping, and string comparisons that treat nulls, case and carriage returns
 * differently. It also covers SecurityContext group removal and content comparison, and
 * PropertyBag key order, deep and shallow copies and content equality.
 */
package com.dranetor.jobs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranetor.client.helper.CloneUtil;
import com.dranetor.client.helper.InternalPropertyBagHelper;
import com.dranetor.client.helper.SecurityContext;
import com.dranetor.sdk.occa.report.lib.PropertyBag;
import com.dranetor.sdk.occa.report.lib.StringHelper;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The string, clone and property-bag helpers on good input and on the edge cases they check. */
class HelperJobsTest
{
    @Test
    void xmlEscapesRoundTripAndDecodeOneLevel()
    {
        String text = "a<b>&'\"c";
        // Each of the five XML special characters becomes its entity, and unescaping the result
        // gives the text back.
        assertEquals("a&lt;b&gt;&amp;&apos;&quot;c", StringHelper.escXML(text));
        assertEquals(text, StringHelper.unescXML(StringHelper.escXML(text)));
        // Unescaping removes one level only, so &amp;lt; becomes &lt;, not <.
        assertEquals("&lt;", StringHelper.unescXML("&amp;lt;"));
        // Null passes through both methods as null.
        assertNull(StringHelper.escXML(null));
        assertNull(StringHelper.unescXML(null));
        // replace swaps every match, not just the first.
        assertEquals("a+b+c", StringHelper.replace("a-b-c", "-", "+"));
    }

    @Test
    void uriEscapesKeepTheTextAroundThem()
    {
        assertEquals("abc", StringHelper.decodeURI("abc"));
        assertEquals("", StringHelper.decodeURI(""));
        assertEquals("a/b", StringHelper.decodeURI("a%2Fb"));
        assertEquals("x,y*z", StringHelper.decodeURI("x%2Cy%2Az"));
        // A percent sign not followed by two hex digits, or at the end of the text, is kept as it
        // stands.
        assertEquals("%zz!", StringHelper.decodeURI("%zz!"));
        assertEquals("50%", StringHelper.decodeURI("50%"));
        // decodeURIToSQL decodes %25 to a percent sign and then wraps it in brackets, the same
        // form escapeSQL gives.
        assertEquals("a[%]b", StringHelper.decodeURIToSQL("a%25b"));
        // escapeURI and encodeURI, both given ~, together turn a/b into the %2F form.
        assertEquals("a%2Fb", StringHelper.encodeURI(StringHelper.escapeURI("a/b", "~"), "~"));
        // escapeSQL brackets both % and ?.
        assertEquals("50[%] [?]", StringHelper.escapeSQL("50% ?"));
    }

    @Test
    void cloneUtilComparesNullsCaseAndCarriageReturns()
    {
        // Two nulls are equal; one null against text is not, in either order.
        assertTrue(CloneUtil.equalStrings(null, null));
        assertFalse(CloneUtil.equalStrings("a", null));
        assertFalse(CloneUtil.equalStrings(null, "a"));
        assertFalse(CloneUtil.equalStrings("a", "A"));
        assertTrue(CloneUtil.equalStringsIgnoreCase("a", "A"));
        // equalStringsIgnoreCR drops only carriage returns, so line endings may differ while case
        // and other characters still count.
        assertTrue(CloneUtil.equalStringsIgnoreCR("a\r\nb", "a\nb"));
        assertFalse(CloneUtil.equalStringsIgnoreCR("a\r\nb", "a\nc"));
        assertFalse(CloneUtil.equalStringsIgnoreCR("ab", "AB"));
        // hasContent on two nulls is true, but an empty bag against null is false.
        assertTrue(CloneUtil.hasContent(null, null));
        assertFalse(CloneUtil.hasContent(new PropertyBag(), null));
    }

    @Test
    void securityContextGroupsAreRemovedByIdAndCountedBothWays()
    {
        SecurityContext sc = new SecurityContext();
        sc.setUserName("ann");
        sc.setProductLocale(Locale.GERMANY);
        sc.addUserGroup(10);
        sc.addUserGroup(20);
        sc.addUserGroup(30);
        // A deep clone has the same content, including the name, the locale and all three groups.
        SecurityContext copy = (SecurityContext)sc.clone(true);
        assertTrue(sc.hasContent(copy));

        // removeUserGroup takes the group ID 20, not an index, and the later group moves down so
        // that index 1 now holds 30.
        sc.removeUserGroup(20);
        assertEquals(2, sc.getUserGroupCount());
        assertEquals(10, sc.getUserGroup(0));
        assertEquals(30, sc.getUserGroup(1));

        SecurityContext fewer = (SecurityContext)sc.clone(true);
        fewer.removeUserGroup(30);
        // Content comparison fails in both directions when one side has one group fewer.
        assertFalse(sc.hasContent(fewer));
        assertFalse(fewer.hasContent(sc));
    }

    @Test
    void propertyBagHelperSetsRemoteFlagAndReadsBooleans()
    {
        PropertyBag bag = InternalPropertyBagHelper.fromObject("ras://server/report.rpt");
        assertEquals("ras://server/report.rpt", bag.getStringValue(InternalPropertyBagHelper.DOCUMENT_PATH));
        assertTrue(bag.getBooleanValue(InternalPropertyBagHelper.DOCUMENT_IS_REMOTE));
        bag.put(InternalPropertyBagHelper.DOCUMENT_PATH, "RASSDK://c:/r.rpt");
        assertSame(bag, InternalPropertyBagHelper.fromObject(bag));
        assertFalse(bag.getBooleanValue(InternalPropertyBagHelper.DOCUMENT_IS_REMOTE));
        // Null is rejected rather than wrapped.
        assertThrows(IllegalArgumentException.class, () -> InternalPropertyBagHelper.fromObject(null));

        // Yes and 0 map to booleans, but text with a leading space maps to null, so the input is
        // not trimmed.
        assertEquals(Boolean.TRUE, InternalPropertyBagHelper.getBooleanFromString("Yes"));
        assertEquals(Boolean.FALSE, InternalPropertyBagHelper.getBooleanFromString("0"));
        assertNull(InternalPropertyBagHelper.getBooleanFromString(" true"));
        assertEquals("Fields", InternalPropertyBagHelper.FETCHPROMPTVARS_RESULT_FIELDS);
    }

    @Test
    void propertyBagsCloneDeepAndCompareByContent()
    {
        PropertyBag inner = new PropertyBag();
        inner.putIntValue("n", 1);
        PropertyBag bag = new PropertyBag();
        bag.putStringValue("b", "x");
        bag.putStringValue("a", "y");
        bag.put("inner", inner);
        bag.putStringValue("flag", "yes");
        // Property IDs keep insertion order: b comes first, though a sorts before it.
        assertEquals("b", bag.getPropertyIDs().getString(0));
        assertEquals(4, bag.getPropertyIDs().size());
        // getBooleanValue reads the stored string yes as true.
        assertTrue(bag.getBooleanValue("flag"));

        // clone(true) copies nested bags, so changing the copy's inner n leaves the original at 1
        // and breaks content equality; clone(false) shares the inner bag instead.
        PropertyBag deep = (PropertyBag)bag.clone(true);
        assertTrue(bag.hasContent(deep));
        assertNotSame(inner, deep.get("inner"));
        ((PropertyBag)deep.get("inner")).putIntValue("n", 2);
        assertEquals(1, inner.getIntValue("n"));
        assertFalse(bag.hasContent(deep));
        assertSame(inner, ((PropertyBag)bag.clone(false)).get("inner"));

        // The copy constructor gives a bag equal in content. Removing one key makes the two bags
        // differ, and any bag differs from null.
        PropertyBag copy = new PropertyBag(bag);
        assertTrue(copy.hasContent(bag));
        copy.remove("a");
        assertFalse(copy.hasContent(bag));
        assertFalse(bag.hasContent(null));
    }
}
