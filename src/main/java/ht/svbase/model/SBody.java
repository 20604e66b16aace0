/*
 * Groups one body's faces, edges and points with a body-level mesh and the draw data built from
 * it. Each add method links the child back to this body before storing it. preDisplayData fills
 * draw data from the body mesh and then from each face, and freeMeshData later drops the mesh
 * objects but keeps the draw data.
 */
package ht.svbase.model;

import java.util.ArrayList;
import java.util.List;

public class SBody extends SShape {

	private SModel		model	= null;
	public int			type	= -1;
	private List<SEdge>	m_Edges	= new ArrayList<SEdge>();
	private List<SFace> m_Faces = new ArrayList<SFace>();
	private List<SPoint> points = new ArrayList<SPoint>();

	private SMeshData			meshData		= new SMeshData(this);
	private SMeshDrawData		meshDrawData	= new SMeshDrawData(this);

	public void addEdge(SEdge _edge) {
		_edge.setBody(this);
		m_Edges.add(_edge);
	}

	public void addEdges(SEdge _Edge) {
		_Edge.setBody(this);
		m_Edges.add(_Edge);
	}

	public void addFace(SFace _face) {
		_face.setBody(this);
		m_Faces.add(_face);
	}

	public void addPoint(SPoint _point) {
		if (_point != null) {
			_point.setBody(this);
			points.add(_point);
		}
	}

	/**
	 * The copy gets new face and edge objects, with the faces re-linked to the copy, but it shares
	 * this body's mesh data, draw data and color object.
	 */
	public Object clone(SModel model) {
		SBody o = (SBody) super.clone();
		o.setModel(model);
		List<SFace> _Faces = new ArrayList<SFace>();
		for (SFace f : m_Faces) {
			SFace _f = (SFace) f.clone(model);
			_f.setBody(o);
			_Faces.add(_f);
		}
		List<SEdge> _Edges = new ArrayList<SEdge>();
		for (SEdge e : m_Edges) {
			_Edges.add((SEdge) e.clone(model));
		}

		o.m_Faces = _Faces;
		o.m_Edges = _Edges;
		o.meshData = meshData;
		o.meshDrawData = this.meshDrawData;
		o.setColor(this.getColor());
		return o;
	}

	/**
	 * Only the mesh fields go null and the draw data stays, so anything already prepared can still
	 * be drawn.
	 */
	public void freeMeshData() {
		meshData = null;
		for (SFace face : m_Faces) {
			face.freeMeshData();
		}
	}

	public List<SEdge> getEdges() {
		return m_Edges;
	}

	public List<SFace> getFaces() {
		return m_Faces;
	}

	public SMeshData getMeshData() {
		return meshData;
	}

	public SMeshDrawData getMeshDrawData() {
		return meshDrawData;
	}

	public void preDisplayData() {
		// A null or point-less body mesh is skipped, yet the faces are still prepared.
		if (null != meshData && meshData.hasPointsData()) {
			this.meshDrawData.prepareDraw(meshData);
		}
		for (SFace face : m_Faces) {
			face.preDisplayData();
		}
	}

	public void setCloneModel(SModel model) {
		setModel(model);
		for (SFace sface : m_Faces) {
			sface.setCloneModel(model);
		}
		for (SEdge edge : m_Edges) {
			edge.setModel(model);
		}
	}

	public void setMeshData(SMeshData _meshDate) {
		this.meshData = _meshDate;
	}

	/**
	 * Also rebinds the draw data to this body, which setMeshData does not do for the mesh.
	 */
	public void setMeshDrawData(SMeshDrawData meshDrawData) {
		this.meshDrawData = meshDrawData;
		this.meshDrawData.setShape(this);
	}

	public List<SPoint> getPoints() {
		return points;
	}

	public void setPoints(List<SPoint> m_Points) {
		this.points = m_Points;
	}

	public void setModel(SModel model) {
		this.model = model;
	}

	public SModel getModel() {
		return model;
	}

}
