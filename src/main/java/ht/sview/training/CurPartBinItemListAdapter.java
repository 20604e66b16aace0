/*
 * Binds a list of CurPartBinItem entries to rows that show each part's image and display name. Row
 * views are recycled through a holder kept in a keyed tag. The row at the position given to
 * setClickedItem has its name drawn red and the others black. Each getView call also records the
 * returned row's width and height, which getX and getY report.
 */
package ht.sview.training;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ht.sview.frame.R;
import ht.sview.frame.SViewFrame;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CurPartBinItemListAdapter
 * @Description: 零件库列表项适配器
 */
public class CurPartBinItemListAdapter extends BaseAdapter{

	/**
	 * Tag key under which getView stores the row holder and later reads it back; both calls must
	 * use this same key.
	 */
	public static final int PARTBIN_ITEM_POS_TAG=-100;

	private List<CurPartBinItem> curPartBinItemList=new ArrayList<CurPartBinItem>();
	/**
	 * Position drawn in red; -1 matches no row, since positions start at 0.
	 */
	private int clickedItem = -1;
	private float X = 0;
	private float Y = 0;

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes to it show up in
	 * getCount and getView.
	 */
	public CurPartBinItemListAdapter(List<CurPartBinItem> curPartBinItemList){
		this.curPartBinItemList=curPartBinItemList;
	}

	public List<CurPartBinItem> getCurPartBinItemList() {
		return curPartBinItemList;
	}

	public void setCurPartBinItemList(List<CurPartBinItem> curPartBinItemList) {
		this.curPartBinItemList = curPartBinItemList;
	}

	@Override
	public int getCount() {

		return curPartBinItemList.size();
	}

	@Override
	public Object getItem(int position) {

		return curPartBinItemList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		partBinViewHolder holder;

		if(convertView==null){

			holder=new partBinViewHolder();
			convertView=LayoutInflater.from(parent.getContext()).inflate(
					R.layout.sview_frame_bin_item, null);
			holder.itemImg =(ImageView)convertView.findViewById(R.id.itemImg);
			holder.itemName=(TextView)convertView.findViewById(R.id.itemName);
			convertView.setTag(PARTBIN_ITEM_POS_TAG ,holder);
		}else{
			holder = (partBinViewHolder)convertView.getTag(PARTBIN_ITEM_POS_TAG);
		}

		CurPartBinItem curPartBinItem=curPartBinItemList.get(position);
		holder.itemName.setText(curPartBinItem.getModelName());
		ImageLoader.getInstance()
		 .displayImage("File://" + curPartBinItem.getPartImgBitmapPath(), 
				 holder.itemImg, SViewFrame.imageOptions);
		holder.pos = position;
		// The colour is set in both branches on every bind, so a recycled row never keeps red from
		// an earlier position.
		if(position == clickedItem){
			holder.itemName.setTextColor(Color.RED);
		}
		else{
			holder.itemName.setTextColor(Color.BLACK);
		}

		// A newly inflated row that has not been laid out yet reports 0 for both.
		X = convertView.getWidth();
		Y = convertView.getHeight();
		
		return convertView;
	}

	public void setClickedItem(int selectItem) {
		this.clickedItem = selectItem;
	}

	public float getX() {
		return X;
	}

	public float getY() {
		return Y;
	}
	public class partBinViewHolder{

		ImageView itemImg;
		TextView itemName;
		int pos = -1;
	}

}
