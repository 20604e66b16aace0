/*
 * Builds a 3D model tree from native reader calls and mirrors it into SModel, SBody and SFace
 * objects. getModel opens the file for the view's native ID and fills the root model (ID -1).
 * getSubModel then walks child IDs depth-first, filling each child and its subtree before
 * attaching it to its parent. Unless the native side displays the model, each submodel also gets
 * bodies and faces built from native mesh data. modelArray caches filled models by prototype ID
 * during one getModel call, so a repeated prototype shares its mesh data instead of reading it
 * again.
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

import java.util.HashMap;
import java.util.Map;

public class SVL2NativeReader extends SReader {

	/**
	 * Chooses how mesh data becomes bodies: false gives one body per mesh, true groups face meshes
	 * under the body mesh read before them.
	 */
	boolean isContainFace = false;
	/**
	 * Maps a prototype ID to the model last filled for it, and is used only while one getModel
	 * call walks the tree.
	 */
	Map<Integer, SModel> modelArray = new HashMap<Integer, SModel>();


	public SVL2NativeReader(SView sView) {
		super(sView);
	}

	public SVL2NativeReader(Uri svLink, SView sView) {
		super(svLink, sView);
	}

	@Override
	public SModel getModel() throws Exception {
		int nativeViewID = this.getsView().getNativeViewID();
		String file = FileHelper.getRealPathFromURI(this.getsView().getContext(), getUri());
		
		SModel model = new SModel();
		// Listeners later receive this open state; the reads that follow do not change it.
		int readState = ReadNatives.readerOpen(file, this.isNativeDisplay(), nativeViewID);
		ReadNatives.readerGetModel(-1, model, nativeViewID);
		getSubModel(model, nativeViewID);
		
		this.fireReadState(readState);
		
		// Clearing the cache here keeps mesh data from one file from being reused by a later read
		// with the same prototype IDs.
		modelArray.clear();
		return model;
	}

	@Override
	public void setCancel(boolean isCancel) {
		int nativeViewID = this.getsView().getNativeViewID();
		super.setCancel(isCancel);
		// The native reader is told directly, so a native read in progress can stop and not only
		// the Java tree walk.
		ReadNatives.readerCancel(nativeViewID);
	}
	
	private void getModelInfo(SModel model, int nativeViewID){
		if(isCancel()){
			ReadNatives.readerCancel(nativeViewID);
		}else{
			if(!isContainFace)
				getModelInfoFromBody(model, nativeViewID);
			 else
				getModelInfoFromBodyAndFace(model, nativeViewID);
		}
		
	}
	private void getModelInfoFromBody(SModel model, int nativeViewID){
		// For a prototype seen before, its body and face layout is copied into new objects that
		// point at the same SMeshDrawData, so the geometry is shared and not read again.
		if (modelArray.containsKey(model.getProtoTypeID())) {
			SModel pModel = modelArray.get(model.getProtoTypeID());
			for (SBody body : pModel.getBodies()) {
				SBody newbody  = new SBody();
				model.addBody(newbody);
				for (SFace face : body.getFaces()){
					SFace newface = new SFace();
					newbody.addFace(newface);
					newface.setMeshDrawData(face.getMeshDrawData());
				}
			}
				
		} else {
			for (int meshDataID : model.getMeshDataIDs()) {
				SBody body = new SBody();
				SFace face = new SFace();
				SMeshDrawData meshDrawData = new SMeshDrawData();
				ReadNatives.readerGetMeshData(meshDataID, meshDrawData, nativeViewID);
				face.setBox(meshDrawData.getBox());
				// Color is set only when the mesh carries one; otherwise the face keeps its
				// default.
				if (meshDrawData.getColor() != null) {
					face.setColor(meshDrawData.getColor());
				}
				
				face.setMeshDrawData(meshDrawData);
				model.addBody(body);
				body.addFace(face);
			}
				
				
		}

		// Models with prototype -1 are never cached; any other model becomes, or replaces, the
		// cache entry for its prototype.
		if (model.getProtoTypeID() != -1)
			modelArray.put(model.getProtoTypeID(), model);
	}
	
	private void getModelInfoFromBodyAndFace(SModel model, int nativeViewID){
		if (modelArray.containsKey(model.getProtoTypeID())) {
			SModel pModel = modelArray.get(model.getProtoTypeID());
			for (SBody body : pModel.getBodies()) {
				SBody newbody  = new SBody();
				model.addBody(newbody);
				newbody.setMeshDrawData(body.getMeshDrawData());
				for (SFace face : body.getFaces()){
					SFace newface = new SFace();
					newbody.addFace(newface);
					newface.setMeshDrawData(face.getMeshDrawData());
				}
			}

		} else {
			SBody curbody = null;
			for (int meshDataID : model.getMeshDataIDs()) {
				SMeshDrawData meshDrawData = new SMeshDrawData();
				ReadNatives.readerGetMeshData(meshDataID, meshDrawData, nativeViewID);
				// shape type 1 is a body, 2 is a face of the current body
				if(meshDrawData.getShapeType() == 1){
					SBody body = new SBody();
					model.addBody(body);
					body.setMeshDrawData(meshDrawData);
					curbody = body;
				}else if (meshDrawData.getShapeType() == 2){
					SFace face = new SFace();
					curbody.addFace(face);
					
					if (meshDrawData.getColor() != null) {
						face.setColor(meshDrawData.getColor());
					}
					
					face.setMeshDrawData(meshDrawData);
					meshDrawData.setPointBuffer(curbody.getMeshDrawData().getPointBuffer());
					meshDrawData.setNormalBuffer(curbody.getMeshDrawData().getNormalBuffer());
				}
			}
		}

		if (model.getProtoTypeID() != -1)
			modelArray.put(model.getProtoTypeID(), model);
	}

	private void getSubModel(SModel model, int nativeViewID) {
		for (int modelid : model.getSubModelIDs()) {
			// The flag is checked before each child and the break ends only this level, but each
			// enclosing loop sees the same flag on its next pass and stops as well.
			if(isCancel()){
				ReadNatives.readerCancel(nativeViewID);
				break;
			}
			SModel subModel = new SModel();
			subModel.setID(modelid);
			ReadNatives.readerGetModel(modelid, subModel, nativeViewID);

			// When the native side displays the model, only the tree structure is built here, with
			// no bodies or faces.
			if (!isNativeDisplay())
				getModelInfo(subModel, nativeViewID);
			
			getSubModel(subModel, nativeViewID);
			model.addSubModel(subModel);
		}
	}

}
