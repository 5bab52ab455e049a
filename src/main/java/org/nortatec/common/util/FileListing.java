package org.nortatec.common.util;

import java.io.File;
import java.util.Comparator;

/**
 * Listing of the names in a directory, with a selection.
 */
public interface FileListing {

	/**
	 * Select the specified names.
	 * 
	 * @param selNames Array of names to select.
	 */
	void select(String[] selNames);

	/**
	 * Deselect the specified names from the current selection.
	 * 
	 * @param names Array of names to deselect.
	 */
	void deselect(String[] names);

	/**
	 * Clear all the selection.
	 */
	void clearSelection();

	/**
	 * Refresh the listing.
	 */
	void refresh();

	/**
	 * List currently selected names.
	 * 
	 * @return The array of names of the current selection.
	 */
	String[] getSelectedNames();

	/**
	 * List all names of the listing.
	 * 
	 * @return the array of names of the listing.
	 */
	String[] getNames();

	/**
	 * Get the current directory.
	 * 
	 * @return the current directory.
	 */
	File getDirectory();

	/**
	 * Sets the comparator used to sort the names.
	 * 
	 * @param sorter a comparator
	 */
	void sort(Comparator<String> sorter);
}
