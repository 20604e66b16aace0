/*
 * An edge of a face or body, holding an index list and a box array along with links to its body,
 * face and model.
 */
package ht.svbase.model;

import java.util.ArrayList;
import java.util.List;

public class SEdge extends SShape {

	private SBody		body;
	public int			m_indexN;
	private SModel		model	= null;
	public float[]		m_Box	= new float[6];
	public List<Integer>	m_indexList	= new ArrayList<Integer>();
	private SFace		face	= null;

	/**
	 * Gives the copy its own index list, so index changes on one edge do not show in the other.
	 */
	public Object clone(SModel model) {
		SEdge o = (SEdge) super.clone();
		List<Integer>	_indexList = new ArrayList<Integer>();
		for(int i=0;i<m_indexList.size();i++){
			_indexList.add(m_indexList.get(i));
		}
		o.m_indexList = _indexList;
		return o;
	}

	public SBody getBody() {
		return this.body;
	}

	public SFace getFace() {
		return face;
	}

	public void setBody(SBody body) {
		this.body = body;
	}

	public void setFace(SFace face) {
		this.face = face;
	}

	public void setModel(SModel model) {
		this.model = model;
	}

	public SModel getModel() {
		return model;
	}
}
