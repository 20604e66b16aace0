/*
 * Holds the direct NIO buffers that one shape is drawn from with OpenGL: positions, normals and
 * short indices, plus a colour, a bounding box, a dirty flag and VBO offset and size values. The
 * array setters convert their input through the util Buffer helpers. getTriEdgePointBuffer and
 * getTriEdgeIndexBuffer each build, once, line-pair data for the three edges of every triangle
 * from the point or index buffer and then keep it. The buffer getters rewind to position 0 so
 * callers read from the start.
 */
package ht.svbase.model;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

// 存储Mesh绘制数据可用于OpenGL描画
public class SMeshDrawData {
	public static Boolean useArrayStyle=true;
	public SMeshDrawData() {
	}

	public SMeshDrawData(SShape shape) {
		setShape(shape);
	}

	private boolean hasColor = false;

	public boolean isUseIndex() {
		// True only when an index buffer is set and has room for at least one index.
		return (getIndexBuffer() != null) && (getIndexBuffer().capacity() > 0);
	}

	private SShape shape = null;// 属于哪个实体
	private ShortBuffer indexBuffer = null;// 索引数据
	private FloatBuffer pointBuffer = null;// 点数据
	private FloatBuffer normalBuffer = null;// 法线数据
	private int indexNum = 0;
	private int normalNum = 0;
	private float[] color = null;
	private SBox box;// 此Shape的包围盒
	/**
	 * Starts true, so new data counts as needing an update until setMeshDataDirt(false) is called.
	 */
	private Boolean meshDataDirt = true;// 记录SMeshdata是否脏,需要更新

	private ShortBuffer triEdgeIndexBuffer = null;// 三角面边索引数据
	private FloatBuffer triEdgePointBuffer = null;//三角面边点数据

	private int shapeType = 1;
	private int vboOffSet;
	private int vboVertexArraySize;
	private int vboNormalArraySize;
	private int vboTriPointArraySize;
	private int vboIndexArraySize;

	public void prepareDraw(SMeshData meshData) {
		
	}

	public void prepareDraw(SMeshData _meshData, SMeshData _parentMeshData,
			SMeshDrawData _parentDrawData) {
	}

	public SBox getBox() {
		return box;
	}

	public FloatBuffer getTriEdgePointBuffer(){
		if(triEdgePointBuffer==null){	
			if(pointBuffer==null)
				return triEdgePointBuffer;
			// Each triangle of 9 floats becomes 3 edges of 2 points each, which is 18 floats. That
			// is twice the point capacity at 4 bytes a float, so one triangle needs 72 bytes.
			ByteBuffer vbb2 = ByteBuffer.allocateDirect(pointBuffer.capacity() *2*4);
			vbb2.order(ByteOrder.nativeOrder());
			triEdgePointBuffer = vbb2.asFloatBuffer();
			// Absolute get calls leave the position of pointBuffer untouched; integer division
			// drops a trailing partial triangle.
			for(int i=0;i<pointBuffer.capacity()/9;i++){//循环三角面
				int baseIndex = i*9;
				triEdgePointBuffer.put(new float[]{
						//按照挨着点成线看的话，每条线有两个点，取a和b 点即可。
						pointBuffer.get(baseIndex),pointBuffer.get(baseIndex+1),pointBuffer.get(baseIndex+2),		
						pointBuffer.get(baseIndex+3),pointBuffer.get(baseIndex+4),pointBuffer.get(baseIndex+5),		
						pointBuffer.get(baseIndex+3),pointBuffer.get(baseIndex+4),pointBuffer.get(baseIndex+5),
						pointBuffer.get(baseIndex+6),pointBuffer.get(baseIndex+7),pointBuffer.get(baseIndex+8),
						pointBuffer.get(baseIndex+6),pointBuffer.get(baseIndex+7),pointBuffer.get(baseIndex+8),
						pointBuffer.get(baseIndex),pointBuffer.get(baseIndex+1),pointBuffer.get(baseIndex+2),
										
				});
			}
			// Rewinds after the puts so the buffer is read from its first edge.
			triEdgePointBuffer.position(0);
		}
		return triEdgePointBuffer;
	}
	
	public ShortBuffer getTriEdgeIndexBuffer() {
		if (triEdgeIndexBuffer == null) {
			// Needs indexBuffer to be set. Three indices per triangle become six, two per edge, at
			// 2 bytes a short: indices 0,1,2 give 0,1 then 1,2 then 2,0.
			ByteBuffer vbb2 = ByteBuffer.allocateDirect(indexBuffer.capacity() *2*2);
			vbb2.order(ByteOrder.nativeOrder());
			triEdgeIndexBuffer = vbb2.asShortBuffer();
			for(int i=0;i<indexBuffer.capacity()/3;i++){//循环三角面
				int baseIndex = i*3;
				triEdgeIndexBuffer.put(new short[]{
						indexBuffer.get(baseIndex),indexBuffer.get(baseIndex+1),
						indexBuffer.get(baseIndex+1),indexBuffer.get(baseIndex+2),
						indexBuffer.get(baseIndex+2),indexBuffer.get(baseIndex)
				});
			}
			triEdgeIndexBuffer.position(0);
		}
		return triEdgeIndexBuffer;
	}

	public void setTriEdgePointBuffer(FloatBuffer triEdgeBuffer){
		triEdgePointBuffer = triEdgeBuffer;
	}
	public void setBox(SBox box) {
		this.box = box;
	}

	public void setBox(float[] floats) {
		this.box = SBox.fromArray(floats);
	}

	public float[] getColor() {
		return color;
	}

	public FloatBuffer getPointBuffer() {
		if (pointBuffer == null) {
			return null;
		} else {
			// Rewinds the shared buffer on every call, so a caller's earlier read position is
			// lost.
			pointBuffer.position(0);
			return pointBuffer;
		}
	}

	public void setPointBuffer(FloatBuffer pointbBuffer) {
		this.pointBuffer = pointbBuffer;
	}

	public void setColor(float[] color) {
		this.color = color;
	}

	public ShortBuffer getIndexBuffer() {
		return indexBuffer;
	}

	public void setIndexbBuffer(ShortBuffer indexbBuffer) {
		this.indexBuffer = indexbBuffer;
	}

	public Boolean getMeshDataDirt() {
		return meshDataDirt;
	}

	public void setMeshDataDirt(Boolean isDirty) {
		this.meshDataDirt = isDirty;
	}

	public int getIndexNum() {
		// A zero count falls back to the capacity of the index buffer on first use; a nonzero
		// value from setIndexNum is kept.
		if (indexNum == 0) {
			if (indexBuffer != null) {
				indexNum = indexBuffer.capacity();
			}
		}
		return indexNum;
	}

	public void setIndexNum(int indexNum) {
		this.indexNum = indexNum;
	}

	public FloatBuffer getNormalBuffer() {
		if (normalBuffer == null) {
			return null;
		} else {
			normalBuffer.position(0);
			return normalBuffer;
		}
	}

	public void setNormalBuffer(FloatBuffer _normalBuffer) {
		normalBuffer = _normalBuffer;
	}

	public int getNormalNum() {

		// Recomputed from the capacity on every call, so any value passed to setNormalNum is
		// overwritten here.
		if (normalBuffer == null) {
			normalNum = 0;
		} else {
			normalNum = normalBuffer.capacity();
		}
		return normalNum;
	}

	public void setNormalNum(int normalNum) {
		this.normalNum = normalNum;
	}

	/**
	 * 获得VBO数据偏移位置
	 */
	public int getVboOffSet() {
		return vboOffSet;
	}

	public void setVboOffSet(int _vboOffSet) {
		vboOffSet = _vboOffSet;
	}

	/**
	 * 获得VBO中点数据长度
	 */
	public int getVboVertexOffSet() {
		return vboVertexArraySize;
	}

	public void setVboVertexOffSet(int _vboVertexArraySize) {
		vboVertexArraySize = _vboVertexArraySize;
	}

	/**
	 * 获得VBO中法线数据长度
	 */
	public int getVboNormalOffSet() {
		return vboNormalArraySize;
	}

	public void setVboNormalOffSet(int normalArraySize) {
		vboNormalArraySize = normalArraySize;
	}

	/**
	 * 获得VBO中三角面点数据长度
	 */
	public int getVboTriPointOffSet() {
		return vboTriPointArraySize;
	}

	public void setVboTriPointOffSet(int vboTriPointArraySize) {
		this.vboTriPointArraySize = vboTriPointArraySize;
	}

	/**
	 * 获得VBO中面索引数据长度
	 */
	public int getVboIndexOffSet() {
		return vboIndexArraySize;
	}

	public void setVboIndexOffSet(int indexArraySize) {
		vboIndexArraySize = indexArraySize;
	}

	public void setShape(SShape shape) {
		this.shape = shape;

	}

	public SShape getShape() {
		return shape;

	}
	
	/**
	 * 获取/设置本对象的渲染类型。
	 */
	public int getShapeType() {
		return shapeType;
	}
	public void setShapeType(int shapeType) {
		this.shapeType = shapeType;
	}
	
	public void setPointIndex(int[] indexs) {
		this.indexBuffer = ht.svbase.util.Buffer.IntArry2ShortBuffer(indexs);
		// The count is the length of the int array, that is, the number of indices converted to
		// shorts.
		this.indexNum = indexs.length;
	}

	public void setPoints(float[] floats) {
		this.pointBuffer = ht.svbase.util.Buffer.FloatArry2FloatBuffer(floats);

	}

	public void setNormals(float[] normals) {
		this.normalBuffer = ht.svbase.util.Buffer.FloatArry2FloatBuffer(normals);

	}
}
