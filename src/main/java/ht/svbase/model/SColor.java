package ht.svbase.model;

import android.annotation.SuppressLint;
import android.graphics.Color;

/**提供一个RGBA颜色值的类
 * 
 */
public class SColor implements Cloneable {
	/** 浮点形式的RGB值 都在取值0~1 之间 */
	public float R, G, B;
	/** 浮点形式的透明度值] 在取值0~1 之间 0为完全透明 */
	public float A;

	/**浮点形式的构造函数  (R值，G值，B值，透明度)
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public SColor(float r, float g, float b, float a) {
		this.setColor(r, g, b, a);
	}
	
	/**浮点形式的构造函数
	 * @param rgba 浮点数组 包含RGBA四个颜色值 或RGB三个颜色值 如果为三个则透明度为1
	 */
	public SColor(float[] rgba) {
		this.setColor(rgba);
	}

	public SColor() {
		this.R = 0.9f;
		this.G = 0f;
		this.B = 0.8f;
		this.A = 1f;

	}

	@Override
	public Object clone() {
		SColor o = new SColor(this.R, this.G, this.B, this.A);
		return o;
	}

	/**浮点形式的数值设定 (R值，G值，B值，透明度)
	 * @param r
	 * @param g
	 * @param b
	 * @param a
	 */
	public void setColor(float r, float g, float b, float a) {
		this.R = r;
		this.G = g;
		this.B = b;
		this.A = a;
	}

	
	/**浮点形式的数值设定
	 * @param rgba 浮点数组 包含RGBA四个颜色值 或RGB三个颜色值 如果为三个则透明度为1
	 */
	public void setColor(float[] rgba) {
		// An array of any length other than 3 or 4 leaves the color unchanged, and a null array
		// throws.
		if (rgba.length == 3) {
			this.R = rgba[0];
			this.G = rgba[1];
			this.B = rgba[2];
			this.A = 1;
		} else if (rgba.length == 4) {
			this.R = rgba[0];
			this.G = rgba[1];
			this.B = rgba[2];
			this.A = rgba[3];
		}
	}

	/**设置RGB颜色
	 * @param intColor 整型颜色值 内部 以Android #TAARGGBB形式通过Android SDK提供的Color 类制定
	 */
	public void setIntColor(int intColor) {
		// Each channel in 0..255 becomes 0..1. For example, 128 gives about 0.502.
		this.R = Color.red(intColor) / 255.0f;
		this.G = Color.green(intColor) / 255.0f;
		this.B = Color.blue(intColor) / 255.0f;
		this.A = Color.alpha(intColor) / 255.0f;
	}

	/** 生成一个Android 颜色
	 * @return 返回一个能在Android环境使用的#AARRGGBB颜色值 AA为透明度
	 */
	public int toColor() {
		// Channels are truncated, not rounded, so 0.5 becomes 127. No clamping is done here.
		return Color.argb((int) (this.A * 255), (int) (this.R * 255), (int) (this.G * 255), (int) (this.B * 255));
	}

	/** 生成
	 * @return 返回一个浮点数组，数组元素包含RGBA四个颜色值依次顺序 其中
	 * A为透明度
	 */
	public float[] toFloats() {
		return new float[] { this.R, this.G, this.B, this.A };
	}

	/** 生成一个带有透明度的 #AARRGGBB 颜色格式 16进制颜色string
	 * @return 返回一个#AARRGGBB 颜色格式 16进制颜色string
	 */
	@SuppressLint("DefaultLocale")
	public String toHexColorStr(){
		// Example: A 1, R 1, G 0.5, B 0 gives "#FFFF7F00". Because of truncation, a round trip
		// through this string can lower a channel by one step.
		String ret = "#";
		float []colorArray = {this.A, this.R, this.G, this.B};
		for(int i = 0; i < colorArray.length; i++){
			float curValue = colorArray[i];
			String curHexStr = Integer.toHexString((int)(curValue*255)).toUpperCase();
			if(curHexStr.length()==1){
				curHexStr = "0" + curHexStr;
			}
			ret += curHexStr;
		}
		return ret;
	}
	
	
	/** 通过一个 #AARRGGBB 颜色值或 #RRGGBB颜色值(透明度1) 来设定颜色
	 * @param hexStr 一个 #AARRGGBB 颜色值或 #RRGGBB颜色值(透明度1) 字符串
	 */
	public void setColorWithHexColorStr(String hexStr){
		// Color.parseColor throws IllegalArgumentException on a string it cannot parse.
		int tmpColor = Color.parseColor(hexStr);
		this.setIntColor(tmpColor);
	}
}
