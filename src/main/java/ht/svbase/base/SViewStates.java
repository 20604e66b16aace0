package ht.svbase.base;

/**
 * 与Native交互的返回值
 *
 */
public class SViewStates {
	/**
	 * 操作异常。
	 */
	public static final int ERROR = -1;
	/**
	 * 操作成功。
	 */
	public static final int SUCCESS = 0;
	/**
	 * 操作成功。已存在
	 */
	public static final int SUCCESS_EXIST = 1001;
	/**
	 * 操作异常。可能是证书不对。
	 */
	public static final int LIC_ERROR = 100;
	/**
	 * 文件解析异常。
	 */
	public static final int Read_ANALYSIS_ERROR = 205;
	/**
	 * 加载文件取消。
	 */
	public static final int Read_CANCEL = 201;
	/**
	 * 解析文件异常。
	 */
	public static final int Read_IO_ERROR = 203;
	/**
	 * 加载文件异常。未定义的读取文件类型。
	 */
	public static final int Read_NO_DEFINE_Error = 202;
	/**
	 * 加载文件成功。
	 */
	public static final int Read_OK = 200;
	/**
	 * 加载文件异常。内存溢出。
	 */
	public static final int Read_OOM = 204;
}
