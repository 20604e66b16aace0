/*
 * Event passed to SViewListener.onHandle. Besides the EventObject source it carries an integer
 * msg, meant to be one of the codes below, and an optional payload object.
 */
package ht.svbase.views;

import java.util.EventObject;

/**
 * 视图实现的事件，通过这些事件可以了解视图下一步进行的操作
 * */
 public class SViewEvent extends EventObject {
	

	private static final long serialVersionUID = 1L;
	
	
	/**
	 * 开始打开的文件
	 * */
	public final static int OpenFile_Start = 1;
	/**
	 * 打开文件事件结束
	 * */
	public final static int OpenFile_end = 2;
	/**
	 * 取消操作
	 * */
	public final static int OpenFile_Cancel = 3;
	/**
	 * 操作发生异常
	 * */
	public final static int OpenFile_Exception = 4;
	/**
	 * 场景发生了改变
	 * */
	public final static int SceneChanged = 8;
	/**
	 * 模型视图发生了改变
	 * */
	public final static int ModelViewChanged = 10;
	/**
	 * 视图选择器发生了改变
	 * */
	public final static int SelectorChanged = 20;
	
	/**
	 * 视图关闭
	 * */
	public final static int SViewClose = 30;
	
	/**
	 * Stays 0, which matches none of the codes, when the one-argument constructor is used.
	 */
	private int msg = 0;
	public int getMsg(){
		return msg;
	};
	public void setMsg(int value){
		msg = value;
	};
	/**
	 * Defaults to the boxed Integer 0, not null, so a null check cannot tell whether a payload was
	 * set.
	 */
	private Object obj = 0;
	public Object getObject(){
		return obj;
	}
	public void setObject(Object obj){
		this.obj = obj;
	}
	
	public SViewEvent(Object source) {
		super(source);
	}
	
	public SViewEvent(Object source,int value){
		super(source);
		setMsg(value);
	}
	
	public SViewEvent(Object source,int value,Object obj ){
		super(source);
		setMsg(value);
		setObject(obj);
	}

}
