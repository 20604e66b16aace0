/*
 * Lists the current user's file transfers from FileLoaderManager in a swipeable list. Tapping a
 * finished entry opens it according to its declared type, and swiping a row offers deletion. Each
 * row's ViewHolder subscribes to the default EventBus and updates its own size text and progress
 * from FileResultEntity events that match its URL. The activity also subscribes, and reloads the
 * list when a status-3 event arrives. The shared field gdata is replaced wholesale: onCreate,
 * onResume, the delete dialog and the events each call getAllDownloaded and reverse the result.
 * The adapter always reads that field, so each replacement shows up at the next
 * notifyDataSetChanged. Bus registrations made in onCreate and in every ViewHolder constructor are
 * undone in onDestroy.
 */
package ht.sv3d.community.expand;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.pc.ioc.app.Ioc;
import com.android.pc.ioc.download.FileEntity;
import com.android.pc.ioc.download.FileLoaderManager;
import com.android.pc.ioc.download.FileResultEntity;
import com.android.pc.ioc.download.ThreadEntity;
import com.android.pc.ioc.event.EventBus;
import com.android.pc.ioc.image.DisplayerLister;
import com.android.pc.ioc.image.ImageDownloader;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ht.esview.R;
import com.ht.esview.SApplication;
import com.kyleduo.circleprogressbar.CircleProgressBar;

import ht.sv3d.community.SharedPreferencesUtil;
import ht.sv3d.community.Views;
import ht.sv3d.community.avtivity.BaseActivity;
import ht.sv3d.community.util.CallOtherOpeanFile;
import ht.sview.api.SviewActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TransActivity extends BaseActivity {
	/**
	 * Built in initView; on a message with what 1000 it refreshes the adapter on the main thread.
	 */
	Handler mHandler;

	SwipeMenuListView downList;
	/**
	 * Holds getAllDownloaded's result in reversed order; it is reassigned rather than edited in
	 * place.
	 */
	List<FileEntity> gdata;
	/**
	 * Position of the row whose delete item was tapped last; the confirm callback reads it later
	 * because the dialog outlives the swipe callback.
	 */
	int gindex;

	TextView tV_download;
	TextView tv_upload;

	TextView tv_downpath;

	Context context;
	DownLoadAdapter adapter;
	ImageDownloader mImageFetcher;

	SweetAlertDialog delDialog;
	AlertDialog.Builder delbuilder;
	/**
	 * Overwritten on every row bind, so it holds the URL of whichever row was bound most recently.
	 */
	String fileurl;
	List<FileEntity> tmpDownInfos;

	String userid;
	/**
	 * Every ViewHolder ever created is kept so onDestroy can unregister each one from the
	 * EventBus; holders are made only for freshly inflated rows.
	 */
	List<ViewHolder> holders = new ArrayList<ViewHolder>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseSetContentView(R.layout.activity_trans);
		// Read before any getAllDownloaded call so every query is scoped to this user.
		userid = SharedPreferencesUtil.readspf("userinfo", "userinfoid", this).getValue();
		// Must run before initDownListView, because it creates mHandler, whose callback uses the
		// adapter.
		initView(getIntent());
		setOnClick((ViewGroup)findViewById(R.id.main),this,"本地文件");
		tV_download = (TextView) findViewById(R.id.id_download);
		tv_upload = (TextView) findViewById(R.id.id_upload);
		gdata = FileLoaderManager.getAllDownloaded("file_download", userid);
		if (gdata != null) {
			Collections.reverse(gdata);
		}
		// Runs after gdata is loaded; the adapter constructor swaps a null gdata for an empty
		// list.
		initDownListView();
		// eventBus already points at EventBus.getDefault() here, set by the instance initializer
		// below before onCreate runs.
		eventBus.register(this);
		context = getApplicationContext();
		Views.setOnClick((ViewGroup) findViewById(R.id.main), TextView.class, this);
		tv_downpath = (TextView) findViewById(R.id.tv_downloadpath);
		mImageFetcher = new ImageDownloader(this);
	}

	private void initView(Intent intent) {
		// With the extra set to 1000, the back button is hidden (8 is View.GONE) and the login
		// icon is shown in its place; any other value keeps the default bar.
		int bundle = intent.getIntExtra("bundle", 0);
		if(bundle == 1000){
		Views.setVisibility((ViewGroup) findViewById(R.id.main), R.id.imb_top_bar_left_back, 8, ImageButton.class);
		ImageButton imageButton = (ImageButton) findViewById(R.id.imb_id_meu);
		Drawable drawable = getResources().getDrawable(R.drawable.iconfont_login);
		BitmapDrawable bd = (BitmapDrawable) drawable;
		imageButton.setImageBitmap(bd.getBitmap());
		imageButton.setVisibility(View.VISIBLE);
		imageButton.setOnClickListener(this);
		}
		mHandler = new Handler(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1000:
					adapter.notifyDataSetChanged();
					break;
				}
				return false;
			}
		});
	}

	private void initDownListView() {
		downList = (SwipeMenuListView) findViewById(R.id.id_downList);
		downList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				List<FileEntity> litsEntities = gdata;
				// An unzipped entry with status 3 opens its unzipped file directly and skips the
				// declare-based dispatch.
				if(litsEntities.get(position).isUnZIP() && litsEntities.get(position).getStatus()==3){
					SApplication.openSView(getApplicationContext(), litsEntities.get(position).getUnZipFile());
					return;
				}
				String filePath = litsEntities.get(position).getPath();
				String appName = litsEntities.get(position).getDeclare();
				// Only status-3 entries open on tap; the declare value is lower-cased, so "SView"
				// matches "sview", and an unmatched value does nothing.
				if (litsEntities.get(position).getStatus() == 3) {
					switch (appName.toLowerCase()){
						case "sview":
							Intent callsView = new Intent(getApplicationContext(), SviewActivity.class);
							callsView.setData(Uri.parse(filePath));
							callsView.putExtra("name", litsEntities.get(position).getName());
							// Request code 10000; onActivityResult refreshes the adapter when the
							// viewer returns any data.
							startActivityForResult(callsView, 10000);
							break;
						case "cad":
							Intent callCad = new Intent(getApplicationContext(), CadActivity.class);
							callCad.putExtra("file",filePath);
							callCad.putExtra("name",litsEntities.get(position).getName());
							startActivityForResult(callCad, 10000);
							break;
						case "other":
							File file = new File(filePath);
							CallOtherOpeanFile.openFile(TransActivity.this, file);
							break;
					}
				}
			}
		});

		// Every row gets a single delete item, so it is always menu index 0; its width of 90 dp is
		// converted with dp2px.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		downList.setMenuCreator(creator);

		downList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					gindex = position;
					delDialog = new SweetAlertDialog(TransActivity.this, SweetAlertDialog.WARNING_TYPE).setTitleText("确定要删除?").setCancelText("取消").setConfirmText("确定").showCancelButton(true).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

						@Override
						public void onClick(SweetAlertDialog sDialog) {
							// Rereads gdata through gindex at confirm time, so the entry removed
							// is whatever sits at that position in the current list.
							int position = gindex;
							List<FileEntity> litsEntities = gdata;
							FileEntity fileEntity = litsEntities.get(position);

							// 3.停止下载
							FileLoaderManager.stop(fileEntity.getUrl());
							// 5.清空记录
							FileLoaderManager.clearByUrlAndUserid(fileEntity.getUrl(), userid);
							// 6.获取当前文件路径，执行文件删除

							deleteFile(new File(fileEntity.getPath()));

							delDialog.dismiss();

							// Reloads from the manager instead of removing the item locally; the
							// list redraws only when the reload returns a non-null list.
							gdata = FileLoaderManager.getAllDownloaded("file_download", userid);
							if (gdata != null) {
								Collections.reverse(gdata);
								adapter.notifyDataSetChanged();
							}
						}
					});
					delDialog.show();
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

		// The constructor argument is not stored; every adapter method reads the gdata field, so
		// later reassignments are picked up.
		adapter = new DownLoadAdapter(gdata);
		downList.setAdapter(adapter);
	}

	/**
	 * Deletes depth-first: each child of a directory is removed before the directory itself, since
	 * File.delete cannot remove a non-empty directory. The final delete call then removes the
	 * emptied directory; for a plain file it runs after the file is already gone.
	 */
	public void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					this.deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.i("delete", "文件不存在！" + "\n");
		}
	}

	class DownLoadAdapter extends BaseAdapter {
		public DownLoadAdapter(List<FileEntity> plist) {
			if (gdata == null) {
				gdata = new ArrayList<FileEntity>();
			}
		}

		@Override
		public int getCount() {
			// Returns 0 for a null list, which can happen after a reload returns null.
			return gdata == null ? 0 : gdata.size();
		}

		@Override
		public Object getItem(int position) {
			return gdata.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so it changes whenever the list is reloaded in a new
			// order.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			FileEntity file = gdata.get(position);

			ViewHolder holder = null;
			// Recycled views reuse their holder; initViewItem rebinds urlString and FileEntity, so
			// a holder's event filter follows the row it currently shows.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.sview_community_trans_listitem, null);
				holder = new ViewHolder(convertView, file);
				holders.add(holder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Any exception while binding is swallowed, and the row keeps whatever the previous
			// binding left in its views.
			try {
				initViewItem(convertView, file, position, holder, gdata.get(position).getUrl());
			} catch (Exception e) {
			}
			return convertView;
		}

		/**
		 * 设置任务状态和进度
		 */
		private void initViewItem(View convertView, FileEntity file, int position, final ViewHolder holder, String urlString) {
			// Updating urlString here is what makes the holder's onEventMainThread react to this
			// row's downloads.
			holder.urlString = file.getUrl();
			holder.FileEntity = file;
			holder.filename.setText(file.getName());
			holder.id_tvtime.setText(file.getTime());
			FileEntity fileEntity = gdata.get(position);
			fileurl = urlString;

			// If the thumbnail fails to load, the row falls back to the itemnknow drawable.
			mImageFetcher.loadImage(fileEntity.getImagepath(), holder.imageView, new DisplayerLister() {
				@Override
				public void failLoader(ImageView iview) {
					super.failLoader(iview);
					Drawable bp = getResources().getDrawable(R.drawable.itemnknow);
					holder.imageView.setImageDrawable(bp);
				}
			});
			// 获取文件大小
			double price = fileEntity.getLength() / 1024D / 1024;
			DecimalFormat fnum = new DecimalFormat("0.00");
			String p = fnum.format(price);

			double loade = fileEntity.getLoadsize() / 1024D / 1024;
			String loadep = fnum.format(loade);
			holder.filesize.setText(loadep + "/" + p + "MB");
			// A length of 0 makes the ratio NaN or Infinity, which the int cast turns into 0 or
			// Integer.MAX_VALUE.
			int ii = (int) (((double) fileEntity.getLoadsize() / (double) fileEntity.getLength()) * 100);
			holder.progressBar.setProgress(ii);

			// The status checks run in sequence and each one only overrides what it sets. Status 3
			// or isSucess hides the progress frame and the note, and status 3 shows only the total
			// size.
			if (fileEntity.getStatus() == 3) {
				holder.filesize.setText(p + "MB");
				holder.frameLayout.setVisibility(View.INVISIBLE);
				holder.filezip.setVisibility(View.GONE);
			}
			if (fileEntity.isSucess()) {
				holder.frameLayout.setVisibility(View.INVISIBLE);
				holder.filezip.setVisibility(View.GONE);
			}
			// For status 0, the manager's loading map decides which icon shows: a true entry for
			// this URL shows the stop icon, while a missing or false entry shows the play icon.
			if (fileEntity.getStatus() == 0) {
				holder.filezip.setVisibility(View.GONE);
				Boolean sBoolean = false;
				sBoolean = (Boolean) FileLoaderManager.getLoadingMap().get(fileEntity.getUrl());
				if (sBoolean == null) {
					sBoolean = false;
				}
				if (sBoolean) {
					holder.frameLayout.setVisibility(View.VISIBLE);
					holder.imViewPlay.setVisibility(View.INVISIBLE);
					holder.imViewStop.setVisibility(View.VISIBLE);
					holder.filezip.setText("下载中");
				} else {
					holder.imViewPlay.setVisibility(View.VISIBLE);
					holder.imViewStop.setVisibility(View.INVISIBLE);
					holder.filezip.setText("暂停下载");
				}
			}
			if (fileEntity.getStatus() == 2) {
				holder.frameLayout.setVisibility(View.VISIBLE);
				holder.imViewPlay.setVisibility(View.VISIBLE);
				holder.imViewStop.setVisibility(View.INVISIBLE);
				holder.filezip.setText("暂停下载");
			}
			convertView.setTag(holder);
		}
	}

	class ViewHolder {
		TextView filename;
		TextView filezip;
		TextView filesize;
		CircleProgressBar progressBar;
		ImageView imViewPlay;
		ImageView imViewStop;// 播放状态
		ImageView imageView;
		TextView id_tvtime;
		FrameLayout frameLayout;
		FileEntity FileEntity;
		String urlString;
		/**
		 * Each holder subscribes on its own, so one row's events never pass through the activity.
		 */
		EventBus eventBus = EventBus.getDefault();

		public ViewHolder(View convertView, FileEntity fileInfo) {
			eventBus.register(this);
			FileEntity = fileInfo;
			imageView = (ImageView) convertView.findViewById(R.id.id_modelImg);
			filezip = (TextView) convertView.findViewById(R.id.id_note);
			filename = (TextView) convertView.findViewById(R.id.id_childTitle);
			filesize = (TextView) convertView.findViewById(R.id.id_childSize);
			imViewPlay = (ImageView) convertView.findViewById(R.id.image_play);
			imViewStop = (ImageView) convertView.findViewById(R.id.image_stop);
			progressBar = (CircleProgressBar) convertView.findViewById(R.id.pg_progressbar);
			frameLayout = (FrameLayout) convertView.findViewById(R.id.id_framlayout);
			id_tvtime = (TextView) convertView.findViewById(R.id.id_tvtime);
			progressBar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A hidden play icon means the stop icon is showing, so a tap stops the
					// transfer. Otherwise the tap resumes it and resets the entity's status and
					// every thread entity's status to 0.
					if (imViewPlay.getVisibility() == View.INVISIBLE) {
						// 1.停止下载
						FileLoaderManager.stop(FileEntity.getUrl());
						imViewPlay.setVisibility(View.VISIBLE);
						imViewStop.setVisibility(View.INVISIBLE);
					} else {
						// 2.继续下载
						FileLoaderManager.download(FileEntity.getUrl(), FileEntity.getPath(), 2);
						FileEntity.setStatus(0);
						List<ThreadEntity> list = FileEntity.getThreadsEntities();
						for (ThreadEntity threadEntity : list) {
							threadEntity.getFileEntity().setStatus(0);
						}
						// Persists the reset statuses so that a later getAllDownloaded returns
						// them.
						Ioc.getIoc().getDb().update(FileEntity);
						Ioc.getIoc().getDb().saveOrUpdateAll(FileEntity.getThreadsEntities());
						Log.v(this.getClass().getName(), FileEntity.getUrl() + "点击开始下载");
						// The reload here is not followed by notifyDataSetChanged; the list
						// reflects it at the next refresh.
						gdata = FileLoaderManager.getAllDownloaded("file_download", userid);
						Collections.reverse(gdata);
						imViewPlay.setVisibility(View.INVISIBLE);
						imViewStop.setVisibility(View.VISIBLE);
					}
				}
			});
			filesize = (TextView) convertView.findViewById(R.id.id_childSize);
		}

		/**
		 * Ignores events for other URLs. For a matching status-0 event with length 10,485,760 and
		 * progress 30, it shows "3.00/10.00MB". The progress bar is updated for every matching
		 * event, whatever its status.
		 */
		public void onEventMainThread(FileResultEntity data) {
			if (data.getUrl().equals(urlString)) {
				if (data.getStatus() == 2) {
					filezip.setText("下载失败");
					imViewPlay.setVisibility(View.VISIBLE);
					imViewStop.setVisibility(View.INVISIBLE);
				}
				if (data.getStatus() == 0) {
					double price = data.getLength() / 1024D / 1024;
					DecimalFormat fnum = new DecimalFormat("0.00");
					String p = fnum.format(price);
					double loade = data.getProgress() * price / 100;
					String loadep = fnum.format(loade);
					filesize.setText(loadep + "/" + p + "MB");
				}
				progressBar.setProgress(data.getProgress());
				// Completion hides the frame and note just as initViewItem does for status 3, so a
				// finished row looks the same before and after a rebind.
				if (data.getStatus() == 3) {
					double price = data.getLength() / 1024D / 1024;
					DecimalFormat fnum = new DecimalFormat("0.00");
					String p = fnum.format(price);
					filesize.setText(p + "MB");
					frameLayout.setVisibility(View.INVISIBLE);
					filezip.setVisibility(View.GONE);
					gdata = FileLoaderManager.getAllDownloaded("file_download", userid);
					Collections.reverse(gdata);
				}
			}
		}
	}

	/**
	 * Acts as a two-tab switch: the download tab shows the list and the upload tab hides it, and
	 * the tapped tab gets the title_bg background while the other's is cleared.
	 */
	@SuppressLint("NewApi") 
	public void onClick(View v) {
		super.onClick(v);
		Drawable pushed = getResources().getDrawable(R.drawable.title_bg);
		switch (v.getId()) {
		case R.id.imb_id_meu:
			Intent intent = new Intent(this, LoginActivity.class);
			// Passes 1001 as the "bundle" extra to LoginActivity.
			intent.putExtra("bundle", 1001);
			startActivity(intent);
			break;
		case R.id.id_download:
			downList.setVisibility(View.VISIBLE);
			tV_download.setBackground(pushed);
			tv_upload.setBackground(null);
			break;
		case R.id.id_upload:
			downList.setVisibility(View.GONE);
			tv_upload.setBackground(pushed);
			tV_download.setBackground(null);
			break;
		}
	}

	/**
	 * Converts dp using the screen density; at density 2.0, 90 dp gives 180 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	/**
	 * The instance initializer runs right after this field initializer, so the field ends up
	 * holding the default bus, the same one the holders use.
	 */
	EventBus eventBus = new EventBus();
	{
		eventBus = EventBus.getDefault();
	}

	@Override
	public void onDestroy() {
		// The activity and each holder are unregistered before the list is cleared, so the default
		// bus keeps no reference to them.
		eventBus.unregister(this);
		for (ViewHolder holder : holders) {
			holder.eventBus.unregister(holder);
		}
		holders.clear();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so on first start the list is loaded twice; later
		// resumes pick up changes made while the activity was in the background.
		gdata = FileLoaderManager.getAllDownloaded("file_download", userid);
		if (gdata != null) {
			Collections.reverse(gdata);
			adapter.notifyDataSetChanged();
		}
	}

	public void onEventMainThread(FileResultEntity fileEntity) {
		System.out.println(fileEntity);
		// Only a status-3 event reloads the list; a status-0 event just prints its progress, and a
		// status-2 event is ignored here, since the row's holder handles it.
		if (fileEntity.getStatus() == 3) {
			gdata = FileLoaderManager.getAllDownloaded("file_download", userid);
			if (gdata != null) {
				Collections.reverse(gdata);
				adapter.notifyDataSetChanged();
			}
		}else if(fileEntity.getStatus() != 2){
			if(fileEntity.getStatus()==0){
				System.out.println(fileEntity.getProgress());
			}
		}
	}
	
	private void UnPackage(FileResultEntity result){
		List<FileEntity> tLists = gdata;
		for (FileEntity fileEntity : tLists) {
			if(fileEntity.getUrl().equals(result.getUrl())){
				break;
			}
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both the super call and the refresh happen only when the started activity returned an
		// Intent.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
			adapter.notifyDataSetChanged();
		}
	}
}
