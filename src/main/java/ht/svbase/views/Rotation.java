/*
 * Represents rotations as an axis plus an angle in degrees and converts them to and from
 * quaternions, composing, interpolating and applying them to vectors. Each Rotation-level method
 * turns its inputs into quaternions with RotationToQuaternion, works on those quaternions, and
 * converts back with QuaternionToRotation. Angles within DELTA_ROT of zero, and quaternions with w
 * within DELTA_ROT of ±1, are treated as no rotation. The input is then returned as is, or the
 * default axis (0,0,1) with angle 0 is produced. MatrixToQuaternion and QuaternionInverse write
 * into their argument.
 */
package ht.svbase.views;

public class Rotation {
	public static float DELTA_AXIS = (float)0.00001;
	public static float DELTA_ROT = (float)0.00001;
	
	public Vector3			axis = new Vector3(0.0f, 0.0f, 1.0f);
	public float 			angle;
	
	/**
	 * Reads M as 16 floats in row-major order and uses only its upper 3x3. For the identity matrix
	 * the trace is 3, so s=2 and w=1, then s=0.25 gives x=y=z=0.
	 */
	public static void MatrixToQuaternion( Quaternion quat, float M[] )
	{
		// nxt maps each axis to the next one cyclically: 0→1, 1→2, and nxt[2] keeps its default 0.
		int		nxt[] = new int[3]; nxt[0]=1;nxt[1]=2;
		float	q[] = new float[4];
		float	M2[][] = new float[4][4];
		for (int i=0;i<4;i++)
			for (int j=0;j<4;j++) M2[i][j] = M[i*4+j];
		float trace = M2[0][0] + M2[1][1] + M2[2][2];
		if (trace > 0.0)
		{
			float	s = (float)Math.sqrt(trace + 1.0);
	   		quat.w = s / 2.0f;
			s = 0.5f / s;
	    	quat.x = (M2[1][2] - M2[2][1]) * s;
	    	quat.y = (M2[2][0] - M2[0][2]) * s;
	    	quat.z = (M2[0][1] - M2[1][0]) * s;
		} else
		{
			// With a non-positive trace, the largest diagonal entry picks i so that the square
			// root below gets its largest argument.
			int	i = 0;
			if( M2[1][1] > M2[0][0] ) i = 1;
			if( M2[2][2] > M2[i][i] ) i = 2;
			int	j = nxt[i];	
			int k = nxt[j];
			float	s = (float)Math.sqrt( (M2[i][i] - (M2[j][j] + M2[k][k])) + 1.0f );
			q[i] = s * 0.5f;
			// If s is 0, it is left as 0 so the following products become 0 instead of dividing by
			// zero.
			if( s != 0.0f ) s = 0.5f / s;
			q[3] = (M2[j][k] - M2[k][j]) * s;
			q[j] = (M2[i][j] + M2[j][i]) * s;
			q[k] = (M2[i][k] + M2[k][i]) * s;
			quat.x = q[0]; quat.y = q[1]; quat.z = q[2]; quat.w = q[3];
		}
	}
	
	/**
	 * Replaces A with its conjugate divided by its squared length; for a unit quaternion that is
	 * simply the conjugate. Below DELTA_ROT, A is left untouched.
	 */
	public static void QuaternionInverse(Quaternion A)
	{
		float magnitude2 = A.x*A.x + A.y*A.y + A.z*A.z + A.w*A.w;
		if (magnitude2 >= DELTA_ROT) {
			A.x = -A.x/magnitude2;
			A.y = -A.y/magnitude2;
			A.z = -A.z/magnitude2;
			A.w /= magnitude2;
		}
	}
	
	/**
	 * Hamilton product q1·q2, which is not commutative.
	 */
	public static Quaternion QuaternionMultiply(Quaternion q1, Quaternion q2)
	{
		Quaternion Q = new Quaternion();
		Q.x = (q1.w*q2.x)+(q1.x*q2.w)+(q1.y*q2.z)-(q1.z*q2.y);
		Q.y = (q1.w*q2.y)+(q1.y*q2.w)+(q1.z*q2.x)-(q1.x*q2.z);
		Q.z = (q1.w*q2.z)+(q1.z*q2.w)+(q1.x*q2.y)-(q1.y*q2.x);
		Q.w = (q1.w*q2.w)-(q1.x*q2.x)-(q1.y*q2.y)-(q1.z*q2.z);
		return Q;
	}
	
	public static Quaternion QuaternionSlerp(Quaternion from, Quaternion to, float t)
	{
	/***
	*** Spherical Linear intERPolation (Slerp): 
	***	quat1 * sin[(1-t) * u] + quat2 * sin[t * u]
	*** where
	*** 	quat1 and quat2 are the UNIT quaternions to interpolate
	*** 	t is the interpolation parameter
	*** 	u is the angle between two quaternions, cos(u) = quat1 * quat2 (dot product)
	**/
		double        omega, cosom, sinom;
		double 	      scale0, scale1;
		// to1 holds the components of `to`, negated when the dot product is negative so that the
		// blend follows the shorter arc without changing `to`.
		float		to1[] = new float[4];

		/* calc cosine */
		cosom = from.x*to.x + from.y*to.y + from.z*to.z+ from.w*to.w;

		// adjust signs (if necessary)
		if ( cosom <0.0){ cosom = -cosom; to1[0] = -to.x;to1[1] = -to.y; to1[2] = -to.z; to1[3] = -to.w;}
		else { to1[0] = to.x; to1[1] = to.y; to1[2] = to.z; to1[3] = to.w;}

		// calculate coefficients
		if ( (1.0 - cosom) > DELTA_ROT)
		{
			// usual
			omega = Math.acos(cosom);
			// Example: with omega at 90° and t=0.5, both scales are sin(45°)/sin(90°) ≈ 0.7071.
			sinom = Math.sin(omega);
			scale0 = Math.sin((1.0 - t) * omega) / sinom;
			scale1 = Math.sin(t * omega) / sinom;
		} else{ 
			// from & to are very close - use linear interpolation
			scale0 = 1.0f - t;
			scale1 = t;}

		// get result
		Quaternion res = new Quaternion();
		res.x = (float)(from.x * scale0 + to1[0] * scale1);
		res.y = (float)(from.y * scale0 + to1[1] * scale1);
		res.z = (float)(from.z * scale0 + to1[2] * scale1);
		res.w = (float)(from.w * scale0 + to1[3] * scale1);
		
		return res;	
	}
	
	public static Rotation QuaternionToRotation(Quaternion Q)
	{
		Rotation R = new Rotation();
		// w near ±1 means a half-angle near 0 or 180°, which is taken as no rotation.
		if ((Q.w > 1.0f-DELTA_ROT && Q.w < 1.0f+DELTA_ROT) || 
			(Q.w > -1-DELTA_ROT && Q.w < -1+DELTA_ROT)) { R.angle = 0; R.axis.x = 0; 		R.axis.y = 0;	R.axis.z = 1; }
		else
		{
			float halfTheta = (float)Math.acos(Q.w);
			float sinValue = (float)Math.sin(halfTheta);
			if (sinValue <= DELTA_ROT)
			{
				R.angle = 0;R.axis.x = 0;R.axis.y = 0;R.axis.z = 1;
			} else {
				// Example: w=0.7071 gives halfTheta≈0.7854 and angle≈90, and the axis is x,y,z
				// divided by 0.7071.
				R.angle = 2 * halfTheta * 180 / (float)3.14159;
				R.axis.x = Q.x / sinValue;
				R.axis.y = Q.y / sinValue;
				R.axis.z = Q.z / sinValue;
			}
		}
		return R;
	}
	
	public static Vector3 QuaternionToVector(Quaternion Q)
	{
		Vector3 V = new Vector3();
		V.x = Q.x;
		V.y = Q.y;
		V.z = Q.z;
		return V;
	}
	
	public static Rotation RotationMultiply(Rotation R1, Rotation R2)
	{
	    // When either angle is near zero, the other argument object itself is returned, so the
	    // caller may get back an alias of an input.
	    if ((R1.angle > -DELTA_ROT) && (R1.angle < DELTA_ROT)) {R2 = R2;}
	    else if (R2.angle > -DELTA_ROT && R2.angle < DELTA_ROT) {R2 = R1;}
	    else
	    {
			Quaternion Q1 = RotationToQuaternion(R1);
			Quaternion Q2 = RotationToQuaternion(R2);
			// Q2·Q1 applies R1 first and then R2.
			Quaternion Q = QuaternionMultiply(Q2, Q1);
			Rotation R = QuaternionToRotation(Q);
			R2 = R;
		}
		return R2;
	}
	
	public static Rotation RotationSlerp(Rotation from, Rotation to, float t)
	{
		Quaternion qFrom = RotationToQuaternion(from);
		Quaternion qTo = RotationToQuaternion(to);
		Quaternion qMid = QuaternionSlerp(qFrom, qTo, t);
		return QuaternionToRotation(qMid);
	}

	/**
	 * count must be at least 1. The last element is set at t=1 separately; for example, count=3
	 * gives t = 0, 0.5, 1.
	 */
	public static Rotation[] RotationSlerp(Rotation from, Rotation to, int count)
	{
		Rotation[] rotations = new Rotation[count];
		Quaternion qFrom = RotationToQuaternion(from);
		Quaternion qTo = RotationToQuaternion(to);
		for( int i = 0; i < count-1; i++ )
		{
			Quaternion qMid = QuaternionSlerp(qFrom, qTo, (float)(i*1.0/(count-1)));
			rotations[i] = QuaternionToRotation(qMid);
		}
		rotations[count-1] = QuaternionToRotation(QuaternionSlerp(qFrom, qTo, (float)1.0));
		return rotations;
	}
	
	public static Quaternion RotationToQuaternion(Rotation R)
	{
		Quaternion Q = new Quaternion();
		// Converts degrees to radians. The result is a unit quaternion only if the axis is unit
		// length. Example: 90° about z gives w = z ≈ 0.7071.
		float cosValue, sinValue, theta = R.angle/180.0f*3.14159f;
		cosValue = (float)Math.cos(theta/2.0f);
		sinValue = (float)Math.sin(theta/2.0f);
		Q.x = R.axis.x * sinValue;
		Q.y = R.axis.y * sinValue;
		Q.z = R.axis.z * sinValue;
		Q.w = cosValue;
		return Q;
	}
	
	public static Quaternion VectorToQuaternion(Vector3 V)
	{
		Quaternion Q = new Quaternion();
		Q.x = V.x;
		Q.y = V.y;
		Q.z = V.z;
		Q.w = 0;
		return Q;	
	}
	
	/**
	 * Computes Q·(V,0)·Q⁻¹ and keeps its vector part. When w is near ±1, the same V object is
	 * returned.
	 */
	public static Vector3 VectorTransform(Vector3 V, Quaternion Q)
	{
		if ((Q.w > 1.0f-DELTA_ROT && Q.w < 1.0f+DELTA_ROT) || 
			(Q.w > -1.0f-DELTA_ROT && Q.w < -1.0f+DELTA_ROT)) V = V;
		else {
			Quaternion A = VectorToQuaternion(V);
			// invert a copy so that Q itself stays unchanged for the first product
			Quaternion B = new Quaternion();
			B.x = Q.x; B.y = Q.y; B.z = Q.z; B.w = Q.w;
			QuaternionInverse(B);
			Quaternion C = QuaternionMultiply(QuaternionMultiply(Q, A), B);
			V = QuaternionToVector(C);
		}
		return V;
	}

	public static Vector3 VectorTransform(Vector3 V, Rotation R)
	{
		// A near-zero angle returns the same V object without converting.
		if( R.angle > -DELTA_ROT && R.angle < DELTA_ROT) V = V;
		else
		{
			Quaternion Q = RotationToQuaternion(R);
			V = VectorTransform(V, Q);
		}
		return V;
	}
		
	public Rotation() {
	}
	
	/**
	 * The angle is stored in degrees as given, and the axis is normalized.
	 */
	public Rotation(float fX, float fY, float fZ, float fAngle) {
		axis.x = fX; axis.y = fY; axis.z = fZ;
		angle = fAngle;
		axis.normalize();
	}
	
	public Rotation(Vector3 Axis, float fAngle) {
		axis.x = Axis.x; axis.y = Axis.y; axis.z = Axis.z;
		angle = fAngle;
		axis.normalize();
	}
		
	public void reset() {
		angle = 0;
		axis.x = 0; axis.y = 0; axis.z = 1;
	}

}
