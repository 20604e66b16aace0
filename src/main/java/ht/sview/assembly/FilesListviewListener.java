/*
 * Declares one callback, onFileListViewClick, that receives an int position.
 */
package ht.sview.assembly;

public interface FilesListviewListener {
	public void onFileListViewClick(int position);
}
