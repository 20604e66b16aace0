/*
 * One face of a body, with its own edges, mesh data and draw data. Edges added here are linked
 * back to the face. Drawing can fall back to the body's mesh when the face mesh holds no points.
 */
package ht.svbase.model;

import java.util.ArrayList;
import java.util.List;

public class SFace extends SShape {

	private SModel		model	= null;
	private SBody		body	= null;
	private List<SEdge>		mEdges	= new ArrayList<SEdge>();
	private SMeshData	meshData		= new SMeshData(this);
	private SMeshDrawData meshDrawData	= new SMeshDrawData(this);
	

	public void addEdge(SEdge _mEdge) {
		_mEdge.setFace(this);
		mEdges.add(_mEdge);
	}

	/**
	 * Edge copies are re-linked to the copy, while mesh data, draw data and the color object are
	 * shared with this face.
	 */
	public Object clone(SModel model) {
		SFace o = (SFace) super.clone();
		List<SEdge>	_Edges = new ArrayList<SEdge>();
		for(SEdge e:mEdges){
			SEdge ce = (SEdge)e.clone(model);
			ce.setFace(o);
			_Edges.add(ce);
		}
		o.mEdges = _Edges;
		o.meshData = this.meshData;
		o.meshDrawData = meshDrawData;
		o.setColor(this.getColor());
		return o;
	}
	
	public void freeMeshData(){
		meshData = null;
	}

	public SBody getBody() {
		return body;
	}

	public List<SEdge> getEdges() {
		return mEdges;
	}

	public SMeshData getMeshData() {

		return meshData;
	}

	public SMeshDrawData getMeshDrawData() {
		return meshDrawData;
	}

	/**
	 * Reads the model through the owning body, not from the field set by setModel, and returns
	 * null when no body is set.
	 */
	public SModel getModel() {
		SModel ret = null;
		if(this.getBody()!=null){
			ret = this.getBody().getModel();
		}
		return ret;
	}

	public void preDisplayData() {
		// With freed mesh data nothing is prepared, even if the body mesh has points.
		if(null==meshData){
			
		}else if(meshData.hasPointsData()){
			this.meshDrawData.prepareDraw(meshData);	
		}else if(this.getBody().getMeshData().hasPointsData()){
			// the face has no points of its own and draws from the body's mesh
			this.meshDrawData.prepareDraw(meshData, this.getBody().getMeshData(),this.getBody().getMeshDrawData());
		}
	}

	public void setBody(SBody body) {
		this.body = body;
	}

	/**
	 * Passes the model on to every edge of this face as well.
	 */
	public void setCloneModel(SModel model) {
		setModel(model);
		for (SEdge edge : mEdges) {
			edge.setModel(model);
		}
	}

	public void setEdges(List<SEdge> mEdge) {
		this.mEdges = mEdge;
	}

	public void setMeshData(SMeshData meshData) {
		this.meshData = meshData;
	}
	
	public void setMeshDrawData(SMeshDrawData _meshDrawData) {
		this.meshDrawData = _meshDrawData;
		this.meshDrawData.setShape(this);
	}


	public void setModel(SModel model) {
		this.model = model;
	}

}
