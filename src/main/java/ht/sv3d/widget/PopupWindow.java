/*
 * Shows an AutoButton's item list as a popup menu. The constructor inflates the popmenu layout and
 * copies the button's items, index and two colours, then Init binds a ListView to the inner
 * ListAdapter. A row click hands the matching AutoItem to the OnSendString listener, and dismiss
 * reports the button index back through the same listener. getlistviewHeight measures every row so
 * a caller can size the popup to its content.
 */
package ht.sv3d.widget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ht.esview.R;

import ht.sv3d.community.items.AutoButton;
import ht.sv3d.community.items.AutoItem;
import ht.sv3d.community.ttf.EduSohoIconView;

import java.util.List;
import java.util.Map;

public class PopupWindow extends BasePopupWindow implements View.OnClickListener {

	private List<Map<String, Object>> glist;
	private List<AutoItem> autoItems;
	private ListView listView;
	private AdapterView.OnItemClickListener onitem;
	/**
	 * Receives both row clicks and dismiss notices; it must be set through SetOnSendClickListener
	 * before any row is clicked, since the click handler calls it directly.
	 */
	private OnSendString onSendLisOnSendString;
	private Context gcontext;
	private ListAdapter adapter;
	/**
	 * Index of the AutoButton that opened this popup, echoed back in Ondismiss.
	 */
	private int gid;
	private int gBackgroundColor;
	private int gTextViewColor;
	public interface OnSendString {
		void Ondismiss(int id);

		void onItemClick(Object msg);
	}

	public PopupWindow(Context context, int width,
			int height, AutoButton autoButton) {

		super(LayoutInflater.from(context).inflate(R.layout.popmenu, null),
				width, height);

		gcontext = context;
		autoItems = autoButton.getmItemsList();
		// The colours are stored as plain ints and applied only when getView first inflates a row,
		// so later changes to the button do not reach rows already built.
		gBackgroundColor = autoButton.getPopwindowbackgroundcolor();
		gTextViewColor = autoButton.getPopTextViewBackgroundColor();
		Init();
		this.gid = autoButton.getmIndex();
	}
	/**
	 * Adds up the natural heights of all rows, each built fresh with no recycled view and measured
	 * with UNSPECIFIED specs; a null row stops the sum early. Three rows of 48 px each give 144.
	 */
	public int getlistviewHeight() {
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			if(listItem==null)
			{
				break;
			}
			listItem.measure(View.MeasureSpec.makeMeasureSpec(0,
					View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
					.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			totalHeight += listItem.getMeasuredHeight();
		}
		return totalHeight;
	}
	public void SetOnSendClickListener(OnSendString onSend) {
		this.onSendLisOnSendString = onSend;
	}

	public void Init() {

		this.listView = (ListView)this.findViewById(R.id.listView);
		this.adapter = new ListAdapter();
		listView.setAdapter(this.adapter);
		this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes autoItems directly, the same list the adapter's getItem
				// reads.
				onSendLisOnSendString.onItemClick(autoItems.get(position));
			}
		});
	}

	public void onClick(View v) {
		int id = v.getId();
		dismiss();
	}
	@Override
	public void dismiss() {

		// The base popup closes first, then the listener, if one is set, learns through gid which
		// button's menu closed.
		super.dismiss();	
		if(onSendLisOnSendString!=null)
		{
			onSendLisOnSendString.Ondismiss(this.gid);
		}

	}
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItem) {
		this.onitem = onItem;
	}

	/**
	 * Adapts autoItems to rows of the item_muem layout, reusing recycled row views through a
	 * ViewHolder stored as the view's tag.
	 */
	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return autoItems.size();
		}

		@Override
		public Object getItem(int position) {
			return autoItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			AutoItem aut = autoItems.get(position);
			ViewHolder holder;
			if (view == null) {
				// Inflating against listView without attaching lets the row take the list's layout
				// params; colours are set only here, so recycled rows keep the ones they were
				// built with.
				view = LayoutInflater.from(gcontext).inflate(R.layout.item_muem,listView, false);
				holder = new ViewHolder();
				view.setBackgroundColor(gBackgroundColor);
				holder.tv_time = (TextView) view.findViewById(R.id.time);
				holder.tv_icon = (EduSohoIconView) view.findViewById(R.id.tv_icon);
				holder.tv_time.setTextColor(gTextViewColor);
				holder.tv_icon.setTextColor(gTextViewColor);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			initViewItem(view, aut,position, holder);

			return view;
		}
		void initViewItem(View view, AutoItem item,int poi, ViewHolder holder) {
			holder.tv_time.setText(item.getiName());
			// The icon string is parsed as HTML so that entity references in it turn into
			// characters.
			holder.tv_icon.setText(Html.fromHtml(item.getiIcon()));
		}

		class ViewHolder {
			EduSohoIconView tv_icon;
			TextView tv_time;
		}
	}
	public interface onSearchBarItemClickListener {
		void onColorButtonClick();

		void onBarCodeButtonClick();

		void onCameraButtonClick();
	}
	@Override
	public void init() {
		
	}
	@Override
	public void initViews() {
		
	}
	@Override
	public void initEvents() {
		
	}

}
