/*
 * Keeps raw mesh data in flat lists: coordinates as x,y,z triples, normals, vertex indices and
 * normal indices, plus an id, a name, an owning shape and a point-type code. Setters and the list
 * constructor store the caller's lists, and the getters hand back the same lists, so changes on
 * either side are shared. MultiMatrix rewrites the stored points in place through
 * SMath.Point3fMatrix4X4.
 */
package ht.svbase.model;

import ht.svbase.util.SMath;

import java.util.ArrayList;
import java.util.List;

//存储Mesh原始数据
public class SMeshData implements SObject, Cloneable{
	public SMeshData(){
		
	}
	private SShape shape = null;
	private  int id;
	private  String name;
	private  int pointsType;
	/**
	 * Codes for setPointsType; pointsType defaults to 0, the plain triangle code.
	 */
	public static final int PointsType_Triangle = 0;//默认 普通三角形类型
	public static final int PointsType_Triangle_Strip = PointsType_Triangle+1;// 三角形类型
	public static final int PointsType_Triangle_Fan = PointsType_Triangle+2;// 三角形类型
	public static final int PointsType_Index = PointsType_Triangle+3;// 索引类型
	public static final int PointsType_PointAndNomal = PointsType_Triangle+4;// 点和法线类型
	private List<Integer> m_Indexs = new ArrayList<Integer>();
	private List<Integer> m_NormalIndexs = new ArrayList<Integer>();
	private List<Float> m_Normals = new ArrayList<Float>();
	private List<Float> m_Points = new ArrayList<Float>();
	
	/**
	 * Replaces the empty default lists with the given ones; the normal-index list stays empty.
	 */
	public SMeshData(List<Float> _points,List<Float> _normals,List<Integer> _indexs){
		m_Points = _points;
		m_Normals = _normals;
		m_Indexs  = _indexs;
	}
	public @Override int getID() {
		return id;
	}
	
	public @Override String getName() {
		return name;
	}
	
	public @Override Object clone() {
		return null;
	}

	public List<Integer> getIndexs() {
		return m_Indexs;
	}
	
	public List<Integer> getNormalIndexs() {
		return m_NormalIndexs;
	}

	public SShape getShape() {
		return shape;
	}

	public void setNormals(List<Float> _m_Normals) {
		this.m_Normals = _m_Normals;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}
	public List<Float> getNormals() {
		return m_Normals;
	}

	public void setIndexs(List<Integer> _m_Indexs) {
		this.m_Indexs = _m_Indexs;
	}

	public void setNormalIndexs(List<Integer> _m_NormalIndexs) {
		this.m_NormalIndexs = _m_NormalIndexs;
	}

	public void setShape(SShape shape) {
		this.shape = shape;
	}

	public SMeshData(SShape shape) {
		setShape(shape);
	}
	
	public int getPointsType()
	{
		return pointsType;
	}
	public void setPointsType(int value)
	{
		this.pointsType = value;
	}

	public void setPoints(List<Float> _m_Points) {
		this.m_Points = _m_Points;
	}
	
	public  void MultiMatrix(SMatrix matrix){
		MultiMatrix(matrix.array());
	}
	public void MultiMatrix(float[] Matrix){
		// Walks the points three at a time and writes each transformed triple back to the same
		// positions; if the size is not a multiple of three, the last partial triple throws
		// IndexOutOfBoundsException.
		for (int i = 0; i < m_Points.size(); i+=3) {
			float pointArry[] = {m_Points.get(i),m_Points.get(i+1),m_Points.get(i+2)};
			pointArry = SMath.Point3fMatrix4X4(pointArry, Matrix);
			m_Points.set(i, pointArry[0]);
			m_Points.set(i + 1, pointArry[1]);
			m_Points.set(i + 2, pointArry[2]);
		}
	}
	
	public  List<Float> getPoints() {
		return m_Points;
	}
	 public  boolean hasPointsData(){
		return getPoints().size()>0;
	}
}
