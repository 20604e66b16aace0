package bribefen.utility;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 意图参数
 */
public class IntentParam implements Parcelable {
	
	/**
	 * 参数对象
	 */
	private String obj = null;

	/**
	 * 构造器
	 * @param obj 参数对象
	 */
	public IntentParam(String obj) {
		this.obj = obj;
	}
	
	/**
	 * 获取参数对象
	 * @return 参数对象
	 */
	public String getObject() {
		return this.obj;
	}

	/**
	 * 此常数表示当前的 Parcelable 对象中的特殊对象类别.
	 * @return 返回当前Parcelable对象中的特殊标识位
	 */
	public int describeContents() {
		// The parcel holds no file descriptors, so no special content flags are set.
		return 0;
	}

	/**
	 * 将当前类的成员信息写入到 Parcel 对象中.
	 * @param dest 将要用来保存当前对象数据的Parcel
	 * @param flags 1代表它能在方法返回值之后和它的调用都可以使用(能被压缩), 
	 *            0代表它只能在方法的调用中使用(不能被压缩).
	 */
	public void writeToParcel(Parcel dest, int flags) {
		// Only the single string is written; createFromParcel must read exactly one string back,
		// in the same order.
		dest.writeString(obj);
	}

	/**
	 * 为还在逆序足列化过程中的类.在类中创建这个名称为CREATOR的静态项, 实现 Parcelable.Creator<T>接口的一个静态的final类型的对象.
	 * 设置了用于逆序足列化类的一个对象和多个根据数据源一次恢复多个对象的数据正常格式化
	 */
	public static final Parcelable.Creator<IntentParam> CREATOR = new Creator<IntentParam>() {

		/**
		 * 通过Parcel初始化一个IntentParam对象
		 * @param source 要初始化的Parcel对象
		 * @return 返回要初始化的IntentParam对象
		 */
		public IntentParam createFromParcel(Parcel source) {
			// A null string written by writeToParcel comes back as null.
			return new IntentParam(source.readString());
		}

		/**
		 * 初始化一个大小为size的IntentParam数组
		 * @param size 数组的大小
		 * @return 返回IntentParam数组
		 */
		public IntentParam[] newArray(int size) {
			return new IntentParam[size];
		}
	};

}
