/*
 * Shows one folder level of the signed-in user's cached project files, and lets the user open
 * folders, go back up, search, and open downloaded files by their type. The gdata field holds the
 * current rows. initData and initSearch rebuild it from CacheHelper, and DownLoadAdapter reads
 * that field directly, so each rebuild is followed by notifyDataSetChanged. Directorys works as a
 * stack of folder ids: a folder click pushes onto it, and the back button or back key pops from
 * it. When the stack is empty, back closes the activity. In onCreate, initview must run before
 * initData so that gUserid and gdata exist, and the adapter is built only after the first load.
 */
package ht.sv3d.community.expand;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.pc.ioc.download.FileEntity;
import com.android.pc.ioc.image.DisplayerLister;
import com.android.pc.ioc.image.ImageDownloader;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ht.esview.R;
import com.loopj.android.http.RequestParams;

import ht.sv3d.community.Cache.bean.CacheFileEntity;
import ht.sv3d.community.Cache.bean.CacheHelper;
import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.Views;
import ht.sv3d.community.avtivity.BaseActivity;
import ht.sv3d.community.avtivity.WebHomeActivity;
import ht.sv3d.community.https.Https;
import ht.sv3d.community.items.AnaJson;
import ht.sv3d.community.items.SerializableJson;
import ht.sv3d.community.ttf.EduSohoIconView;
import ht.sv3d.community.util.AnalysisJson;
import ht.sv3d.community.util.CallOtherOpeanFile;
import ht.sview.api.SviewActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FilesActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
	TextView file_text;
	DownLoadAdapter adapter;
	TextView tV_download, tv_upload;
	Context context;
	/**
	 * Stack of folder ids to return to; the last element is the folder shown after the next back
	 * step.
	 */
	List<String> Directorys;
	ImageDownloader mImageFetcher;
	SweetAlertDialog delDialog;
	AutoCompleteTextView searchtextview;
	String userid;
	String fileurl;
	TextView tv_downpath;

	RelativeLayout relativeLayoutnone;
	TextView title;
	SwipeMenuListView downList;
	/**
	 * Rows currently listed, with folders placed ahead of files; the field is reassigned on every
	 * load, not cleared.
	 */
	List<CacheFileEntity> gdata;
	int gindex;
	/**
	 * gParentid is the folder id this activity was opened with; curentid is the folder being shown
	 * after any navigation and stays null until the first folder click or back step.
	 */
	String gUserid, gParentid, curentid, gLastid;
	SwipeRefreshLayout swipeLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_files);
		userid = SharedPreferencesUtil.readspf("userinfo", "userinfoid", this).getValue();
		initview();
		initSwiplayout();
		// The starting folder id comes from the launching intent's string extra, and it seeds both
		// the first load and searches made before any navigation.
		gParentid = getIntent().getStringExtra("bundle");
		initData(gParentid);
		initDownListView();
		context = getApplicationContext();
		Views.setOnClick((ViewGroup) findViewById(R.id.main),
				EduSohoIconView.class, this);
		tv_downpath = (TextView) findViewById(R.id.tv_downloadpath);

	}

	/**
	 * Pull-to-refresh goes through this anonymous listener rather than the activity's own
	 * onRefresh, which is empty.
	 */
	private void initSwiplayout() {
		swipeLayout=(SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeLayout.setColorScheme(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				judgeonline();
				
			}
		});
		
	}
	/**
	 * Posts the user id to the online-check endpoint. On success the spinner is stopped and the
	 * response is wrapped as a serializable extra for WebHomeActivity. This activity is then
	 * finished, so refreshing leaves the file list. On failure only the spinner is stopped.
	 */
	private void judgeonline() {
		RequestParams paras=new RequestParams();
		paras.add("userid", userid);
		Https.setParams(FilesActivity.this, 1, paras, new Https.__callBack() {
			
			@Override
			public void _init(JSONObject ob) {
				swipeLayout.setRefreshing(false);
				Intent intent = new Intent(FilesActivity.this,
						WebHomeActivity.class);
				AnalysisJson aj = new AnalysisJson();
				AnaJson aJson = aj.getAnaJson(ob);
				SerializableJson json = new SerializableJson();
				json.setAnaJson(aJson);
				Bundle myBun = new Bundle();
				myBun.putSerializable("json", json);
				intent.putExtra("bundle", myBun);
				startActivity(intent);
				finish();

				
			}
			
			@Override
			public void _fail() {
				swipeLayout.setRefreshing(false);
				
			}
		});
		// The callback is registered by setParams before this request is sent.
		Https.Login("http://www.service.example/mobile/onLine.jsp");
		
	}

	@Override
	public void onRefresh() {
		
		
	}
	private void initview() {
		gUserid = SharedPreferencesUtil.readspf("userinfo", "userinfoid",
				FilesActivity.this).getValue();
		gdata = new ArrayList<>();
		title = (TextView) findViewById(R.id.txt_title);
		searchtextview = (AutoCompleteTextView) findViewById(R.id.actv_serarch);
		file_text = (TextView) findViewById(R.id.tv_file_text);
		file_text.setOnClickListener(this);
		relativeLayoutnone = (RelativeLayout) findViewById(R.id.rl_serarch_none);
		ImageView serchbtn = (ImageView) findViewById(R.id.btn_search);
		serchbtn.setOnClickListener(this);
		ImageView imb_id_meu = (ImageView) findViewById(R.id.imb_id_meu);
		imb_id_meu.setImageResource(R.drawable.iconfont_xiazai);
		imb_id_meu.setVisibility(View.VISIBLE);
		initView(getIntent());
		mImageFetcher = new ImageDownloader(this);
		Directorys = new ArrayList<String>();
		setOnClick((ViewGroup) findViewById(R.id.main), this, "文件列表");
		tV_download = (TextView) findViewById(R.id.id_download);
		tv_upload = (TextView) findViewById(R.id.id_upload);
	}

	/**
	 * getFolders replaces gdata and getFiles then appends to it, so the order of these two calls
	 * sets both the row order and which list ends up shown.
	 */
	private void initData(String projectId) {

		getFolders(gUserid, projectId);
		getFiles(gUserid, projectId);
		// Runs after both parts are merged so that the whole combined list is handed over together
		// with the user id.
		CacheHelper.setClickedFiles(gUserid, gdata);

	}
	 /**
	  * Search follows the same replace-then-append pattern as initData, limited to the given
	  * folder id and name text.
	  */
	 private void initSearch(String filename,String fileid)
    {
		getSearchFolders(gUserid,fileid,filename);
		getSearchFiles(gUserid, fileid, filename);
		CacheHelper.setClickedFiles(gUserid, gdata);
    }

	private void getFiles(String userId, String id) {
		gdata.addAll(CacheHelper.getFiles(userId, id));

	}

	private void getSearchFolders(String useid,String id,String name) {
		gdata=CacheHelper.getSearchFolders(useid,id,name);
	}
	private void getSearchFiles(String userId,String id,String name) {
		gdata.addAll(CacheHelper.getSearchFiles(userId, id, name));

	}
	private void getFolders(String userId, String id) {
		gdata = CacheHelper.getFolders(userId, id);

	}

	private void initView(Intent intent) {
		// When the int extra under this key is 1000, the back arrow is hidden and the top-right
		// button switches to the login icon and routes clicks to onClick.
		int intentMsg = intent.getIntExtra("bundle", 0);
		if (intentMsg == 1000) {
			Views.setVisibility((ViewGroup) findViewById(R.id.main),
					R.id.imb_top_bar_left_back, View.GONE, ImageButton.class);
			ImageButton imb_id_meu = (ImageButton) findViewById(R.id.imb_id_meu);
			Drawable drawable = getResources().getDrawable(
					R.drawable.iconfont_login);
			BitmapDrawable bd = (BitmapDrawable) drawable;
			imb_id_meu.setImageBitmap(bd.getBitmap());
			imb_id_meu.setVisibility(View.VISIBLE);
			imb_id_meu.setOnClickListener(this);
		}
	}

	private void initDownListView() {
		downList = (SwipeMenuListView) findViewById(R.id.id_downList);
		downList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				String filetype;
				switch (gdata.get(position).getType()) {
				case "folder":
					// 点击的文件夹的父文件夹，用于在回退时加载父文件数据
					Directorys.add(gdata.get(position).getParent_id());
					curentid=gdata.get(position).getInnerid();
					initData(gdata.get(position).getInnerid());
					adapter.notifyDataSetChanged();
					// Scrolls back to the top so that the new folder is not shown at the old
					// scroll offset.
					downList.setSelectionAfterHeaderView();
					showNoneInfo();
					break;

				case "file":
					// Files can be opened only if a local download record matches both the URL and
					// this user; otherwise a toast is shown.
					FileEntity file = FileEntity.getEntityByUrlAndUserid(
							gdata.get(position).getUrl(), gUserid);

					if (file == null) {
						Toast.makeText(getApplicationContext(), "本地未找到该文件",
								Toast.LENGTH_SHORT).show();
					} else {
						String filepath = file.getPath();
						// The record's declared type picks the viewer: cad goes to CadActivity
						// with a path extra, sview goes to SviewActivity with the path as data
						// URI, and other goes to the system opener. Any other value does nothing.
						filetype = file.getDeclare().toLowerCase();
						switch (filetype) {
						case "cad":
							// 调用CADAPI打开文件
							Intent intent = new Intent(
									FilesActivity.this
											.getApplicationContext(),
									CadActivity.class);
							intent.putExtra("file", filepath);
							intent.putExtra("name", gdata.get(position)
									.getName());
							startActivity(intent);
							break;
						case "sview":
							Intent intent1 = new Intent(
									FilesActivity.this
											.getApplicationContext(),
									SviewActivity.class);
							Uri uri = Uri.parse(filepath);
							intent1.setData(uri);
							intent1.putExtra("name", gdata.get(position)
									.getName());
							// Opened for a result so that onActivityResult redraws the rows on
							// return.
							startActivityForResult(intent1, 10000);
							break;
						case "other":
							File f = new File(filepath);
							CallOtherOpeanFile.openFile(FilesActivity.this,f);
							break;

						default:
							break;
						}
					}

					break;
				}
			}
		});
		downList.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {

			}

			@Override
			public void onSwipeEnd(int position) {

			}
		});
		downList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Pull-to-refresh is enabled only when the list is at its very top. Example: first
				// visible row 0 with top 0 enables it, while first visible row 3 disables it, so
				// upward scrolling does not trigger a refresh.
				View firstView = downList.getChildAt(firstVisibleItem);
				if (firstVisibleItem==0&&(firstView==null||firstView.getTop()==0)){
					swipeLayout.setEnabled(true);
				}else {
				swipeLayout.setEnabled(false);}

			}
		});
		adapter = new DownLoadAdapter(gdata);
		downList.setAdapter(adapter);
	}

	/**
	 * Hides the empty-state panel first, then shows it again only when the freshly loaded list has
	 * no rows.
	 */
	private void showNoneInfo() {
		relativeLayoutnone.setVisibility(View.GONE);
		if (gdata.size() == 0) {
			relativeLayoutnone.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// The highlight background is loaded on every click, but only the two tab cases use it.
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.title_bg);;
		switch (v.getId()) {
		case R.id.imb_top_bar_left_back:
			// 判断是否回退到父文件夹
			if (Directorys.size() > 0) {
				curentid = Directorys.get(Directorys.size() - 1);
				initData(curentid);
				downList.setSelectionAfterHeaderView();
				adapter.notifyDataSetChanged();
				showNoneInfo();
				// The element is removed only after initData has read it.
				Directorys.remove(Directorys.size() - 1);
			} else
				finish();
			break;
		case R.id.imb_id_meu:
			Intent intentdown = new Intent(FilesActivity.this,
					TransActivity.class);
			startActivity(intentdown);
			break;
		case R.id.btn_search:
			// Searches within the folder being shown, or within the starting folder if no
			// navigation has happened yet.
			if(curentid!=null){
				initSearch(searchtextview.getText().toString(),curentid);}else{
					initSearch(searchtextview.getText().toString(),gParentid);
				}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_projecet:
			finish();
			break;
		case R.id.tv_member:
		Toast.makeText(getApplicationContext(), "网络异常！",  Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_message:
			Toast.makeText(getApplicationContext(), "网络异常！",  Toast.LENGTH_SHORT).show();
			break;
		case R.id.tv_setting:
			Intent intent = new Intent(FilesActivity.this, MeActivity.class);
			intent.putExtra("bundle", 1001);
			startActivity(intent);
			break;
		// The two tabs toggle the list's visibility and move the highlight background between the
		// tab labels.
		case R.id.id_download:
			downList.setVisibility(View.VISIBLE);
			
			tV_download.setBackground(drawable);
			tv_upload.setBackground(null);

			break;
		case R.id.id_upload:
			downList.setVisibility(View.GONE);
			tv_upload.setBackground(drawable);
			tV_download.setBackground(null);
			break;
		default:
			break;
		}
	}

	/**
	 * Converts density-independent pixels to pixels using the screen metrics. Example: 16 dp at
	 * density 2.0 gives 32 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	class DownLoadAdapter extends BaseAdapter {
		/**
		 * The list argument is not kept. Every method reads the activity's gdata field, so
		 * reassignments made in initData or initSearch are picked up after notifyDataSetChanged.
		 */
		public DownLoadAdapter(List<CacheFileEntity> list) {
			if (gdata == null) {
				gdata = new ArrayList<>();
			}
		}

		@Override
		public int getCount() {
			return (gdata == null) ? 0 : gdata.size();
		}

		@Override
		public Object getItem(int position) {
			return gdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses recycled row views through the tag-stored ViewHolder. Any exception thrown while
		 * binding is caught, so the row is returned with whatever it showed before.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final int position1 = position;
			final CacheFileEntity mFileEntity = gdata.get(position1);
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.files_listitem, null);
				holder = new ViewHolder(convertView, mFileEntity);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			try {
				initViewItem(convertView, mFileEntity, position1, holder,
						gdata.get(position1).getUrl());

			} catch (Exception e) {

			}
			return convertView;
		}

		private void initViewItem(View view, CacheFileEntity mFileEntity,
				int position1, final ViewHolder holder, String url) {
			holder.urlString = mFileEntity.getUrl();
			holder.filename.setText(mFileEntity.getName());
			holder.id_tvtime.setText(mFileEntity.getTime());
			// Rows whose clicked value is set are drawn in gray; all others are drawn in black.
			// Both branches are needed because recycled views keep their old color.
			if (mFileEntity.getClicked()!=null){
				holder.filename.setTextColor(Color.GRAY);
			}else {
				holder.filename.setTextColor(Color.BLACK);
			}
			CacheFileEntity curFolder = gdata.get(position1);
			fileurl=url;
			// Loads the row thumbnail asynchronously; on failure the listener puts in the
			// unknown-item drawable.
			mImageFetcher.loadImage(curFolder.getImg_url(), holder.imageView,
					new DisplayerLister() {
						@Override
						public void failLoader(ImageView iv) {
							super.failLoader(iv);
							Drawable dr = getResources().getDrawable(
									R.drawable.itemnknow);
							holder.imageView.setImageDrawable(dr);
						}
					});		
			// Rows without a size, such as entries with no size value, hide the size view so that
			// a recycled row does not show a stale size.
			if (mFileEntity.getFile_size()!=null){
				holder.filesize.setVisibility(View.VISIBLE);
				
				holder.filesize.setText(mFileEntity.getFile_size());
			}else{
				holder.filesize.setVisibility(View.GONE);
			}
			

		}

		/**
		 * Caches the child views of one row layout so that findViewById runs only when a row is
		 * inflated.
		 */
		class ViewHolder {

			ImageView imageView;
			TextView filezip;
			TextView filename;
			TextView filesize;
			TextView id_tvtime;

			String urlString;
			CacheFileEntity mFileEntity;

			public ViewHolder(View v, CacheFileEntity mFileEntity) {
				this.mFileEntity = mFileEntity;
				this.imageView = (ImageView) v.findViewById(R.id.id_modelImg);
				this.filezip = (TextView) v.findViewById(R.id.id_note);
				this.filename = (TextView) v.findViewById(R.id.id_childTitle);
				this.filesize = (TextView) v.findViewById(R.id.id_childSize);
				// Starts hidden; initViewItem shows it only when a size exists.
				filesize.setVisibility(View.GONE);
				this.id_tvtime=(TextView)v.findViewById(R.id.id_tvtime);

			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		
		// The hardware back key mirrors the back button: it loads the stacked folder, sets it as
		// current, pops it, and consumes the event. With an empty stack, the default handling
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& Directorys.size() > 0) {
			initData(Directorys.get(Directorys.size() - 1));
			downList.setSelectionAfterHeaderView();
			adapter.notifyDataSetChanged();
			showNoneInfo();
			curentid=Directorys.get(Directorys.size() - 1);
			Directorys.remove(Directorys.size() - 1);
			
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

}
