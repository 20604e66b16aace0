/*
 * Shows key/value rows in a popup whose list is backed by the properties field through
 * PropertiesListAdapter. Each add notifies the adapter and remeasures the dialog. Dragging the
 * title bar moves the popup and stores the new position, and onShow puts the popup back at that
 * stored position.
 */
package ht.sview.dialog;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ht.svbase.views.SView;
import ht.sview.frame.R;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

import java.util.ArrayList;
import java.util.List;

public class PropertyDialog extends SViewDialog{
	private int priXPos=0;
	/**
	 * Starts at minus the frame's top offset; updatePos ignores negative coordinates, so the popup
	 * is not moved until a drag sets a position of zero or more.
	 */
	private int priYpos=-sViewFrame.getTop();
	private ListView propertiesListView=null;
	private TextView titleTextView=null;
	private View titleDragView=null;
	private List<Property> properties=new ArrayList<Property>();
	private PropertiesListAdapter  adapter=new PropertiesListAdapter();
	private SView sview;
	public PropertyDialog(View parent,SView sview,SViewFrame sViewFrame) {
		super(parent,R.layout.sview_dialog_property,sViewFrame);
		super.setDialogLayout(R.id.sview_dialog_property);
		this.sview = sview;
		this.sViewFrame = sViewFrame;
		initialize();	
	}	

	public void addProperties(List<Property> props){
		for(Property prop:props){
			addProperty(prop);
		}
	}
	
	/**
	 * A null entry is ignored, unlike in the key/value overload.
	 */
	public void addProperty(Property props){
		
		if(props!=null){
			this.properties.add(props);
			adapter.notifyDataSetChanged();	
			reMeasureSize();
		}
	}
	
	public void addProperty(String key,String value){
		this.properties.add(new Property(key,value));
		adapter.notifyDataSetChanged();
		reMeasureSize();
	}
	
	public void clearProperties(){
		// Unlike the add methods, this does not remeasure the dialog.
		this.properties.clear();
		adapter.notifyDataSetChanged();
	}


	@Override
	protected void onHide() {
		
	}
	
	@Override
	protected void onShow() {
		updatePos();
	}
	
	public void UpdatePos(int x,int y){
		// Passing -1 for width and height keeps the popup's current size.
		getPopupWindow().update(x, y, -1, -1);
	}
	
	public void setTitle(String text){
		if(text==null){
			// A null title falls back to the Measure_property string. Titles set before initialize
			// runs are dropped.
			text=sview.getContext().getString(R.string.Measure_property);
		}
		if(titleTextView!=null){
			titleTextView.setText(text);
		}
	}
	
	public void updatePos()
	{
		// A position with either coordinate negative leaves the popup where it is.
		if(priXPos>=0&&priYpos>=0)
		{
			getPopupWindow().update(priXPos, priYpos, -1, -1);
		}
	}
	
	protected void initialize() {
		titleDragView=dialog.findViewById(R.id.sview_dialog_property_title);
		// dragging the title bar moves the popup
		titleDragView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action=event.getAction();
				switch (action) {
					case MotionEvent.ACTION_MOVE:
						// Puts the pointer at the horizontal center of the title bar, offset
						// vertically by the bar's top. For a 200-pixel-wide bar with the pointer
						// at raw x 500, the popup moves to x 400.
						priXPos=(int) (event.getRawX()-titleDragView.getWidth()/2);
						priYpos=(int) (event.getRawY()-titleDragView.getTop());
						UpdatePos(priXPos, priYpos);
						break;
				}
				// Consumes every touch so that the drag gestures keep arriving.
				return true;
			}
		});
		titleTextView=(TextView) dialog.findViewById(R.id.sview_dialog_property_title_text);
		this.propertiesListView=(ListView) dialog.findViewById(R.id.sview_dialog_property_listview);
		this.propertiesListView.setAdapter(adapter);
	}
	
	public static class Property{
		private String key;
		private String value;
		public String getKey() {
			return key;
		}
		public void setKey(String key) {
			this.key = key;
		}
		public String getValue() {
			return value;
		}
		public void setValue(String value) {
			this.value = value;
		}
		public Property(String key,String value){
			this.key=key;
			this.value=value;
		}
	}
	
	public List<Property> getProperties() {
		return properties;
	}

	public void setProperties(List<Property> properties) {
		// Swaps the list the adapter reads without notifying it, so the view changes only on its
		// next refresh.
		this.properties = properties;
	}
	
	public class PropertiesListAdapter extends BaseAdapter{			
    	public int getCount() {
			return properties.size();
		}
    	public Object getItem(int position) {
			return properties.get(position);
		}
		public long getItemId(int position) {
			// Every row reports id 0.
			return 0;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder=null;
			// Inflates a row only when none is recycled, and keeps its two text views in a
			// ViewHolder tag so later reuse skips findViewById.
			if(convertView==null){
				convertView=LayoutInflater.from(sview.getContext()).inflate(R.layout.sview_view_property_item, null);
				holder=new ViewHolder();
				holder.title=(TextView) convertView.findViewById(R.id.text_title);
				holder.value=(TextView) convertView.findViewById(R.id.text_value);    				
				convertView.setTag(holder);
			}
			else{
				holder=(ViewHolder) convertView.getTag();
			}
			Property prop=properties.get(position);
			holder.title.setText(prop.key);
			holder.value.setText(prop.value);
			return convertView;
		}
	}
    
	public class ViewHolder{
		TextView title;
		TextView value;
	}
	

}
