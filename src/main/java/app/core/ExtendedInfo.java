/*
 * Builds a record from another ItemRecord's five fields or from explicit values, both through the
 * ItemRecord constructor.
 */
package app.core;

import java.util.List;

public class ExtendedInfo extends ItemRecord {
	public ExtendedInfo(ItemRecord info) {
		this(info.id, info.value, info.label, info.items, info.label2);
	}

	public ExtendedInfo(String id, String value, String label, List items, String label2) {
		super(id, value, label, items, label2);
	}

	/**
	 * Returns getLabel(), not the raw label2 field.
	 */
	public String getLabel2() {
		return getLabel();
	}
}
