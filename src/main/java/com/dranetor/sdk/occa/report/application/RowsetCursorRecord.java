/*
 * Presents a wrapped Record plus one optional extra slot holding a report path string as a single
 * read-only list. The get method maps each index around the inserted slot, and size, contains,
 * indexOf, lastIndexOf, getValue and toString all read through it. Methods that add, remove or
 * replace elements, along with iterators, toArray and sizing, throw UnsupportedOperationException,
 * while the XML read and save hooks do nothing. Contents change only through setRecord and
 * setReportPath, which copyTo also uses to build a copy.
 */
package com.dranetor.sdk.occa.report.application;

import com.dranetor.sdk.occa.report.data.Record;
import com.dranetor.xml.serialization.XMLSerializationContext;
import com.dranetor.xml.serialization.XMLWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Map;

import org.xml.sax.Attributes;

public class RowsetCursorRecord extends Record {
	/**
	 * Starts as an empty Record so that size, get and equals work before setRecord is ever called.
	 */
	private Record wrappedRecord = new Record();
	private String reportPath = null;
	/**
	 * Tells "no path slot" apart from "a path slot holding null", since reportPath alone cannot.
	 */
	private boolean hasReportPath = false;
	/**
	 * Only read while hasReportPath is true; it is the list position of the path slot.
	 */
	private int reportPathIndex = -1;

	RowsetCursorRecord() {
	}

	public void add(int index, Object element) {
		throw new UnsupportedOperationException();	}

	public boolean add(Object element) {
		throw new UnsupportedOperationException();	}

	public boolean addAll(int index, Collection collection) {
		throw new UnsupportedOperationException();	}

	public void clear() {
		throw new UnsupportedOperationException();	}

	public Object clone() {
		return clone(false);
	}

	public Object clone(boolean deep) {
		RowsetCursorRecord copy = new RowsetCursorRecord();
		copyTo(copy, deep);
		return copy;
	}

	public boolean contains(Object element) {
		return (wrappedRecord.contains(element) || (hasReportPath && (element == null ? reportPath == null : element.equals(reportPath))));
	}

	/**
	 * The wrapped record is copied into a fresh Record rather than shared, with deep passed
	 * through. The path is copied only when this record has one, so a target that already has a
	 * path keeps it otherwise.
	 */
	public void copyTo(Object target, boolean deep) {
		if (target == null)
			throw new NullPointerException();
		if (!(target instanceof RowsetCursorRecord))
			throw new ClassCastException();

		RowsetCursorRecord targetRecord = (RowsetCursorRecord)target;
		Record copiedRecord = new Record();
		wrappedRecord.copyTo(copiedRecord, deep);
		targetRecord.setRecord(copiedRecord);
		if (hasReportPath)
			targetRecord.setReportPath(reportPathIndex, reportPath);
	}

	public Object createMember(String tag, Attributes attributes,
		XMLSerializationContext ctx, Map userData, boolean isNil[]) {

		throw new UnsupportedOperationException();
	}

	public void endElement(String tag, Map userData) {
	}

	public void ensureCapacity(int minCapacity) {
		throw new UnsupportedOperationException();	}

	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj instanceof RowsetCursorRecord) {
			RowsetCursorRecord other = (RowsetCursorRecord)obj;

			// Compares the path value but not hasReportPath or the slot index; hashCode uses only
			// the wrapped record, which stays consistent because equal objects have equal wrapped
			// records.
			return (wrappedRecord.equals(other.wrappedRecord) && (reportPath == null ? other.reportPath == null : reportPath.equals(other.reportPath)));
		}
		else
			return false;
	}

	public Object get(int index) {
		// With wrapped [a, b, c] and the path at index 1: get(0) is a, get(1) is the path, and
		// get(2) and get(3) are b and c, read from wrapped indexes 1 and 2. No bounds check is
		// done here.
		if (!hasReportPath || (index < reportPathIndex)) {
			return wrappedRecord.get(index);
		}
		else {
			if (index == reportPathIndex) {
				return reportPath;
			}
			else {
				return wrappedRecord.get(index - 1);
			}
		}
	}

	protected int sizeInternal() {
		return size();
	}

	public Object getValue(int index) {
		// Checks against the combined size, because get shifts large indexes down by one before
		// handing them to the wrapped record.
		if(index >= size())
			throw new IndexOutOfBoundsException();
		return get(index);
	}

	public boolean hasContent(Object other) {
		return wrappedRecord.hasContent(other);
	}

	public int hashCode() {
		return wrappedRecord.hashCode();
	}

	public int indexOf(Object element) {
		return indexOfFrom(element, 0);
	}

	private int indexOfFrom(Object element, int iFrom) {
		int iFound = -1;
		int iCnt = size();
		// Scans through get so the path slot is matched like any other element.
		for(int i = iFrom; i < iCnt; i++)
			if(get(i) == null ? element == null : get(i).equals(element)) {
				iFound = i;
				break;
			}

		return iFound;
	}

	public void insertElementAt(Object element, int index) {
		throw new UnsupportedOperationException();
	}

	public boolean isEmpty() {
		return (wrappedRecord.isEmpty() && !hasReportPath);
	}

	public Iterator iterator() {
		throw new UnsupportedOperationException();
	}

	public int lastIndexOf(Object element) {
		return lastIndexOfFrom(element, size() - 1);
	}

	private int lastIndexOfFrom(Object element, int iFrom) {
		int iFound = -1;
		int iCnt = size();
		// Starting at size() - 1 means an empty record gives -1 and the loop never runs; the upper
		// bound also stops a start index past the end.
		for(int i = iFrom; i >= 0 && i < iCnt; i--)
			if(get(i) == null ? element == null : get(i).equals(element)) {
				iFound = i;
				break;
			}

		return iFound;
	}

	public ListIterator listIterator() {
		throw new UnsupportedOperationException();	}

	public ListIterator listIterator(int index) {
		throw new UnsupportedOperationException();	}

	public void readElement(String tag, String value, Attributes attributes, Map userData) {
	}

	public Object remove(int index) {
		throw new UnsupportedOperationException();
	}

	protected void removeRange(int fromIndex, int toIndex) {
		throw new UnsupportedOperationException();
	}

	public void save(XMLWriter writer, XMLSerializationContext ctx) throws IOException {
	}

	public void save(XMLWriter writer, String tag, XMLSerializationContext ctx) throws IOException {
	}

	public void saveContents(XMLWriter writer, XMLSerializationContext ctx) throws IOException {
	}

	public Object set(int index, Object element) {
		throw new UnsupportedOperationException();
	}

	public void setRecord(Record record) {
		wrappedRecord = record;
	}

	/**
	 * The index is not checked against the size, and a second call replaces both the path and its
	 * position rather than adding a slot.
	 */
	public void setReportPath(int index, String path) {
		reportPath = path;
		// The slot counts even when path is null, so size grows by one either way.
		hasReportPath = true;
		reportPathIndex = index;
	}

	public void setSize(int newSize) {
		throw new UnsupportedOperationException();
	}

	public int size() {
		int count = wrappedRecord.size();
		if (hasReportPath) count++;
		return count;
	}

	public void startElement(String tag, Map userData, Attributes attributes) {
	}

	public Object[] toArray() {
		throw new UnsupportedOperationException();	}

	public Object[] toArray(Object[] array) {
		throw new UnsupportedOperationException();	}

	public String toString() {
		// Builds the text through get, so the path appears at its slot, e.g. [a, path, b, c].
		StringBuffer buffer = new StringBuffer("[");
		int size = size();
		for(int i = 0; i < size; i++) {
			if(i > 0)
				buffer.append(", ");
			buffer.append(get(i));
		}

		buffer.append("]");
		return buffer.toString();
	}

	public void trimToSize() {
		throw new UnsupportedOperationException();	}

}
