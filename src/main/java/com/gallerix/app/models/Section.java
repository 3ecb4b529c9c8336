package com.gallerix.app.models;

import java.util.ArrayList;

/**
 * One section of the application
 * <p>
 * This is a single collection of related pages.
 */
public class Section {
	/** The display name of this section */
	private String name;
	private String title;

	/** The page count used to build the page list when none is given */
	private int itemCount;

	/** true if this section is enabled, false otherwise */
	private boolean enabled;

	/** List of each page ID in this section */
	private ArrayList<String> pages;

	/** true if page lookups of this section return nothing, false otherwise */
	private boolean locked;

	/**
	 * Constructor
	 *
	 * @param name    Display name
	 * @param pages    Array of pages
	 */
	public Section(String name, ArrayList<String> pages) {
		this.name = name;
		this.pages = pages;
		this.locked = false;
	}
	/**
	 * Get the name of this section
	 *
	 * @return Display name
	 */
	public String getName() {
		return name;
	}
	/**
	 * Get the page ID for the indicated index position
	 * @param index    Index position
	 * @return page ID
	 */
	public String getPage(int index) {
		// Returns null when the section is locked, when pages is null, or when index is out of
		// range; the exception is caught, not thrown.
		String pageID;
		try {
			if (locked == false) {
				pageID = pages.get(index);
				return pageID;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
	/**
	 * Get the pages Label for the indicated index position
	 *
	 * @param index    Index position
	 * @return page Label
	 */
	public String getPageLabel(int index) {
		// Same lookup and null rules as getPage.
		String label;
		try {
			if (locked == false) {
				label = pages.get(index);
				return label;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Return the array of pages contained in this section.
	 *
	 * @return Array of page IDs
	 */
	public ArrayList<String> getPages() {
		// The list itself is returned, not a copy, so changes made by the caller change this
		// section.
		if (pages != null) {
			return pages;
		}

		// Built once when no list was given: itemCount 3 yields "1", "2", "3"; itemCount 0 yields
		// an empty list, which is then kept.
		pages = new ArrayList<String>();
		for (int i = 1; i <= itemCount; i++) {
			pages.add(String.valueOf(i));
		}
		return pages;
	}
	/**
	 * Returns the number of pages in this section
	 *
	 * @return Number of pages
	 */
	public int getItemCount() {
		// Builds the same default list as getPages, so pages is never null at the size check
		// below.
		if (pages == null) {
			pages = new ArrayList<String>();
			for (int i = 1; i <= itemCount; i++) {
				pages.add(String .valueOf(i));
			}
		}

		if (pages != null) {
			return pages.size();
		}
		return 0;
	}

	/**
	 * Get the page entry for the indicated index position
	 *
	 * @param index    Index position
	 * @return page entry
	 */
	public String getPageText(int index) {
		// Same lookup and null rules as getPage.
		String content;
		try {
			if (locked == false) {
				content = pages.get(index);
				return content;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Determines if this section is locked
	 * @return true if locked
	 */
	public boolean getLocked() {
		return locked;
	}

	/**
	 * Determines if this section is enabled
	 *
	 * @return true if enabled
	 */
	public boolean getEnabled() {
		return enabled;
	}

	/**
	 * Get the title
	 * @return always null
	 */
	public String getTitle() {
		if(title == null){

		}
		return null;
	}
}
