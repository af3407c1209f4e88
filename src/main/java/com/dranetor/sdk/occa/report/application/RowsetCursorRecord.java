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

/**
 * Read-only view of a wrapped record with the report path inserted as one extra value at
 * reportPathIndex. Every mutator throws UnsupportedOperationException.
 */
public class RowsetCursorRecord extends Record {
	private Record wrappedRecord = new Record();
	private String reportPath = null;
	private boolean hasReportPath = false;
	private int reportPathIndex = -1;

	RowsetCursorRecord() {
	}

	public void add(int i, Object obj) {
		throw new UnsupportedOperationException();	}

	public boolean add(Object obj) {
		throw new UnsupportedOperationException();	}

	public boolean addAll(int i, Collection collection) {
		throw new UnsupportedOperationException();	}

	public void clear() {
		throw new UnsupportedOperationException();	}

	public Object clone() {
		return clone(false);
	}

	public Object clone(boolean flag) {
		RowsetCursorRecord vector = new RowsetCursorRecord();
		copyTo(vector, flag);
		return vector;
	}

	public boolean contains(Object obj) {
		return (wrappedRecord.contains(obj) || (hasReportPath && (obj == null ? reportPath == null : obj.equals(reportPath))));
	}

	public void copyTo(Object obj, boolean flag) {
		if (obj == null)
			throw new NullPointerException();
		if (!(obj instanceof RowsetCursorRecord))
			throw new ClassCastException();

		RowsetCursorRecord vecVector = (RowsetCursorRecord)obj;
		Record copiedRecord = new Record();
		wrappedRecord.copyTo(copiedRecord, flag);
		vecVector.setRecord(copiedRecord);
		// The copy gets both the path and its index, so it splices the path in at the same
		// position.
		if (hasReportPath)
			vecVector.setReportPath(reportPathIndex, reportPath);
	}

	public Object createMember(String s, Attributes attributes,
		XMLSerializationContext xmlserializationcontext, Map map, boolean aflag[]) {

		throw new UnsupportedOperationException();
	}

	public void endElement(String s, Map map) {
	}

	public void ensureCapacity(int i) {
		throw new UnsupportedOperationException();	}

	public boolean equals(Object obj) {
		if(this == obj)
			return true;
		if(obj instanceof RowsetCursorRecord) {
			RowsetCursorRecord vec = (RowsetCursorRecord)obj;

			return (wrappedRecord.equals(vec.wrappedRecord) && (reportPath == null ? vec.reportPath == null : reportPath.equals(vec.reportPath)));
		}
		else
			return false;
	}

	public Object get(int i) {
		// Values before the path index come straight from the wrapped record, and later ones shift
		// down by one. For example, with three wrapped values and the path at index 1, get(1)
		// returns the path and get(3) returns wrapped value 2.
		if (!hasReportPath || (i < reportPathIndex)) {
			return wrappedRecord.get(i);
		}
		else {
			if (i == reportPathIndex) {
				return reportPath;
			}
			else {
				return wrappedRecord.get(i - 1);
			}
		}
	}

	protected int sizeInternal() {
		// Lets the base class see the count that includes the report path.
		return size();
	}

	public Object getValue(int i) {
		if(i >= size())
			throw new IndexOutOfBoundsException();
		return get(i);
	}

	public boolean hasContent(Object obj) {
		return wrappedRecord.hasContent(obj);
	}

	public int hashCode() {
		// Ignores the report path. Records that differ only in path hash alike, which still agrees
		// with equals, since equals requires equal wrapped records.
		return wrappedRecord.hashCode();
	}

	public int indexOf(Object obj) {
		return indexOfFrom(obj, 0);
	}

	private int indexOfFrom(Object obj, int iFrom) {
		int iFound = -1;
		int iCnt = size();
		for(int i = iFrom; i < iCnt; i++)
			if(get(i) == null ? obj == null : get(i).equals(obj)) {
				iFound = i;
				break;
			}

		return iFound;
	}

	public void insertElementAt(Object obj, int i) {
		throw new UnsupportedOperationException();
	}

	public boolean isEmpty() {
		return (wrappedRecord.isEmpty() && !hasReportPath);
	}

	public Iterator iterator() {
		throw new UnsupportedOperationException();
	}

	public int lastIndexOf(Object obj) {
		return lastIndexOfFrom(obj, size() - 1);
	}

	private int lastIndexOfFrom(Object obj, int iFrom) {
		int iFound = -1;
		int iCnt = size();
		// The bounds check stops the scan from leaving 0 to size-1 when the record is empty.
		for(int i = iFrom; i >= 0 && i < iCnt; i--)
			if(get(i) == null ? obj == null : get(i).equals(obj)) {
				iFound = i;
				break;
			}

		return iFound;
	}

	public ListIterator listIterator() {
		throw new UnsupportedOperationException();	}

	public ListIterator listIterator(int index) {
		throw new UnsupportedOperationException();	}

	public void readElement(String s, String s1, Attributes attributes, Map map) {
	}

	public Object remove(int index) {
		throw new UnsupportedOperationException();
	}

	protected void removeRange(int i, int j) {
		throw new UnsupportedOperationException();
	}

	/**
	 * The XML hooks are empty, so this record writes and reads nothing.
	 */
	public void save(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
	}

	public void save(XMLWriter xmlwriter, String s, XMLSerializationContext xmlserializationcontext) throws IOException {
	}

	public void saveContents(XMLWriter xmlwriter, XMLSerializationContext xmlserializationcontext) throws IOException {
	}

	public Object set(int i, Object obj) {
		throw new UnsupportedOperationException();
	}

	public void setRecord(Record vec) {
		wrappedRecord = vec;
	}

	public void setReportPath(int i, String s) {
		reportPath = s;
		// The slot counts even when s is null, so size grows by one either way.
		hasReportPath = true;
		reportPathIndex = i;
	}

	public void setSize(int newSize) {
		throw new UnsupportedOperationException();
	}

	public int size() {
		int i = wrappedRecord.size();
		if (hasReportPath) i++;
		return i;
	}

	public void startElement(String s, Map map, Attributes attributes) {
	}

	public Object[] toArray() {
		throw new UnsupportedOperationException();	}

	public Object[] toArray(Object[] obj) {
		throw new UnsupportedOperationException();	}

	public String toString() {
		StringBuffer stringbuffer = new StringBuffer("[");
		int size = size();
		for(int i = 0; i < size; i++) {
			if(i > 0)
				stringbuffer.append(", ");
			stringbuffer.append(get(i));
		}

		stringbuffer.append("]");
		return stringbuffer.toString();
	}

	public void trimToSize() {
		throw new UnsupportedOperationException();	}

}
