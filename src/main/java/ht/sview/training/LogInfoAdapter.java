/*
 * Shows exam log history in a list view, with one row for each map of string fields. getView
 * inflates a row once and caches its nine text views in a LogInfoViewHolder stored as the view's
 * plain tag. When a row is reused, getView reads that tag back and then fills each field from the
 * map at that position. The score label and the seconds suffix are read from the parent view's
 * resources.
 */
package ht.sview.training;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ht.sview.frame.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: LogInfoAdapter
 * @Description: 表示生成的考核日志历史项适配器
 */
public class LogInfoAdapter extends BaseAdapter{

	private List<Map<String, String>> logInfoList = new ArrayList<Map<String, String>>();
	
	/**
	 * Keeps the caller's list by reference; it is not copied.
	 */
	public LogInfoAdapter(List<Map<String, String>> logInfoList){
		
		this.logInfoList = logInfoList;
	}
	
	public List<Map<String, String>> getLogInfoList() {
		return logInfoList;
	}

	public void setLogInfoList(List<Map<String, String>> logInfoList) {
		this.logInfoList = logInfoList;
	}
	
	@Override
	public int getCount() {

		return logInfoList.size();
	}

	@Override
	public Object getItem(int position) {

		return logInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an entry if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LogInfoViewHolder holder;
		if(convertView == null){
			holder = new LogInfoViewHolder();
			convertView  = LayoutInflater.from(parent.getContext()).inflate(R.layout.sview_exam_loginfo_item, null);
			holder.creatTime = (TextView)convertView.findViewById(R.id.creat_time);
			holder.type  = (TextView)convertView.findViewById(R.id.type);
			holder.model  = (TextView)convertView.findViewById(R.id.model);
			holder.task = (TextView)convertView.findViewById(R.id.task);
			holder.user  = (TextView)convertView.findViewById(R.id.user);
			holder.startTime  = (TextView)convertView.findViewById(R.id.start_time);
			holder.endTime = (TextView)convertView.findViewById(R.id.end_time);
			holder.totalTime  = (TextView)convertView.findViewById(R.id.total_time);
			holder.score = (TextView)convertView.findViewById(R.id.score);
			convertView.setTag(holder);
		}else{
			holder = (LogInfoViewHolder)convertView.getTag();
		}
		// Each row map is read by fixed keys such as "CreatTime", "Task" and "Score"; a key the
		// map lacks yields null.
		Map<String, String> temp = logInfoList.get(position);
		holder.score.setText(parent.getResources().getString(R.string.train_Score) + ":" + temp.get("Score"));
		holder.creatTime.setText(temp.get("CreatTime"));
		holder.type.setText(temp.get("Type"));
		holder.model.setText(temp.get("Model"));
		holder.task.setText(temp.get("Task"));
		holder.user.setText(temp.get("User"));
		holder.startTime.setText(temp.get("StartTime"));
		holder.endTime.setText(temp.get("EndTime"));
		// Joined by string concatenation, so a TotalTime of "125" shows as 125 followed by the
		// train_second string, and a missing key shows as null followed by it.
		holder.totalTime.setText(temp.get("TotalTime") + parent.getResources().getString(R.string.train_second));
		holder.score.setText(temp.get("Score"));
		return convertView;
	}

	/**
	 * Caches the row's text views so that a recycled row can be refilled without repeating the
	 * findViewById lookups.
	 */
	public class LogInfoViewHolder{
		
		TextView creatTime;
		TextView type;
		TextView model;
		TextView task;
		TextView user;
		TextView startTime;
		TextView endTime;
		TextView totalTime;
		TextView score;
	}
}
