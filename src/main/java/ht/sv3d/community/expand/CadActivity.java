/*
 * Shows a CAD drawing in a DwgView, or forwards files ending in svl, stl or obj to SviewActivity
 * and closes itself. The path comes from the intent's data URI, or from the "file" and "name"
 * extras when there is no URI. A background thread opens the file and posts the result to
 * mPdHandler, which starts rendering or shows a failure dialog. The render listener then closes
 * the progress dialog. A drop-down menu offers zoom to extents, layer visibility, layout choice,
 * range mode toggle and regeneration, and onNewIntent repeats the whole open path.
 */
package ht.sv3d.community.expand;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melreza.minicad.view.DwgView;
import com.ht.esview.R;
import com.oda_cad.data.OdaLayerItem;

import ht.sv3d.community.Views;
import ht.sv3d.community.avtivity.BaseActivity;
import ht.sv3d.widget.PopupWindowMeu;
import ht.sview.api.SviewActivity;

import java.util.ArrayList;
import java.util.List;

public class CadActivity extends BaseActivity{
	private DwgView mView;
	private String mFile;
	private ProgressDialog mPd;
	PopupWindowMeu meu;
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		this.BaseSetContentView(R.layout.activity_cad);
		mView = (DwgView) this.findViewById(R.id.dwg_view);
		openFile();
	}
	/**
	 * The extension is the text after the last dot and is compared case-sensitively, so
	 * "/sdcard/a/part.stl" gives name "part.stl" and type "stl" and is forwarded, while "PART.STL"
	 * stays here.
	 */
	private void openFile(){
		final Intent intent = getIntent();
		Uri uri = intent.getData();
		String name = null;
		if (uri != null){
			mFile = uri.getPath();
			name = mFile.substring(mFile.lastIndexOf("/")+ 1);
			String aFileType = name.substring(name.lastIndexOf(".")+ 1);
			if(aFileType.equals("svl")||aFileType.equals("stl")||aFileType.equals("obj")){//可用sview打开的模型
				Intent intent1 = new Intent(getApplicationContext(), SviewActivity.class);
				intent1.setData(uri);
				intent1.putExtra("name", name);
				startActivity(intent1);	
				finish();
				return;
			}
		}
		else{
			// Without a URI the extras must be present; the display name is taken from the extras
			// as given, not derived from the path.
			Bundle extras = getIntent().getExtras();
			mFile = extras.getString("file");
			name = extras.getString("name");
		}
		ViewGroup rootGroup = (ViewGroup) findViewById(R.id.main);
		setOnClick(rootGroup,this,name);
		Views.setVisibility(rootGroup, R.id.imb_id_meu , 0, ImageButton.class);
		Views.setOnClick(rootGroup, RelativeLayout.class, this);
		
		// The dialog cannot be cancelled, so it stays until the render listener or the failure
		// branch of mPdHandler dismisses it.
		mPd = ProgressDialog.show(this, "请等待", "正在加载文件 "+mFile, true, false);
		
		mView.setRenderListener(new DwgView.RenderListener() {
			@Override
			public void renderSuccess() {
				mPd.dismiss();
				mView.zoomExtents();
			}
			
			@Override
			public void renderFaile() {
				mPd.dismiss();
			}
		});

		// open the drawing off the UI thread; 0 = opened, 1 = failed
		new Thread(new Runnable(){
			public void run(){
				boolean b = mView.open(mFile);
				if(b)
					mPdHandler.sendEmptyMessage(0);
				else
					mPdHandler.sendEmptyMessage(1);					
			}
		}).start();
	}
	/**
	 * Created on the main thread with the activity, so handleMessage runs on the UI thread; what 0
	 * means the open succeeded, and any other value means failure.
	 */
	private Handler mPdHandler = new Handler(){
    	public void handleMessage(Message msg){
    		if(msg.what == 0){
    			mPd.setMessage("正在渲染图纸");
    			// Rendering finishes asynchronously and its outcome arrives through the
    			// RenderListener set in openFile.
    			mView.openFileFinish();
    		}else{    		 
    			mPd.dismiss();
    			// Not cancelable, so pressing OK and finishing the activity is the only way out.
    			new AlertDialog.Builder(CadActivity.this).setMessage("打开图纸失败").setCancelable(false)
    			.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
    				public void onClick(DialogInterface dialog, int which) {
    					finish();//触发返回			
    				}
    			}).show();
    		}
    	}
    };

	@Override
	public void finalize(){
	}
	@Override
	protected void onPause() {
		super.onPause();
		mView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mView.onResume();		
	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
        // The view's native resources are released only when the activity is really finishing.
        if (isFinishing()){
        	mView.onDestroy();
        }
		// Every destroy, including one without finishing, ends the whole process.
		android.os.Process.killProcess(android.os.Process.myPid());   
	}
	
    public void viewZoomExtents(View v){
    	mView.zoomExtents();
    }
    
    public void viewLayer(View v){
    	
    }
    
    public void viewLayout(View v){
    	
    }
    
    public void viewRegen(View v){
    	
    }

    @Override
    public void onClick(View v) {
    	super.onClick(v);
		switch (v.getId()) {
		case R.id.imb_id_meu:
			Display display = getWindowManager().getDefaultDisplay();
			// The popup is a third of the display width, for example 360 px on a 1080 px wide
			// display.
			int width = display.getWidth();
			meu = new PopupWindowMeu(getApplicationContext(),
					width / 3, ViewGroup.LayoutParams.WRAP_CONTENT, null,!mView.isRanging());
			meu.SetOnSendClickListener(new PopupWindowMeu.OnSendString() {
				@Override
				public void Ondismiss(int From) {
				}

				@Override
				public void onItemClick(Object currObject) {
					// Menu items arrive as the strings "0" to "4"; any other value does nothing.
					switch (currObject.toString()) {
					case "0":
						mView.zoomExtents();
						break;
					case "1":
				        // Names and open flags are built in parallel arrays indexed like the layer
				        // list, so the dialog's which index maps back to the same OdaLayerItem.
				        final List<OdaLayerItem> list = mView.getLayer();
				        int size = list.size();
				        String[] items = new String[size];
				        boolean[] checkedItems = new boolean[size];
				        for (int i = 0; i < size; i++) {
							OdaLayerItem aLayerItem = list.get(i);
							items[i] = aLayerItem.getName();
							checkedItems[i] = aLayerItem.isOpen();
						}
				        AlertDialog.Builder builder = new AlertDialog.Builder(CadActivity.this);

				        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {

				            @Override
				            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				            	OdaLayerItem aLayerItem = list.get(which);
				            	mView.setLayer(aLayerItem.getId(), isChecked);
				            }
				        });
				        AlertDialog dialog = builder.create();
				        Window window = dialog.getWindow(); 
				        WindowManager.LayoutParams lp = window.getAttributes(); 
				        // An alpha of 0.5 makes the layer dialog window half transparent.
				        lp.alpha = 0.5f; 
				        window.setAttributes(lp);
				        dialog.show();					
						break;
					case "2":
				        final List<String> listlayout = new ArrayList<String>();
				        // getLayout fills listlayout with layout names and returns the index of
				        // the current one, which is preselected.
				        final int chose = mView.getLayout(listlayout);
				        String[] itemslayout = listlayout.toArray(new String[listlayout.size()]);
				        new AlertDialog.Builder(CadActivity.this)
				        .setSingleChoiceItems(itemslayout, chose, new DialogInterface.OnClickListener(){
				        	public void onClick(DialogInterface dialog, int which) {
				        		mView.setLayout(listlayout.get(which));
				            }
				         })
				        .show();											
						break;
					case "3":
						mView.setRange(!mView.isRanging());							
						break;
					case "4":
						mView.viewRegen();
						break;
					}
				}
			});
			View aView = this.findViewById(R.id.imb_id_meu);
			meu.showAsDropDown(aView);
			break;
		default:			
			break;
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	// The open popup was sized from the old display width, so it is closed rather than kept.
    	if(meu!=null)
    		meu.dismiss();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent is required because openFile reads its input through getIntent.
		setIntent(intent);
		openFile();
	}

}
