/*
 * Opens a sample model in SView when clicked, for the list entry whose index was last set with
 * setPos.
 */
package ht.sv3d.community.expand;

import android.view.View;

import com.ht.esview.SApplication;

import java.util.ArrayList;
import java.util.Map;

public class TransItemClicker implements View.OnClickListener{
	TransActivity ctx;
	ArrayList<Map<String, Object>> sampleList;
	int pos;
	public TransItemClicker(TransActivity ctx, ArrayList<Map<String, Object>> sampleList) {
		this.ctx = ctx;
		this.sampleList = sampleList;
	}
	
	public void setPos(int pos) {
		this.pos = pos;
	}
	
	@Override
	public void onClick(View v) {
		openModel();
	}
	
	public void openModel() {
		// TODO 判后缀和空的情况
		String folderPath = "" + sampleList.get(pos).get("zippath") ;
		// Strips the extension from zippath and looks for modelfile inside that folder: "a/b.zip"
		// with "m.svl" gives "a/b/m.svl".
		folderPath = folderPath.substring(0,folderPath.lastIndexOf("."));
		String filePath = folderPath + "/" + sampleList.get(pos).get("modelfile");
		SApplication.openSView(ctx, filePath);
	}
	

}
