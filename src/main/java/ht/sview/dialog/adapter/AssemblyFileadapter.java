/*
 * Narrows a path list to non-file entries and files with the svl extension, then renders rows
 * through the parent FileListAdapter. Row clicks pass the holder's position to a
 * FilesListviewListener, and the row index given to setPos is painted red.
 */
package ht.sview.dialog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import ht.sview.assembly.FilesListviewListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AssemblyFileadapter extends FileListAdapter {

	private FilesListviewListener gFilesListviewListener;

	List<String> gFiles = new ArrayList<String>();

	public static final int VIEW_FILE_TAG = -2000;
	/**
	 * -1 matches no row, so nothing is highlighted until setPos is called.
	 */
	private int pos=-1;
	public AssemblyFileadapter(Context context,List<String> files, boolean isgrid) {
		super(context,files,isgrid);
		gFiles = files;
		ExtFilter = new ArrayList<String>() {
			private static final long serialVersionUID = 5477912499739998876L;
			{
				add("svl");
			}
		};
		
		fileList.clear();
		for (String file : files) {
			File candidate = new File(file);
			// The extension is the lowercased text after the last dot, so "Part.SVL" passes. Paths
			// that are not regular files, including missing ones, are kept unchanged.
			if (candidate.isFile()) {
				String ext = file.substring(file.lastIndexOf(".") + 1).toLowerCase();
				if ((ExtFilter.contains(ext))){
					fileList.add(file);
				}
			} else {
				fileList.add(file);
			}
		}
	}

	public void setListViewItemClickListener(
			FilesListviewListener pFilesListviewListener) {
		this.gFilesListviewListener = pFilesListviewListener;
	}

	
	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		
		View mView = super.getView(position, view, parent);
		mView.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {				
				ViewHolder holder = (ViewHolder) v.getTag(-1000);
				gFilesListviewListener.onFileListViewClick(holder.getPos());
			}
		});
		if(position==pos){
			mView.setBackgroundColor(Color.RED);
		}else{
			mView.setBackgroundColor(Color.TRANSPARENT);
		}
		return mView;
	}



	public void setPos(int position){
		this.pos=position;
	}
}
