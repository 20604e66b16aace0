/*
 * Feeds toolbar items to a grid. It copies the list into a map keyed by position at construction,
 * and builds each cell from an inflated item layout holding an image and a label. Cells are
 * recycled through a ViewHolder kept in the view's tag, so the child lookups happen once per
 * inflated view.
 */
package ht.svbase.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ht.svbase.util.ResUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SViewToolbarAdapter extends BaseAdapter {
	public static final String NAME = "name";
	public static final String IMAGE = "image";

	private Context con;

	private LayoutInflater lif;
	private Map<Integer, SViewToolbar.SViewToolbarItem> items;

	public SViewToolbarAdapter(Context context, List<SViewToolbar.SViewToolbarItem> itemList) {
		super();
		con = context;
		lif=(LayoutInflater)con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		// Filled once, so later changes to the list go unseen. getItem for a position outside
		// 0..size-1 returns null instead of throwing.
		items = new HashMap<Integer, SViewToolbar.SViewToolbarItem>();
		for (int i = 0; i < itemList.size(); i++) {
			items.put(i, itemList.get(i));
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = lif.inflate(ResUtil.getLayoutId(con, "svbase_toolbar_item"), null); 
			holder = new ViewHolder();
			holder.ivImage = (ImageView) convertView
					.findViewById(ResUtil.getId(con, "svbase_item_image"));
			holder.tvText = (TextView) convertView
					.findViewById(ResUtil.getId(con, "svbase_item_text"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 复用的视图也需按当前位置重新绑定内容
		SViewToolbar.SViewToolbarItem mapItem = items.get(position);
		if(mapItem != null){
			holder.tvText.setText(mapItem.name);
			if(mapItem.image != null){
				// The image string is a drawable name, resolved to a resource id each time the
				// cell is bound.
				holder.ivImage.setImageResource(ResUtil.getDrawableId(con, mapItem.image));
			}
			
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView ivImage;
		TextView tvText;
	}
}
