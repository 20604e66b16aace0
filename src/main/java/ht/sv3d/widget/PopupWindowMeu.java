/*
 * Shows a fixed menu whose labels and icon codes come from the popmeubuttontext and
 * popmeubuttonicon string arrays. The constructor inflates the cadpopmenu layout, loads both
 * arrays through Init, stores the off flag and only then binds ListAdapter, since the adapter's
 * count reads the text array. A row click sends its position to the OnSendString listener and then
 * closes the popup. The row at index 3 shows a suffix chosen by the off flag.
 */
package ht.sv3d.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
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

public class PopupWindowMeu extends BasePopupWindow implements View.OnClickListener {

	private List<Map<String, Object>> glist;
	private List<AutoItem> autoItems;
	private ListView listView;
	private AdapterView.OnItemClickListener onitem;
	private OnSendString onSendLisOnSendString;
	private Context gcontext;
	private ListAdapter adapter;
	private int gid;
	/**
	 * Selects which suffix the row at position 3 shows; it is fixed once the popup is built.
	 */
	private boolean goff;
	/**
	 * Both arrays are indexed by the same row position, so arrayicon needs at least as many
	 * entries as arraytext.
	 */
	private String[] arraytext;
	private String[] arrayicon;
	public interface OnSendString {
		void Ondismiss(int id);

		void onItemClick(Object msg);
	}

	public PopupWindowMeu(Context context, int width,
			int height, AutoButton autoButton,boolean off) {

		super(LayoutInflater.from(context).inflate(R.layout.cadpopmenu, null),
				width, height);

		gcontext = context;	
		// The list is looked up before Init; Init itself needs only gcontext, which is set just
		// above.
		listView  = (ListView)this.findViewById(R.id.listView);		
		Init();
		this.goff=off;	
		   // Created after Init so that arraytext is already loaded when the adapter first reports
		   // its count.
		   adapter = new ListAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Unlike the other popups, the message here is the row position boxed as an
				// Integer, and the listener must already be set.
				onSendLisOnSendString.onItemClick(position);
				// Closes the popup after the callback; this class's dismiss does not call
				// Ondismiss.
				dismiss();
			}
		});
	}
	public int getlistviewHeight() {
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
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
		
		final Resources resources = gcontext.getResources();
		arraytext=resources.getStringArray(R.array.popmeubuttontext);		
		arrayicon=resources.getStringArray(R.array.popmeubuttonicon);					
		
	}

	public void onClick(View v) {
		int id = v.getId();
		dismiss();
	}
	@Override
	public void dismiss() {

		// Only closes the popup; no dismiss notice goes to the listener.
		super.dismiss();

	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItem) {
		this.onitem = onItem;
	}
	public class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arraytext.length;
		}

		@Override
		public Object getItem(int position) {
			return arraytext[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = View.inflate(gcontext, R.layout.item_muem_cad, null);
				holder = new ViewHolder();
				holder.tv_time = (TextView) view.findViewById(R.id.time);
				holder.tv_time.setTextColor(Color.BLACK);
				holder.tv_icon = (EduSohoIconView) view.findViewById(R.id.tv_icon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			initViewItem(view, arraytext[position],position, holder);

			return view;
		}
		void initViewItem(View view, String item,int poi, ViewHolder holder) {
			String data=item;
			// Position 3 gets one of two suffixes, the first when goff is true and the second when
			// it is false; every other row shows its label unchanged.
			if(poi==3&&goff)
			{
				data=data+":关";
			}
			if(poi==3&&!goff)
			{
				data=data+":开";
			}
			holder.tv_time.setText(data);	
			// Wraps the hex code in an HTML character reference before parsing, so an entry "41"
			// becomes "&#x41;" and renders as the letter A.
			holder.tv_icon.setText(Html.fromHtml("&#x"+arrayicon[poi]+";"));		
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
