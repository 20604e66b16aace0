/*
 * Records one gesture stroke in two forms: an android Path for drawing and a flat list of integer
 * coordinates. Its public color defaults to black.
 */
package ht.svbase.note;

import android.graphics.Color;
import android.graphics.Path;

import java.util.ArrayList;

public class SGestureStroke {

	public int color = Color.BLACK;
	public Path path = new Path();
	public ArrayList<Integer> points;

	public SGestureStroke() {
		points = new ArrayList<Integer>();
	}

	/**
	 * Input shorter than four values (two points) is ignored. Otherwise the first pair starts the
	 * path and each later pair adds a line. For example, {0,0,10,5} gives moveTo(0,0), then
	 * lineTo(10,5), and stores 0,0,10,5.
	 */
	public void addPoints(int[] buf) {
		if (buf.length >= 4) {

			path.moveTo(buf[0], buf[1]);
			points.add(buf[0]);
			points.add(buf[1]);
			for (int i = 2; i < buf.length; i += 2) {
				path.lineTo(buf[i], buf[i + 1]);
				points.add(buf[i]);
				points.add(buf[i + 1]);
			}
		}
	}

	public int getColor() {
		return color;
	}

	public ArrayList<Integer> getPointBuf() {
		return this.points;
	}

	/**
	 * Writes each stored coordinate followed by a space, e.g. "0 0 10 5 ".
	 */
	public String pointsToString() {
		StringBuilder sb = new StringBuilder();
		for (Integer i : points) {
			sb.append(String.valueOf(i) + " ");
		}
		return sb.toString();
	}
}
