package ht.sview.training;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ht.sview.frame.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: CurTaskStepListAdapter
 * @Description: 当前任务步骤列表项适配器
 */
public class CurTaskStepListAdapter extends BaseAdapter {

	private List<CurStepItem> curTaskStepList = new ArrayList<CurStepItem>();

	public CurTaskStepListAdapter(List<CurStepItem> curTaskStepList) {
		this.curTaskStepList = curTaskStepList;
	}

	public List<CurStepItem> getCurTaskStepList() {
		return curTaskStepList;
	}

	@Override
	public int getCount() {
		return curTaskStepList.size();
	}

	@Override
	public Object getItem(int position) {
		return curTaskStepList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sview_dialog_buzhou_item, null);
		}
		CurStepItem curStepItem = curTaskStepList.get(position);
		((ImageView) convertView.findViewById(R.id.itemImg)).setImageResource(curStepItem.getImgId());
		((TextView) convertView.findViewById(R.id.itemName)).setText(curStepItem.getStepName());
		return convertView;
	}
}
