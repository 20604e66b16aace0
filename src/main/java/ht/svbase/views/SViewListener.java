package ht.svbase.views;

/**
 * 视图监听器
 * */
public class SViewListener{
	
	/**
	 * SView回调
	 * */
	public void onHandle(SView sender, SViewEvent e){
		
	};
}
