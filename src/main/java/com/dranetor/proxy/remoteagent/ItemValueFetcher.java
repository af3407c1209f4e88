package com.dranetor.proxy.remoteagent;

import com.dranetor.sdk.occa.report.data.IDirectoryItem;

import java.lang.reflect.Method;

/**
 * Reads named values of a connection directory item: the value of "Name" is what the item's
 * getName() answers. A name the item has no getter for gives null.
 */
public class ItemValueFetcher {

	private IDirectoryItem item = null;

	private String[] names = null;

	public ItemValueFetcher() {
		super();
	}

	public void configure(IDirectoryItem item_, String[] names_) {
		item = item_;
		names = names_;
	}

	/**
	 * One value per configured name, in the same order.
	 */
	public Object[] fetch() {
		Object[] values = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			try {
				Method getter = item.getClass().getMethod("get" + names[i]);
				values[i] = getter.invoke(item);
			} catch (ReflectiveOperationException e) {
				values[i] = null;
			}
		}
		return values;
	}

} // end of class com.dranetor.proxy.remoteagent.ItemValueFetcher
