/*
 * Copies Java arrays and lists of numbers or SPoint coordinates into direct NIO buffers in the
 * platform's native byte order, the layout expected by code reading raw memory outside the Java
 * heap. Points are flattened into consecutive x, y, z float triples. Methods returning
 * FloatBuffer, ShortBuffer or LongBuffer rewind the view to position 0 after filling it. The
 * ByteBuffer variants fill a view, so the returned ByteBuffer's own position is still 0. Either
 * way the result is ready to read from its start, and every method is static with no shared state.
 */
package ht.svbase.util;

import ht.svbase.model.SPoint;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.LongBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Buffer {
		
		public static final int BYTE_PER_SHORT = 1;
		public static final int BYTE_PER_FLOAT = 4;	// 每个float占用的字节数 (常量)

		/**
		 * Allocates exactly four bytes per float, so the bulk put fills the buffer and leaves its
		 * position at the end until the rewind below.
		 */
		public static FloatBuffer FloatArry2FloatBuffer(float[]floatArry){
			ByteBuffer vbb = ByteBuffer.allocateDirect(floatArry.length * BYTE_PER_FLOAT);
		    // This must precede asFloatBuffer(), since a view takes the byte order its ByteBuffer
		    // has when the view is created.
		    vbb.order(ByteOrder.nativeOrder());
		    FloatBuffer floatBuffer = vbb.asFloatBuffer();
		    floatBuffer.put(floatArry);
		    floatBuffer.position(0);
		    return floatBuffer;
		}

		/**
		 * Unboxes into a float array first so the buffer can be filled with one bulk put; a null
		 * element throws NullPointerException during unboxing.
		 */
		public static FloatBuffer FloatList2FloatBuffer(List<Float>lineList){
			float [] result = new float[lineList.size()];
			for(int index = 0;index < result.length;index ++ ){
				result[index] = lineList.get(index);
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(result.length * BYTE_PER_FLOAT);
		    vbb.order(ByteOrder.nativeOrder());
		    FloatBuffer floatBuffer = vbb.asFloatBuffer();
		    floatBuffer.put(result);
		    floatBuffer.position(0);
		    return floatBuffer;
		}
		
		/**
		 * Treats lineList as x, y, z triples and gathers the triple at each index in order, so
		 * indexlist [2, 0] yields elements 6, 7, 8 then 0, 1, 2. Indices may repeat, and an index
		 * past the last triple makes get throw IndexOutOfBoundsException.
		 */
		public static FloatBuffer FloatList2FloatBufferUseIndex(List<Float>lineList,List<Integer> indexlist){
			float [] result = new float[indexlist.size() * 3];
			int index = 0;
			for(Integer i : indexlist){
				result[index++] = lineList.get(i*3);
				result[index++] = lineList.get(i*3 + 1);
				result[index++] = lineList.get(i*3 + 2);
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(result.length * BYTE_PER_FLOAT);
		    vbb.order(ByteOrder.nativeOrder());
		    FloatBuffer floatBuffer = vbb.asFloatBuffer();
		    floatBuffer.put(result);
		    floatBuffer.position(0);
		    return floatBuffer;
		}

		/**
		 * Casting keeps only the low 16 bits, so 70000 becomes 4464 and 65535 becomes -1; two
		 * bytes are allocated per short.
		 */
		public static ShortBuffer IntArry2ShortBuffer(int[]intArry){
			short [] result = new short[intArry.length];
			for(int index = 0;index < intArry.length;index ++ ){
				result[index] = (short) intArry[index];
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(intArry.length * 2);
			vbb.order(ByteOrder.nativeOrder());
			ShortBuffer shortBuffer = vbb.asShortBuffer();
			shortBuffer.put(result);
			shortBuffer.position(0);
			return shortBuffer;
		}

		/**
		 * Applies the same 16-bit narrowing as IntArry2ShortBuffer, through shortValue().
		 */
		public static ShortBuffer IntList2ShortBuffer(List<Integer>array){
			short [] result = new short[array.size()];
			for(int index = 0;index < array.size();index ++ ){
				result[index] = array.get(index).shortValue();
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(result.length * 2);
			vbb.order(ByteOrder.nativeOrder());
			ShortBuffer shortBuffer = vbb.asShortBuffer();
			shortBuffer.put(result);
			shortBuffer.position(0);
			return shortBuffer;
		}

		/**
		 * Widening int to long loses nothing; eight bytes are allocated per long.
		 */
		public static LongBuffer ListInt2LongBuffer(List<Integer>array){
			long []result = new long[array.size()];
			for(int index = 0;index < array.size();index ++){
				result[index] = array.get(index);
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(result.length * 8);
			vbb.order(ByteOrder.nativeOrder());
			LongBuffer longBuffer = vbb.asLongBuffer();
			longBuffer.put(result);
			longBuffer.position(0);
			return longBuffer;
		}

		/**
		 * Works like IntList2ShortBuffer, with the same narrowing, for an ArrayList argument.
		 */
		public static ShortBuffer VectorInt2ShortBuffer(ArrayList<Integer>array){
			short [] result = new short[array.size()];
			for(int index = 0;index < array.size();index ++ ){
				result[index] = array.get(index).shortValue();
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(result.length * 2);
			vbb.order(ByteOrder.nativeOrder());
			ShortBuffer shortBuffer = vbb.asShortBuffer();
			shortBuffer.put(result);
			shortBuffer.position(0);
			return shortBuffer;
		}

		/**
		 * Narrows each value to 16 bits like the buffer variants but returns a plain heap array.
		 */
		public static short[] VectorInt2ShortArry(ArrayList<Integer>array){
			short [] result = new short[array.size()];
			for(int index = 0;index < array.size();index ++ ){
				result[index] = array.get(index).shortValue();
			}
			return result;
		}

		/**
		 * Writes 16-bit values through a ShortBuffer view, so the returned byte buffer holds two
		 * bytes per value and its position stays 0 without a rewind.
		 */
		public static ByteBuffer VectorInt2ByteBuffer(ArrayList<Integer>array){
			short [] result = new short[array.size()];
			for(int index = 0;index < array.size();index ++ ){
				result[index] = array.get(index).shortValue();
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(result.length * 2);
			vbb.order(ByteOrder.nativeOrder());
			vbb.asShortBuffer().put(result);
			return vbb;
		}

		/**
		 * Uses the same x, y, z layout as VectorPoint3fs2FloatBuffer but returns the underlying
		 * bytes, four per float.
		 */
		public static ByteBuffer ListPoint3fs2ByteBuffer(ArrayList<SPoint>point){
			float[] result = new float[3 * point.size()];
			for(int index = 0;index<point.size();index ++){
				result[index * 3] = point.get(index).X();
				result[index * 3 + 1] = point.get(index).Y();
				result[index * 3 + 2] = point.get(index).Z();
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(result.length * BYTE_PER_FLOAT);
			vbb.order(ByteOrder.nativeOrder());
			vbb.asFloatBuffer().put(result);
			return vbb;
		}

		public static FloatBuffer VectorPoint3fs2FloatBuffer(ArrayList<SPoint>point){
			float[] result = new float[3 * point.size()];
			for(int index = 0;index<point.size();index ++){
				result[index * 3] = point.get(index).X();
				result[index * 3 + 1] = point.get(index).Y();
				result[index * 3 + 2] = point.get(index).Z();
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(result.length * BYTE_PER_FLOAT);
			vbb.order(ByteOrder.nativeOrder());
			FloatBuffer floatBuffer = vbb.asFloatBuffer();
			floatBuffer.put(result);
			floatBuffer.position(0);
			return floatBuffer;
		}

		public static FloatBuffer ListPoint3fs2FloatBuffer(List<SPoint>mpoint){
			float[] result = new float[3 * mpoint.size()];
			for(int index = 0;index<mpoint.size();index ++){
				result[index * 3] = mpoint.get(index).X();
				result[index * 3 + 1] = mpoint.get(index).Y();
				result[index * 3 + 2] = mpoint.get(index).Z();
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(result.length * BYTE_PER_FLOAT);
			vbb.order(ByteOrder.nativeOrder());
			FloatBuffer floatBuffer = vbb.asFloatBuffer();
			floatBuffer.put(result);
			floatBuffer.position(0);
			return floatBuffer;
		}

		/**
		 * Each put writes one float in list order and advances the position, so position(0) is
		 * needed before reading; a null element throws NullPointerException when unboxed.
		 */
		public static FloatBuffer ListPoints2FloatBuffer(List<Float>mpoint){
			ByteBuffer vbb = ByteBuffer.allocateDirect(mpoint.size() * BYTE_PER_FLOAT);
			vbb.order(ByteOrder.nativeOrder());
			FloatBuffer floatBuffer = vbb.asFloatBuffer();
		
			Iterator<Float> it = mpoint.iterator();
			while(it.hasNext()){
			
				floatBuffer.put(it.next());
			}
			floatBuffer.position(0);
			
			return floatBuffer;
		}

		/**
		 * Builds a heap array with the same x, y, z layout, for callers that need no direct
		 * buffer.
		 */
		public static float[] VectorPoint3fs2FloatArry(ArrayList<SPoint>point){
			float[] result = new float[3 * point.size()];
			for(int index = 0;index<point.size();index ++){
				result[index * 3] = point.get(index).X();
				result[index * 3 + 1] = point.get(index).Y();
				result[index * 3 + 2] = point.get(index).Z();
			}
			return result;
		}

		/**
		 * Like ListPoint3fs2ByteBuffer but accepts any List, with the position of the returned
		 * bytes left at 0.
		 */
		public static ByteBuffer VectorPoint3fs2ByteBuffer(List<SPoint>point){
			float[] result = new float[3 * point.size()];
			for(int index = 0;index<point.size();index ++){
				result[index * 3] = point.get(index).X();
				result[index * 3 + 1] = point.get(index).Y();
				result[index * 3 + 2] = point.get(index).Z();
			}
			ByteBuffer vbb = ByteBuffer.allocateDirect(result.length * BYTE_PER_FLOAT);
			vbb.order(ByteOrder.nativeOrder());
			vbb.asFloatBuffer().put(result);
			return vbb;
		}
}
