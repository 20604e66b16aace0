/*
 * Android screen that shows a 3D model in an SViewFrame, trims its toolbars, and opens the model
 * URI carried by the launching intent. onCreate sets the frame parameters and the selection
 * listener first, then builds the views and title, opens the file, and inflates the property popup
 * content. readListener is added when a model opens and on resume, and removed on pause, on
 * destroy and after read event 2. Selecting a shape stores its properties and refreshes the list,
 * but the side popup is created only while ISSHOW is true. Full-screen mode hides the title and
 * inner bar and shows button_notfull to restore them.
 */
package ht.sview.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ht.esview.R;

import ht.svbase.model.SProperties;
import ht.svbase.model.SShape;
import ht.svbase.util.Log;
import ht.svbase.views.SView;
import ht.svbase.views.SViewEvent;
import ht.svbase.views.SViewListener;
import ht.svbase.views.Selector;
import ht.sview.dialog.PerspectiveDialog;
import ht.sview.frame.SViewBarItemHelper;
import ht.sview.frame.SViewCommandBar;
import ht.sview.frame.SViewFrame;
import ht.sview.frame.SViewFrameParameters;
import ht.sview.frame.SViewItem;
import ht.sview.frame.SViewQuickBar;
import ht.sview.walkthrough.WalkThroughDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Every click from the back button, button_notfull and the property button goes through the
 * onClick switch below.
 */
public class SviewActivity extends Activity implements OnClickListener {
	private String gUrl = "";

	//frame
	private SViewFrame sViewFrame;
	private SViewQuickBar quickBar;
	private RelativeLayout rl_title;
	private ImageView button_notfull;
	private ImageView butong_show_proprity;
	private TextView txt_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sview);
		initSViweFrameParameters();
		initView();
		txt_title.setText(getIntent().getStringExtra("name"));
		openFile();
		// Handler that receives the delayed message posted by sendshowRocker; its callback returns
		// false for every message.
		mhandler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message arg0) {
				return false;
			}
		});


		contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_proprity, null);
		ImageView imageView =(ImageView) contentView.findViewById(R.id.im_hide);
		// The hide icon dismisses the popup and nulls it, so the next showPropritity builds a new
		// one. Clearing ISSHOW stops later selections from reopening it, and the property button
		// is shown again.
		imageView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow=null;
				ISSHOW=false;
				butong_show_proprity.setVisibility(View.VISIBLE);
				
			}
		});
		// lv lives inside the popup content, so showPropritity can fill it even while no popup is
		// showing.
		lv = (ListView) contentView.findViewById(R.id.list);


	}

	protected void openFile(){
		// With no data URI nothing is opened and readListener is not added here.
		Uri uri = getIntent().getData();
		if(uri!=null)
			openModel(uri);
	}
	private void initView() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		button_notfull = (ImageView)findViewById(R.id.button_notfull);
		button_notfull.setOnClickListener(this);
		butong_show_proprity = (ImageView) findViewById(R.id.iv_show_proprity);
		butong_show_proprity.setOnClickListener(this);
		ImageView imb_top_bar_left_back =(ImageView)findViewById(R.id.imb_top_bar_left_back);
		imb_top_bar_left_back.setOnClickListener(this);
		txt_title = (TextView)findViewById(R.id.txt_title);

		// The quick bar is fetched once and kept in a field, because the click handlers and
		// lifecycle methods reuse it.
		quickBar = sViewFrame.getQuickBar();

		quickBar.getBarItem("sview_display").setVisibility(View.GONE);


		// Full-screen item inserted at index 0 of the quick bar. It hides the title and inner bar,
		// shows button_notfull, hides the walking rocker and schedules the delayed message.
		SViewItem fullItem = new SViewItem(this, null);
	  //全屏模式
		fullItem.setImageViewDrawable(R.drawable.button_full);
		fullItem.setTextColor(Color.RED);
		fullItem.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				button_notfull.setVisibility(View.VISIBLE);
				rl_title.setVisibility(View.GONE);
				quickBar.getInnerBarLayout().setVisibility(View.GONE);
				quickBar.getWalkingDialog().hideRocker();
				sendshowRocker();


			}
		});

		quickBar.addItem(fullItem, 0);

		// Items in the perspective dialog are looked up by resource name and hidden one by one.
		PerspectiveDialog dialog = quickBar.getPerspectiveDialog();

		//隐藏网格
		String aRes = "sview_showgrid";
		View view_showgrid = dialog.getBarItem(aRes);
		view_showgrid.setVisibility(View.GONE);

		//多选
		aRes = "sview_multiselect";
		View imb_mulselect = dialog.getBarItem(aRes);
		imb_mulselect.setVisibility(View.GONE);

		//显示选取包围盒
		aRes = "sview_showingboundingbox";
		View imb_boundingbox = dialog.getBarItem(aRes);
		imb_boundingbox.setVisibility(View.GONE);

		//选择精准
		aRes = "sview_preciselyselect";
		View imb_preciselyselect = dialog.getBarItem(aRes);
		imb_preciselyselect.setVisibility(View.GONE);

		//旋转中心
		aRes = "sview_spincenter";
		View sview_spincenter = dialog.getBarItem(aRes);
		sview_spincenter.setVisibility(View.GONE); 

		//隐藏渲染模式 
		aRes = "sview_rendermode";
		View imb_rendermode = dialog.getBarItem(aRes);
		imb_rendermode.setVisibility(View.GONE); 

		//隐藏模型过滤
		aRes = "sview_filters";
		View sview_filters = dialog.getBarItem(aRes);
		sview_filters.setVisibility(View.GONE); 
 
		//轨道模式
		aRes = "sview_orbitmode";
		// The orbit item keeps its behaviour but gets a new icon and is forced visible.
		View sview_orbitmode = quickBar.getBarItem(aRes);
		ImageView orbitmode_imageview = SViewBarItemHelper.getImageView(sview_orbitmode);
		orbitmode_imageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_view));
		sview_orbitmode.setVisibility(View.VISIBLE);

		//设置透视
		aRes = "sview_perspective";
		View sview_perspective = quickBar.getBarItem(aRes);
		ImageView perspective_imageview = SViewBarItemHelper.getImageView(sview_perspective);
		perspective_imageview.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_view_perpectiveitem));


		// Command bar items are hidden by name, and a single save item is appended that calls
		// saveSnapShot.
		SViewCommandBar commandBar = sViewFrame.getCommandBar();

		//隐藏browser中所有按钮，并添加一个按钮
		aRes = "sview_note";
		View sview_note = commandBar.getBarItem(aRes);
		sview_note.setVisibility(View.GONE);

		aRes = "sview_gesturenote";
		View sview_gesturenote = commandBar.getBarItem(aRes);
		sview_gesturenote.setVisibility(View.GONE);

		aRes = "sview_animation";
		View sview_animation = commandBar.getBarItem(aRes);
		sview_animation.setVisibility(View.GONE);

		aRes = "sview_setmodelcolor";
		View sview_setmodelcolor = commandBar.getBarItem(aRes);
		sview_setmodelcolor.setVisibility(View.GONE);

		aRes = "sview_savefile";
		View sview_savemodel = commandBar.getBarItem(aRes);
		sview_savemodel.setVisibility(View.GONE);


		aRes = "sview_practice";
		View sview_practice = commandBar.getBarItem(aRes);
		sview_practice.setVisibility(View.GONE);

		aRes = "sview_exam";
		View sview_exam = commandBar.getBarItem(aRes);
		sview_exam.setVisibility(View.GONE);

		SViewItem saveItem = new SViewItem(this, null);
		saveItem.setImageViewDrawable(R.drawable.button_save_model_and_snapshot);
		saveItem.setTextColor(Color.BLACK);
		saveItem.setText("保存");
		saveItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) { 
				commandBar.saveSnapShot();


			}  
		});
		commandBar.addItem(saveItem);



		// Both rocker axes use the same curve: sign(speed) * (2^|3*speed| - 1). For example, 0.5
		// gives 2^1.5 - 1 ≈ 1.83, -1 gives -(2^3 - 1) = -7, and 0 gives 0, so small deflections
		// stay slow and large ones grow fast.
		WalkThroughDialog.IRockerSpeedController controller = new WalkThroughDialog.IRockerSpeedController() {

			@Override
			public float updateUpAndDownSpeed(float speed)
			{
				float flag = 1.0f;
				speed = speed * 3.0f;
				// The sign is split off because Math.pow is applied to the absolute value, keeping
				// the curve symmetric about zero.
				if(speed < 0.0f)
					flag = -1.0f;
				return  (float) (flag * (Math.pow(2, Math.abs(speed)) - 1.0));
			}

			@Override
			public float updateLeftAndRightSpeed(float speed)
			{
				float flag = 1.0f;
				speed = speed * 3.0f;
				if(speed < 0.0f)
					flag = -1.0f;
				return (float) (flag * (Math.pow(2, Math.abs(speed)) - 1.0));
			}
		};
		quickBar.getWalkingDialog().setRockerSpeedController(controller);
		// The speed controller is installed on the walking dialog, and its first-eye item is
		// hidden.
		quickBar.getWalkingDialog().getBarItem("sview_walkingfirsteye").setVisibility(View.GONE);
	}

	/**
	 * Posts a message with what 1000 to mhandler after 500 ms. Both full-screen toggles call it
	 * right after hiding the rocker.
	 */
	private void sendshowRocker() {
		Message msg = new Message();
		msg.what = 1000;
		mhandler.sendMessageDelayed(msg, 500);
	}

	private void initSViweFrameParameters() {
		sViewFrame = (SViewFrame) findViewById(R.id.sview_view);
		// Configuration and the selection listener are set up only when the layout contains the
		// frame.
		if(sViewFrame != null)
		{
			// Parameters are set before calling loadParameters()
			SViewFrameParameters groupParameters = sViewFrame.getSViewFrameParameters();
			groupParameters.setAxisPos(2);
			groupParameters.setRemoveSize(0);
			groupParameters.setShowRotateCenter(false);
			groupParameters.setHighPerformanceView(true);

			groupParameters.setUseModelView(false);
			groupParameters.setRemoveMode(1);

			sViewFrame.setDefaultModelDirection(5);
			sViewFrame.setDefaultViewPerpectiveType(0);

			groupParameters.setDefaultOrbitMode(2);
			// loadParameters applies the values set above. registSelectLsitener runs after it,
			// once the SView and its selector are ready.
			sViewFrame.loadParameters();


			registSelectLsitener();

		}
	}


	/**
	 * readListener is added before openUri so that read events raised while opening are caught.
	 */
	public void openModel(Uri uri)
	{
		sViewFrame.getSView().addListener(readListener);
		sViewFrame.openUri(uri);
	}


	// This listener is used to catch exceptions while reading local and URI files
	protected SViewListener readListener = new SViewListener(){
		@Override
		public void onHandle(SView view, SViewEvent event){
			// Events 1 and 3 are ignored. Event 2 restores the view, detaches this listener, and
			// reapplies direction 5 and perspective 0, the same values set at startup. Event 4
			// goes to the error handler.
			if(event.getMsg() == 1 || event.getMsg() == 3){
				// reading finished, nothing to do
			}else if(event.getMsg() == 2){
				sViewFrame.getSView().restoreView();
				sViewFrame.getSView().removeListener(readListener);
				sViewFrame.setDefaultModelDirection(5);
				sViewFrame.setDefaultViewPerpectiveType(0);
			}else if(event.getMsg() == 4){
				catchSviewException(event);

			}
		}
	};

	private SweetAlertDialog dialog;
	/**
	 * The event object is unboxed as an Integer read state. Codes -1, 100, 202, 203, 204 and 205
	 * show an error dialog whose confirm button finishes the activity. Any other code builds the
	 * dialog but never shows it.
	 */
	private void catchSviewException(SViewEvent event){
		Log.Err(event.getObject()+"");
		int readState = (Integer)event.getObject();
		int errorState = 0;
		dialog = new SweetAlertDialog(SviewActivity.this, SweetAlertDialog.ERROR_TYPE);
		switch(readState){
		case -1:
			errorState = -1;
			break;
		case 100: 
			errorState = -1;
			break;
		case 202:
			errorState = -1;
			break;
		case 203:
			errorState = -1;
			break;
		case 204:
			errorState = -1;
			break;
		case 205: 
			errorState = -1;
			break;
		default:
			break;
		}  
		if(errorState<0){
			dialog.setTitleText("打开模型错误！").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					finish();
				}
			}).show();
		} 
	}


	@Override
	public void onClick(View view) { 
		// Dispatches by view id for the three views registered in initView.
		switch (view.getId()) {
		case R.id.imb_top_bar_left_back:
			finish();	
			break;
		case R.id.button_notfull:
			// The reverse of the full-screen item: title and inner bar come back and
			// button_notfull hides, followed by the same rocker hide and delayed message.
			rl_title.setVisibility(View.VISIBLE);
			button_notfull.setVisibility(View.GONE);
			quickBar.getInnerBarLayout().setVisibility(View.VISIBLE);
			quickBar.getWalkingDialog().hideRocker();
			sendshowRocker();
			break;
		case R.id.iv_show_proprity:
			// ISSHOW is set before showPropritity, because the popup is created only when this
			// flag is true.
			ISSHOW=true; 
			showPropritity();
			butong_show_proprity.setVisibility(View.GONE);

			break;
		default:
			break;
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent replaces the stored intent, so getIntent in the title update and in openFile
		// sees the new name and URI.
		setIntent(intent);
		txt_title.setText(getIntent().getStringExtra("name"));
		openFile();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The listener is detached before the frame is destroyed. An open popup is dismissed so it
		// does not outlive the window.
		sViewFrame.getSView().removeListener(readListener);
		sViewFrame.onDestroy();
		if(popupWindow!=null)
			popupWindow.dismiss();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with onPause, so read events are handled only while the activity is in the
		// foreground.
		sViewFrame.getSView().addListener(readListener);
		if(null!=quickBar.getWalkingDialog()&&quickBar.getWalkingDialog().isShowRocker){
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		sViewFrame.getSView().removeListener(readListener);
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig); 
		// The popup is dropped rather than resized. Because ISSHOW is left unchanged, the next
		// selection rebuilds it with width and height from the new screen metrics.
		sViewFrame.getQuickBar().clear();
		if(popupWindow!=null)
			popupWindow.dismiss();
		popupWindow=null;
	}

	/*
	 * 属性弹窗
	 */

	private SProperties properties;
	private View contentView;
	private PopupWindow popupWindow;
	private Handler mhandler;


	/**
	 * Each selection with a non-null shape replaces properties and refreshes the list. Any
	 * exception from showPropritity is caught and dropped, so it never leaves the selector
	 * callback.
	 */
	private void registSelectLsitener() {
		Selector selector = sViewFrame.getSView().getSelector();
		selector.addOnListener(new Selector.onListener() {

			@Override
			public void onHandle(Object obj, int msg) {
				Selector aSelector = (Selector) obj;
				SShape aSShape = aSelector.getShape();
				if(null!=aSShape){
					properties = aSShape.getProperties();
					android.util.Log.v("读取到的属性：", properties.getProperties().toString());
					try {
						showPropritity();
					} catch (Exception e) {
					}

				}

			}
		});

	}
	/**
	 * True from the property-button click until the popup's hide icon is pressed.
	 */
	private boolean ISSHOW=false; 
	private ListView lv;

	/**
	 * Returns the default display width in pixels, which sizes the popup at one third of the
	 * screen.
	 */
	public static int getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * Returns the default display height in pixels, used as the popup height.
	 */
	public static int getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels;
	}

	private void showPropritity() {
		// Each property entry becomes a map with keys "name" and "value", which the adapter binds
		// to tv_name and tv_value in item_proprity.
		List<Map<String, Object>> proMaps = new ArrayList<Map<String, Object>>();
		// before any shape is selected the list is empty; selecting one fills it
		Set<Entry<String, String>> set = properties == null ? new HashMap<String, String>().entrySet() : properties.getProperties().entrySet();
		Iterator<?> it = set.iterator();
		while (it.hasNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			@SuppressWarnings("unchecked")
			Entry<String, String> entry = (Entry<String, String>) it.next();
			map.put("name", entry.getKey());
			map.put("value",  entry.getValue());
			proMaps.add(map);
		}
		// A new adapter is built on every call, so the list always reflects the current
		// properties.
		SimpleAdapter simpleAdapter =  new SimpleAdapter(SviewActivity.this, proMaps, R.layout.item_proprity, 
				new String[]{ "name", "value"}, new int[]{ R.id.tv_name, R.id.tv_value}); 
		lv.setAdapter(simpleAdapter);
		simpleAdapter.notifyDataSetChanged();
		// An existing popup is reused and only its list changes. For example, on a 1080 by 1920
		// screen a new popup is 360 by 1920 pixels, non-focusable, closeable by an outside touch,
		// and anchored below the title bar.
		if(popupWindow==null&&ISSHOW){
			popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, true);
			popupWindow.setTouchable(true);
			popupWindow.setFocusable(false);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setHeight(getScreenHeight(this)); 
			popupWindow.setWidth(getScreenWidth(this)/3); 
			popupWindow.showAsDropDown(rl_title);
		}
	}

	
}
