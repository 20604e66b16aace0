/*
 * A frame layout that inflates the titlebar layout, found by name through ResUtil, and exposes its
 * TextView for reading and setting the title. The constructor runs init, so the TextView exists
 * before any title call.
 */
package ht.svbase.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ht.svbase.util.ResUtil;

public class SViewTitlebar extends FrameLayout {
	View view;
	private TextView textView;
	private SView sview = null;
	
	
	public SViewTitlebar(SView sview) {
		super(sview.getContext());
		this.sview = sview;
		init();
	}
	
	/**
	 * 清空标题信息
	 * */
	public void clear(){
		this.setTitle("");
	};
	/**
	 * 所属视图
	 * */
	public SView getSiew(){
		return sview;
	};
	/**
	 * 获取标题文字
	 * */
	public String getTitle(){
		return textView.getText().toString();
	};
	/**
	 * 获取内部组件
	 * */
	public TextView getView(){
		return textView;
	};
	/**
	 * 初始化
	 * */
	public void init(){
		

		LayoutInflater flater = LayoutInflater.from(getContext());  
		// Calling init again adds a second inflated copy and rebinds textView to it, while the
		// first copy stays attached.
		view = flater.inflate(ResUtil.getLayoutId(getContext(), "svbase_titlebar") , null);  
		addView(view);
		textView = (TextView) view.findViewById(ResUtil.getId(getContext(), "svbase_textView_title"));
	};
	/**
	 * 设置标题文字
	 * */
	public void setTitle(String title){
		textView.setText(title);
	};
}
