/*
 * A frame layout that shows toolbar items as a ten-column grid and acts on the clicked item's
 * command. The constructor only stores the SView. init must be called to fill itemList through the
 * initItems hook and to build the grid. The adapter reads the items when setToolbar runs, so items
 * added later appear only after setToolbar is called again.
 */
package ht.svbase.views;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import ht.svbase.util.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class SViewToolbar extends FrameLayout {
	
	private List<SViewToolbarItem> itemList = new ArrayList<SViewToolbarItem>();
	private SView sview = null;

	public SViewToolbar(SView sview) {
		super(sview.getContext());
		this.sview = sview;
	}
	/**
	 * 所属视图
	 * */
	public SView getSiew(){
		return sview;
	};
	
	/**
	 * 获取Item列表
	 * */
	public List<SViewToolbarItem> getToolbarItems(){
		return itemList;
	};
	/**
	 * 初始化Item列表，由子类实现
	 * */
	protected void initItems(){};
	/**
	 * 初始化Toolbar
	 * */
	public void init(){
		LayoutInflater flater = LayoutInflater.from(getContext());  
		View view = flater.inflate(ResUtil.getLayoutId(getContext(), "svbase_toolbar"), null);  
		addView(view);
		// initItems must run before setToolbar, because the adapter copies the item list when it
		// is built.
		initItems();
		this.setToolbar();
	}
	
	/**
	 * 设置ToolBar
	 * */
	public void setToolbar(){
		// Clears every child, including the layout inflated in init, so only the grid remains. A
		// repeated call swaps in a fresh grid.
		this.removeAllViews();
		GridView gridView=new GridView(getContext());
		gridView.setNumColumns(10); // 设置每行列数
		gridView.setGravity(Gravity.CENTER); // 位置居中
		SViewToolbarAdapter adapter = new SViewToolbarAdapter(getContext(),
				getToolbarItems());

		gridView.setAdapter(adapter);// 设置菜单Adapter

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg2 is the clicked position, which equals the index in itemList because the
				// adapter keys items by list index. command must not be null, since each test
				// calls equals on it.
				SViewToolbarItem item = (SViewToolbarItem) itemList.get(arg2);
				if (item.command.equals("front")) {

				}

				if (item.command.equals("top")) {

				}

				if (item.command.equals("left")) {

				}

				if (item.command.equals("right")) {

				}
				if(item.command.equals("aviLoop")){
				}
				if(item.command.equals("avibegin")){
					sview.getAnimationPlayer().playAll();
				}
				if(item.command.equals("avipuse")){
					sview.getAnimationPlayer().pause();
				}
				if(item.command.equals("avistop")){
					sview.getAnimationPlayer().stopPlayer();
				}
				// The toast shows for every click, whichever command matched.
				Toast.makeText(getSiew().getContext(), item.name, Toast.LENGTH_SHORT).show();
			}
		});
		this.addView(gridView);
	}
	
	/**
	 * Toolbar Item
	 * */
	public class SViewToolbarItem{
		String name;
		String image;
		String command;
		String method;
		
	    public SViewToolbarItem(String name,String image,String command){ 
	        this.name = name; 
	        this.image = image;
	        this.command = command;
	    }
	    
	    public SViewToolbarItem(String name,String image,String command,String method){ 
	        this.name = name; 
	        this.image = image;
	        this.command = command;
	        this.method = method;
	    }
	}
}
