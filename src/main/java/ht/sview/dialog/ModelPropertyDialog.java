/*
 * Shows key/value properties in a popup list that the user can drag. Callers add Property pairs,
 * and each addition notifies the adapter and re-measures the dialog. The adapter builds its rows
 * from the shared properties list, reusing row views through a ViewHolder. Dragging the title bar
 * moves the popup and stores its position in priXPos/priYpos, which updatePos applies again when
 * the dialog is shown.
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

public class ModelPropertyDialog extends SViewDialog {

	public static class Property {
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

		public Property(String key, String value) {
			this.key = key;
			this.value = value;
		}

	}

	/**
	 * Reads the outer dialog's properties field on every call, so it renders whatever list that
	 * field holds at the time.
	 */
	public class PropertiesListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return properties.size();
		}

		@Override
		public Object getItem(int position) {
			return properties.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart only by their position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;

			// Inflates the row and caches its two TextViews in a ViewHolder tag only when no
			// recycled view is passed in; a recycled row reuses the cached holder and skips
			// findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(sview.getContext()).inflate(
						R.layout.sview_view_property_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.text_title);
				holder.value = (TextView) convertView
						.findViewById(R.id.text_value);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Property property = properties.get(position);
			holder.title.setText(property.key);
			holder.value.setText(property.value);
			return convertView;
		}

	}

	public class ViewHolder {
		TextView title;
		TextView value;
	}

	private SView sview;
	private int priXPos = 0;
	/**
	 * The initial y is the negation of the frame's top, so updatePos moves the popup on show only
	 * if that top is zero or less; otherwise the popup stays where it is until the title is first
	 * dragged.
	 */
	private int priYpos = 0 - sViewFrame.getTop();
	private ListView propertiesListView = null;
	private TextView titleTextView = null;
	private View titleDragView = null;
	private List<Property> properties = new ArrayList<ModelPropertyDialog.Property>();
	private PropertiesListAdapter adapter = new PropertiesListAdapter();

	public ModelPropertyDialog(View view, SView sview, SViewFrame sViewFrame) {
		super(view,
				R.layout.sview_dialog_modelproperty, sViewFrame);
		setDialogLayout(R.id.sview_dialog_modelproperty);
		this.sview = sview;
		this.sViewFrame = sViewFrame;
		initialize();
	}

	/**
	 * Each element goes through addProperty, so null entries are skipped and the adapter refresh
	 * and re-measure run once per element.
	 */
	public void addProperties(List<Property> properties) {
		for (Property property : properties) {
			addProperty(property);
		}
	}

	public void addProperty(Property property) {
		if (property != null) {
			this.properties.add(property);
			adapter.notifyDataSetChanged();
			reMeasureSize();// 重新计算对话框大小，方便显示全部属性值
		}
	}

	/**
	 * Unlike addProperty(Property), this adds the pair even when title or value is null.
	 */
	public void addProperty(String title, String value) {
		this.properties.add(new Property(title, value));
		adapter.notifyDataSetChanged();
		reMeasureSize();
	}

	public void clearProperties() {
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

	public void UpdatePos(int x, int y) {
		// A width and height of -1 keep the popup's current size and change only its position.
		this.getPopupWindow().update(x, y, -1, -1);
	}

	// 设置属性对话框标题，空值时使用默认标题
	public void setTitle(String title) {
		if (title == null) {
			title = sview.getContext().getString(R.string.Measure_property);
		}
		if (titleTextView != null) {
			titleTextView.setText(title);
		}
	}

	public void updatePos() {
		if (priXPos >= 0 && priYpos >= 0)
			this.getPopupWindow().update(priXPos, priYpos, -1, -1);
	}

	protected void initialize() {
		titleDragView = this.dialog
				.findViewById(R.id.sview_dialog_property_title);
		titleDragView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On each move the popup follows the finger. x centres the title bar under the
				// touch: rawX 500 with a bar 200 wide gives x 400. y subtracts the bar's top
				// offset. The position is kept for the next updatePos.
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:

					priXPos = (int) (event.getRawX() - titleDragView.getWidth()
							/ 2);
					priYpos = (int) (event.getRawY() - titleDragView.getTop());
					UpdatePos(priXPos, priYpos);
					break;
				default:
					break;
				}
				// Consuming every event, including ACTION_DOWN, keeps the move events coming to
				// this listener.
				return true;
			}
		});
		titleTextView = (TextView) this.dialog
				.findViewById(R.id.sview_dialog_property_title_text);
		propertiesListView = (ListView) this.dialog
				.findViewById(R.id.sview_dialog_property_listview);
		propertiesListView.setAdapter(adapter);

	}

	public List<Property> getProperties() {
		return properties;
	}

	public void setProperties(List<Property> properties) {
		this.properties = properties;
	}

}
