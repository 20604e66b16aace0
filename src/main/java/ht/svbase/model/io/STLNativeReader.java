/*
 * Loads an STL model through native calls: getModel builds an SModel holding one body, one face
 * and one empty mesh holder, and native routines then fill them. setCancel also stops native
 * reading for the same view.
 */
package ht.svbase.model.io;

import android.net.Uri;

import ht.svbase.model.SBody;
import ht.svbase.model.SFace;
import ht.svbase.model.SMeshDrawData;
import ht.svbase.model.SModel;
import ht.svbase.natives.ReadNatives;
import ht.svbase.util.FileHelper;
import ht.svbase.views.SView;

public class STLNativeReader extends SReader {
	public STLNativeReader(SView sView) {
		super(sView);
	}

	public STLNativeReader(Uri uri, SView sView) {
		super(uri, sView);
	}
	
	@Override
	public SModel getModel() throws Exception {
		// 读取参数
		int nativeViewID = this.getsView().getNativeViewID();
		String file = FileHelper.getRealPathFromURI(getsView().getContext(), this.getUri());
		
		// 创建实例
		SModel model = new SModel();
		SBody body = new SBody();
		SFace face = new SFace();
		SMeshDrawData meshDrawData = new SMeshDrawData();
		
		// The name is the text after the last slash; a path with no slash keeps the whole string.
		model.setName(file.substring(file.lastIndexOf("/") + 1));
		model.addBody(body);
		body.addFace(face);
		face.setMeshDrawData(meshDrawData);
		
		face.setColor(this.getsView().getParameters().getDefaultFaceColor());//默认颜色
		
		// 读取
		int readState = ReadNatives.readerOpen(file, this.isNativeDisplay(), nativeViewID);
		// readerGetModel runs after readerOpen and fills the model; the state returned by
		// readerOpen is then reported to the view.
		ReadNatives.readerGetModel(-1, model, nativeViewID);//向空的model填充信息
		fireReadState(readState);

		// With native display on, the mesh data stays in native code and meshDrawData is left
		// empty.
		if (! this.isNativeDisplay()) {
			ReadNatives.readerGetMeshData(-1, meshDrawData, nativeViewID);//读取面信息
		}
		
		return model;
	}

	@Override
	public void setCancel(boolean isCancel) {
		// 读取参数
		int nativeViewID = this.getsView().getNativeViewID();
		
		// Listeners receive the cancel event before the native reader is cancelled.
		super.setCancel(isCancel);
		ReadNatives.readerCancel(nativeViewID);
	}

}
