package app.core;

import java.util.List;

/**
 * Builds from an existing ItemRecord by copying its five fields.
 */
public class ExtendedInfo extends ItemRecord {
	public ExtendedInfo(ItemRecord info) {
		this(info.id, info.title, info.url, info.items, info.label2);
	}

	public ExtendedInfo(String id, String title, String url, List items, String label2) {
		super(id, title, url, items, label2);
	}

	/**
	 * Returns getDisplayLabel(), not the raw label2 field.
	 */
	public String getLabel2() {
		return getDisplayLabel();
	}
}
