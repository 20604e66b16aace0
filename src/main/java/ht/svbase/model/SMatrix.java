/*
 * Holds a 4x4 float matrix as a 16-element array laid out for android.opengl.Matrix, with
 * factories from float, double or other matrices, a lazily built transpose, multiplication through
 * Matrix.multiplyMM and a cofactor-based inverse. The factories wrap the given array rather than
 * copying it, so the matrix and the caller share storage. Products and inverses come back as new
 * SMatrix objects and leave this one unchanged.
 */
package ht.svbase.model;

import android.opengl.Matrix;

public class SMatrix implements Cloneable {
	private float[] floatArray; // 16float存储的matrix
	/**
	 * Built on the first getTransposeArray call and reused afterwards; null until then.
	 */
	private float[] transposeFloatArray = null;
	public static final float[] UnitMatrix = new float[] { 1.0f, 0, 0, 0, 0,
			1.0f, 0, 0, 0, 0, 1.0f, 0, 0, 0, 0, 1.0f };
	public static final float[] EmptyMatrix =  new float[] { 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	public SMatrix() {
		// Starts as identity; the clone gives each instance its own array, so writes never reach
		// the shared UnitMatrix constant.
		floatArray = UnitMatrix.clone();
	}

	public static SMatrix fromArray(float[] floatArray) {
		SMatrix matrix = new SMatrix();
		// Keeps the caller's array itself, so later writes to that array change this matrix.
		matrix.setArray(floatArray);
		return matrix;
	}

	public static SMatrix fromDoubleArray(double[] doubleArray) {
		// Each double is narrowed to float and the length is kept as given; the other methods read
		// 16 elements.
		float[] floatArray = new float[doubleArray.length];
		for (int i = 0; i < doubleArray.length; i++) {
			floatArray[i] = (float) doubleArray[i];
		}
		return SMatrix.fromArray(floatArray);
	}

	public static SMatrix fromMatrix(SMatrix matrix) {
		// Both matrices end up sharing one array, since fromArray does not copy it.
		return SMatrix.fromArray(matrix.array());
	}

	public float[] array() {
		return floatArray;
	}

	public float[] getTransposeArray() {
		if (transposeFloatArray == null) {
			transposeFloatArray = UnitMatrix.clone();
			for (int i = 0; i < 4; i++) {
				for (int j = 0; j < 4; j++) {
					// Row i of the result takes column i of the source, so element 1 moves to
					// element 4.
					transposeFloatArray[i * 4 + j] = floatArray[j * 4 + i];
				}
			}
		}

		return transposeFloatArray;
	}

	public SMatrix multiMatrix(float[] matrix) {

		SMatrix result = new SMatrix();

		// multiplyMM computes this times the argument, in that order, reading both column-major;
		// the argument must hold at least 16 floats.
		Matrix.multiplyMM(result.floatArray, 0, this.floatArray, 0, matrix, 0);
		return result;
	}

	public SMatrix multiMatrix(SMatrix matrix) {
		return multiMatrix(matrix.array());
	}

	public void setArray(float[] floatArray) {
		this.floatArray = floatArray;
	}

	public SMatrix inverse() {
		float m00_ = this.floatArray[0];// Mat[0][0];
		float m01_ = this.floatArray[1];// Mat[0][1];
		float m02_ = this.floatArray[2];// Mat[0][2];
		float m03_ = this.floatArray[3];// Mat[0][3];
		float m10_ = this.floatArray[4];// Mat[1][0];
		float m11_ = this.floatArray[5];// Mat[1][1];
		float m12_ = this.floatArray[6];// Mat[1][2];
		float m13_ = this.floatArray[7];// Mat[1][3];
		float m20_ = this.floatArray[8];// Mat[2][0];
		float m21_ = this.floatArray[9];// Mat[2][1];
		float m22_ = this.floatArray[10];// Mat[2][2];
		float m23_ = this.floatArray[11];// Mat[2][3];
		float m30_ = this.floatArray[12];// Mat[3][0];
		float m31_ = this.floatArray[13];// Mat[3][1];
		float m32_ = this.floatArray[14];// Mat[3][2];
		float m33_ = this.floatArray[15];// Mat[3][3];

		// Two-by-two minors of the elements at indices 8 to 15, shared by the first two sets of
		// cofactors.
		float v0 = m20_ * m31_ - m21_ * m30_;
		float v1 = m20_ * m32_ - m22_ * m30_;
		float v2 = m20_ * m33_ - m23_ * m30_;
		float v3 = m21_ * m32_ - m22_ * m31_;
		float v4 = m21_ * m33_ - m23_ * m31_;
		float v5 = m22_ * m33_ - m23_ * m32_;

		// Cofactors of elements 0 to 3; after scaling by det_ they are stored at indices 0, 4, 8
		// and 12.
		float i00_ = (v5 * m11_ - v4 * m12_ + v3 * m13_);
		float i10_ = -(v5 * m10_ - v2 * m12_ + v1 * m13_);
		float i20_ = (v4 * m10_ - v2 * m11_ + v0 * m13_);
		float i30_ = -(v3 * m10_ - v1 * m11_ + v0 * m12_);

		// Expands the determinant along elements 0 to 3 and keeps its reciprocal. For
		// diag(2,2,2,1): v5 = 2, i00 = 4 and the other three are 0, so det_ = 1/(4*2) = 1/8 and
		// i00 becomes 0.5, the inverse of 2.
		float det_ = 1 / (i00_ * m00_ + i10_ * m01_ + i20_ * m02_ + i30_ * m03_);

		i00_ *= det_;
		i10_ *= det_;
		i20_ *= det_;
		i30_ *= det_;

		float i01_ = -(v5 * m01_ - v4 * m02_ + v3 * m03_) * det_;
		float i11_ = (v5 * m00_ - v2 * m02_ + v1 * m03_) * det_;
		float i21_ = -(v4 * m00_ - v2 * m01_ + v0 * m03_) * det_;
		float i31_ = (v3 * m00_ - v1 * m01_ + v0 * m02_) * det_;

		// Minors are rebuilt from the elements at indices 4-7 and 12-15 for the third set of
		// cofactors.
		v0 = m10_ * m31_ - m11_ * m30_;
		v1 = m10_ * m32_ - m12_ * m30_;
		v2 = m10_ * m33_ - m13_ * m30_;
		v3 = m11_ * m32_ - m12_ * m31_;
		v4 = m11_ * m33_ - m13_ * m31_;
		v5 = m12_ * m33_ - m13_ * m32_;

		float i02_ = (v5 * m01_ - v4 * m02_ + v3 * m03_) * det_;
		float i12_ = -(v5 * m00_ - v2 * m02_ + v1 * m03_) * det_;
		float i22_ = (v4 * m00_ - v2 * m01_ + v0 * m03_) * det_;
		float i32_ = -(v3 * m00_ - v1 * m01_ + v0 * m02_) * det_;

		// Minors of indices 4-7 and 8-11, written with the operands swapped so the signs of the
		// last set come out right.
		v0 = m21_ * m10_ - m20_ * m11_;
		v1 = m22_ * m10_ - m20_ * m12_;
		v2 = m23_ * m10_ - m20_ * m13_;
		v3 = m22_ * m11_ - m21_ * m12_;
		v4 = m23_ * m11_ - m21_ * m13_;
		v5 = m23_ * m12_ - m22_ * m13_;

		float i03_ = -(v5 * m01_ - v4 * m02_ + v3 * m03_) * det_;
		float i13_ = (v5 * m00_ - v2 * m02_ + v1 * m03_) * det_;
		float i23_ = -(v4 * m00_ - v2 * m01_ + v0 * m03_) * det_;
		float i33_ = (v3 * m00_ - v1 * m01_ + v0 * m02_) * det_;

		// Cofactor i_rc goes to index r*4+c, which gives the adjugate scaled by 1/determinant.
		float tempArry[] = new float[16];
		tempArry[0] = i00_;
		tempArry[1] = i01_;
		tempArry[2] = i02_;
		tempArry[3] = i03_;

		tempArry[4] = i10_;
		tempArry[5] = i11_;
		tempArry[6] = i12_;
		tempArry[7] = i13_;

		tempArry[8] = i20_;
		tempArry[9] = i21_;
		tempArry[10] = i22_;
		tempArry[11] = i23_;

		tempArry[12] = i30_;
		tempArry[13] = i31_;
		tempArry[14] = i32_;
		tempArry[15] = i33_;
		
		return SMatrix.fromArray(tempArry);

	}

}
