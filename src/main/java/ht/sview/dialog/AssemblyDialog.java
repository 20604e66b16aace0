/*
 * Side-panel dialog over an SView that shows either the assembly tree of the loaded model or its
 * list of saved model views, and hosts two popup menus for assembly edits and for adding or
 * removing views. Assembly edits go through the AssemblyCommand built in the constructor; its
 * refresh callback reloads both list adapters, and the selector listener added in onShow keeps the
 * command's selected model in step with the 3D selection. Copy and cut flags live here, are handed
 * to each freshly built tools menu, gate pasting, and are cleared by Hide. viewID chooses which
 * list setLayoutState shows, and setFileList can browse a folder whose files are inserted through
 * the command.
 */
package ht.sview.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import ht.svbase.model.SModel;
import ht.svbase.model.SModelView;
import ht.svbase.model.SModelViewType;
import ht.svbase.natives.ViewNatives;
import ht.svbase.util.UIHelper;
import ht.svbase.views.ModelViewManger;
import ht.svbase.views.SView;
import ht.svbase.views.Selector;
import ht.sview.assembly.AssemblyCommand;
import ht.sview.assembly.AssemblyFileListDialog;
import ht.sview.assembly.AssemblyMoveDialog;
import ht.sview.assembly.CommdListener;
import ht.sview.assembly.FilesListviewListener;
import ht.sview.dialog.adapter.AssemblyFileadapter;
import ht.sview.dialog.adapter.AssemblyTreeAdapter;
import ht.sview.dialog.adapter.ModelViewAdapter;
import ht.sview.frame.R;
import ht.sview.frame.SViewCommandBar;
import ht.sview.frame.SViewDialog;
import ht.sview.frame.SViewFrame;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The suppression covers the pattern-only SimpleDateFormat built in addView, which formats with
 * the default locale.
 */
@SuppressLint("SimpleDateFormat")
public class AssemblyDialog extends SViewDialog {

	/**
	 * Fetched again from the frame each time closeDialogWhichNeedToClose runs.
	 */
	protected SViewCommandBar commandBar = null;
	/**
	 * Receives every tools-menu operation; its selected model (getGsModel) is set by the selector
	 * listener registered in onShow and read by insert, delete and both menu adapters.
	 */
	protected AssemblyCommand gAssemblyCommand;
	public AssemblyFileListDialog fileListDialog = null;
	protected SView sview;
	/**
	 * Last dialog opened through showDialog or showAssemblyMoveDialog.
	 */
	SViewDialog curDialog;

	/**
	 * Clipboard state: a successful copy sets isCopy and clears isCut, a successful cut does the
	 * reverse, so at most one is true; paste is offered only when one of them is set.
	 */
	protected boolean isCopy = false;
	protected boolean isCut = false;
	AssemblyMoveDialog assemblyMoveDialog = null;
	protected EditText editText = null;
	protected LinearLayout searchopera = null;

	/**
	 * initcommd needs sViewFrame, so the frame is stored before it runs; the frame is then handed
	 * the command so other parts of the frame can reach the same instance.
	 */
	public AssemblyDialog(View parent, SView sview, SViewFrame sViewFrame) {
		super(parent, R.layout.sview_dialog_assembly, sViewFrame);
		this.sview = sview;
		this.sViewFrame = sViewFrame;
		modelViewManger = sview.getModelViewManger();
		initialize();
		initcommd(sview);
		sViewFrame.setgAssemblyCommand(gAssemblyCommand);

	}

	/**
	 * The listener makes the command's refresh requests reload this dialog's tree and view lists.
	 */
	protected void initcommd(SView sview) {
		gAssemblyCommand = new AssemblyCommand(sViewFrame);
		gAssemblyCommand.setCommdListener(new CommdListener() {

			@Override
			public void onRefrushListener() {
				// refresh dereferences both adapters, which are first created in onShow, so the
				// command must not trigger it before the dialog has been shown.
				refresh();
			}
		});
		gAssemblyCommand.init(sview);
		gAssemblyCommand.setGcontext(getContext());

	}

	/**
	 * Does nothing when no model is loaded. The view name is viewName followed directly by a
	 * "yy-MM-dd HH:mm:ss" timestamp, with no separator; an empty viewName gives the bare
	 * timestamp. The same name becomes the preview PNG file name.
	 */
	public void addView(String viewName) {
		if (sview.getRootModel() == null) {
			return;
		}

		SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
		if (viewName.equals("")) {
			previewName = String.format("%s", sdf.format(new Date()));
		} else {
			// Note that viewName is placed inside the format string itself, so any "%" in it is
			// read as a format specifier.
			previewName = String.format(viewName + "%s", sdf.format(new Date()));
		}
		// The preview is captured before the view record is created, and it reads the previewName
		// field set just above.
		addPreViewPNG();
		// Covers the case where a view is added before onShow has built the adapter.
		if (modelViewAdapter == null)
			modelViewAdapter = new ModelViewAdapter(getContext(), sview);
		SModelView modelView = modelViewManger.create(SModelViewType.UserView.getValue(), previewName);
		// The new view takes the id of the native current model view, is updated from it, then
		// registered and made current before the list is refreshed.
		int modelViewId = ViewNatives.getCurrentModelView(sview.getNativeViewID());
		modelView.setId(modelViewId);
		modelView.update();
		modelViewManger.add(modelView);
		modelViewManger.setCurrentModelView(modelView);
		modelViewAdapter.refresh();
		sview.showMessage(getContext().getResources().getString(R.string.ViewAdduccess));
	}

	/**
	 * Writes the snapshot to "<working path>/data/perview/<previewName>.png", creating the folder
	 * chain on first use; previewName must already be set by addView.
	 */
	public void addPreViewPNG() {
		String perviewFolder = SView.getConfig().getWorkingPath() + "/data/perview";
		File folder = new File(perviewFolder);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		String perviewPath = perviewFolder + "/" + previewName + ".png";
		savePreview(perviewPath, sview);
	}

	/**
	 * Skipped when no model is loaded; otherwise the snapshot is taken as PNG at a scale of 0.20
	 * after setting both values on the view parameters.
	 */
	public void savePreview(String preview, SView sview) {
		if (sview.getRootModel() == null) {
			return;
		}
		sview.getParameters().SnapShotScale = 0.20f;
		sview.getParameters().SnapShotFormat = Bitmap.CompressFormat.PNG;
		sview.snapShot(preview);
	}

	@Override
	public void onHide() {
		// Redraws the 3D view when the panel closes.
		sview.refresh();
	}

	@Override
	public void refresh() {

		assemblyAdapter.refresh();
		modelViewAdapter.refresh();


	}

	@Override
	public void reMeasureSize() {
		// A quarter of the view width with a floor of 300: a 1000-wide view gives 250, raised to
		// 300; a 2000-wide view gives 500. The height always matches the frame.
		int width = sview.getWidth() / 4;
		if (width < 300) {
			width = 300;
		}

		setSize(width, sViewFrame.getHeight());
	}

	/**
	 * Deletes the current model view unless it is the default view, which only produces a warning;
	 * with no current view the user is asked to select one.
	 */
	public void removeView() {
		if (sview.getRootModel() == null) {
			return;
		}

		SModelView mv = sview.getModelViewManger().getCurrentModelView();
		if (mv == null) {
			sview.showMessage(getContext().getResources().getString(R.string.selViewTip));
			return;
		}
		if (mv.getViewType() != SModelViewType.DefaultView) {

			modelViewManger.delete(mv);
			modelViewAdapter.refresh();
			sview.showMessage(getContext().getResources().getString(R.string.ViewDeletesuccess));
		} else {
			sview.showMessage(getContext().getResources().getString(R.string.defaultViewDeleteTip));
		}
	}

	/**
	 * Only reloads the list; the rename itself is not performed here.
	 */
	public void renameView() {

		if (sview.getRootModel() == null) {
			return;
		}

		modelViewAdapter.refresh();
	}

	/**
	 * Focus is dropped from both the edit box and the popup, and update() applies the popup's new
	 * focus flag. The keyboard is hidden 500 ms later from a Timer thread, using the SView's
	 * window token.
	 */
	protected void removeEditFocus() {
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		getPopupWindow().setFocusable(false);
		getPopupWindow().update();

		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				InputMethodManager imManager = (InputMethodManager) sview.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imManager.hideSoftInputFromWindow(sview.getWindowToken(), 0);
			}

		}, 500);

	}

	/**
	 * Searches all shapes whose name contains the typed text, after releasing the keyboard.
	 */
	protected void searchAll() {
		removeEditFocus();
		sview.getModelView().getSearch().searchAllFromNameContain(editText.getText().toString());
	}

	/**
	 * Only releases focus and the keyboard.
	 */
	protected void searchConfig() {
		removeEditFocus();
	}

	protected void searchNext() {
		removeEditFocus();
		sview.getModelView().getSearch().searchPriShape(editText.getText().toString());
	}

	protected void searchPri() {
		removeEditFocus();
		sview.getModelView().getSearch().searchNextShape(editText.getText().toString());
	}

	/**
	 * The popup must be focusable before the edit box can receive keys. The keyboard is forced
	 * open 500 ms later from a Timer thread, and update() applies the focus change at once.
	 */
	protected void setEditeFocus() {
		getPopupWindow().setFocusable(true);
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@SuppressWarnings("static-access")
			@Override
			public void run() {
				InputMethodManager imManager = (InputMethodManager) sview.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imManager.showSoftInput(sview, imManager.SHOW_FORCED);
				imManager.toggleSoftInput(imManager.SHOW_FORCED, imManager.HIDE_IMPLICIT_ONLY);
			}

		}, 500);
		getPopupWindow().update();

	}

	/**
	 * Toggles the search bar, giving the edit box focus when it opens and releasing it when it
	 * closes.
	 */
	protected void showSearchView() {
		if (searchopera.getVisibility() == View.VISIBLE) {
			searchopera.setVisibility(View.GONE);
			removeEditFocus();

		} else {
			searchopera.setVisibility(View.VISIBLE);

			setEditeFocus();

		}
	}

	/**
	 * Tab header views: assemblyView for the tree and modelView for saved views. Both are pressed
	 * or unpressed by setLayoutState.
	 */
	protected View assemblyView;
	protected View modelView;
	protected View modelViewToolbar;
	protected ListView assemblyList;
	/**
	 * Lists saved model views; fed by modelViewAdapter.
	 */
	protected ListView modleViewList;
	protected ListView noteViewList;
	protected ListView fileViewList;

	protected ImageView addImageView;
	protected ImageView delImageView;

	protected AssemblyTreeAdapter assemblyAdapter;
	ModelViewAdapter modelViewAdapter;
	ModelViewManger modelViewManger;

	protected ImageView openToolsMenuView;

	protected ImageView openViewMenuView;
	/**
	 * Both popups are placed just below this view's on-screen position.
	 */
	protected View viewGroup;
	/**
	 * Menu kind passed to AssembleToolsMenuAdapter.setData.
	 */
	protected static final int TOOLS_MENU = 1;
	protected static final int VIEW_MENU = 2;
	/**
	 * Entries from the last getFiles call made by setFileList.
	 */
	protected String[] files;
	AssemblyFileadapter adapter;
	File currentPath;
	/**
	 * Rebuilt on each getFiles call; it stays null when a listing fails or returns nothing.
	 */
	public String[] fileArray;
	/**
	 * Last folder opened by tapping a directory in the file list.
	 */
	protected String curPath;
	/**
	 * Shared by addView and addPreViewPNG to name both the view and its preview image.
	 */
	String previewName;

	protected LinearLayout llassembletools;

	/**
	 * Looks up the panel's widgets and routes the registered buttons' clicks to onClickHandle.
	 */
	protected void initialize() {
		addClickHandle(dialog.findViewById(R.id.sview_viewdialog_closebutton));

		assemblyView = dialog.findViewById(R.id.sview_viewdialog_assemblyview);
		addClickHandle(assemblyView);

		modelView = dialog.findViewById(R.id.sview_viewdialog_modelview);
		addClickHandle(modelView);

		addClickHandle(dialog.findViewById(R.id.sview_viewdialog_opentoolsmenu_button));
		addClickHandle(dialog.findViewById(R.id.sview_viewdialog_openaddremonvmenu_button));

		addClickHandle(dialog.findViewById(R.id.sview_viewdialog_rename_button));

		addClickHandle(dialog.findViewById(R.id.sview_viewdialog_insert_button));
		addClickHandle(dialog.findViewById(R.id.sview_viewdialog_delete_button));
		addClickHandle(dialog.findViewById(R.id.sview_viewdialog_copy_button));
		addClickHandle(dialog.findViewById(R.id.sview_viewdialog_cut_button));
		addClickHandle(dialog.findViewById(R.id.sview_viewdialog_paste_button));

		modelViewToolbar = dialog.findViewById(R.id.sview_viewdialog_toolbar);

		viewGroup = dialog.findViewById(R.id.sview_viewdialog_viewgroup);

		assemblyList = (ListView) dialog.findViewById(R.id.sview_viewdialog_assemblylist);

		modleViewList = (ListView) dialog.findViewById(R.id.sview_viewdialog_pmilist);

		noteViewList = (ListView) dialog.findViewById(R.id.sview_viewdialog_notelist);
		fileViewList = (ListView) dialog.findViewById(R.id.sview_viewdialog_filelist);

		addImageView = (ImageView) dialog.findViewById(R.id.sview_viewdialog_add_button);
		delImageView = (ImageView) dialog.findViewById(R.id.sview_viewdialog_remove_button);

		openToolsMenuView = (ImageView) dialog.findViewById(R.id.sview_viewdialog_opentoolsmenu_button);

		openViewMenuView = (ImageView) dialog.findViewById(R.id.sview_viewdialog_openaddremonvmenu_button);

		llassembletools = (LinearLayout) dialog.findViewById(R.id.sview_linearlayout_assembly_tools);

	}

	/**
	 * Selects the visible list in setLayoutState: 0 is the assembly tree, 1 the model views, 2 the
	 * notes list.
	 */
	protected int viewID = 0;
	protected String localPath = null;
	/**
	 * Null whenever the tools popup is not showing; each dismissal also nulls it, so the next open
	 * builds a new window.
	 */
	public PopupWindow toolsPopupWindow = null;
	protected PopupWindow viewMenuPopupWindow = null;
	protected ListView viewMenuListView;
	protected ListView popListView;
	protected AssembleToolsMenuAdapter popWindowAdapter;
	protected String[] popFunArray;
	protected String[] viewMenuArray;

	/**
	 * Icon order must match the assembletools string array and the positions handled in
	 * initToolsMenu: 0 insert, 1 delete, 2 copy, 3 cut, 4 paste, 5 rename, 6 resave, 7 move.
	 */
	protected int[] popDrawArray = { R.drawable.sview_assembly_assembly_insert,
			R.drawable.sview_assembly_assembly_del, R.drawable.sview_assembly_assembly_copy,
			R.drawable.sview_assembly_assembly_cut, R.drawable.sview_assembly_assembly_paste,
			R.drawable.sview_assembly_assembly_rename, R.drawable.sview_assembly_assembly_resave,
			R.drawable.sview_assembly_assembly_move };
	/**
	 * Icons for view-menu positions 0 (add) and 1 (remove).
	 */
	protected int[] viewMenuDrawArray = { R.drawable.sview_assembly_views_add, R.drawable.sview_assembly_views_remove };

	protected AssembleToolsMenuAdapter viewMenuAdapter;

	/**
	 * Closing dismisses and nulls any open popup, hides the move dialog, and resets viewID to 0
	 * before hiding the panel. The two tab buttons switch viewID and relayout.
	 */
	@Override
	protected void onClickHandle(View view) {

		if (view.getId() == R.id.sview_viewdialog_closebutton) {

			if (toolsPopupWindow != null && toolsPopupWindow.isShowing()) {
				toolsPopupWindow.dismiss();
				toolsPopupWindow = null;
			}

			if (viewMenuPopupWindow != null && viewMenuPopupWindow.isShowing()) {
				viewMenuPopupWindow.dismiss();
				viewMenuPopupWindow = null;
			}
			if (assemblyMoveDialog != null && assemblyMoveDialog.isShow()) {
				assemblyMoveDialog.Hide();
			}

			viewID = 0;

			Hide();

		} else if (view.getId() == R.id.sview_viewdialog_assemblyview) {
			viewID = 0;
			setLayoutState();
		} else if (view.getId() == R.id.sview_viewdialog_modelview) {
			viewID = 1;
			modelViewAdapter.refresh();
			setLayoutState();
		} else if (view.getId() == R.id.sview_viewdialog_opentoolsmenu_button) {

			// The menu is rebuilt on every click so the adapter sees the current clipboard flags
			// and selection. It is placed at x = panel width minus popup width and y = viewGroup
			// top plus its height: a 400-wide panel, 200-wide popup and viewGroup at 100 with
			// height 60 give (200, 160).
			initToolsMenu();
			if (toolsPopupWindow.isShowing()) {
				toolsPopupWindow.dismiss();
				toolsPopupWindow = null;
			} else {

				int[] pos = new int[2];
				viewGroup.getLocationOnScreen(pos);
				toolsPopupWindow.showAtLocation(sview, Gravity.NO_GRAVITY, this.getWidth()
						- toolsPopupWindow.getWidth(), pos[1] + viewGroup.getLayoutParams().height);

			}

		} else if (view.getId() == R.id.sview_viewdialog_openaddremonvmenu_button) {
			// Same toggle and placement as the tools menu.
			initViewMenu();
			if (viewMenuPopupWindow.isShowing()) {
				viewMenuPopupWindow.dismiss();
				viewMenuPopupWindow = null;
			} else {
				int[] pos = new int[2];
				viewGroup.getLocationOnScreen(pos);
				viewMenuPopupWindow.showAtLocation(sview, Gravity.NO_GRAVITY,
						this.getWidth() - viewMenuPopupWindow.getWidth(), pos[1]
								+ viewGroup.getLayoutParams().height);

			}

		}

		// Logs the id of every clicked view, including ids not matched above.
		Log.d(this.getClass().getName(), "" + view.getId());

	}

	/**
	 * Insertion needs a selected model that is an assembly; otherwise a toast explains the problem
	 * and no dialog opens.
	 */
	protected void insertModel() {

		if (gAssemblyCommand.getGsModel() == null) {
			Toast.makeText(getContext(), R.string.result_unselected_assembly, Toast.LENGTH_SHORT).show();
			return;
		}
		if (((SModel) gAssemblyCommand.getGsModel()).isAssemby() == false) {
			Toast.makeText(getContext(), R.string.result_not_assembly_model, Toast.LENGTH_SHORT).show();
			return;
		}
		showDialog(getFileListDialog());
	}

	/**
	 * Created on first use and reused afterwards.
	 */
	public AssemblyFileListDialog getFileListDialog() {
		if (fileListDialog == null) {

			fileListDialog = new AssemblyFileListDialog(sview, sview, sViewFrame);
		}
		return fileListDialog;
	}

	/**
	 * reMeasureSize runs first so getWidth and getHeight are current. The dialog is centred
	 * horizontally in the frame, with y offset by minus its height: a 1200-wide frame and a
	 * 600-wide dialog give x = 300.
	 */
	public void showDialog(SViewDialog dialog) {
		dialog.reMeasureSize();
		dialog.setDropDown(sViewFrame, (sViewFrame.getWidth() / 2 - dialog.getWidth() / 2), -(dialog.getHeight()),
				false);
		dialog.Show();
		curDialog = dialog;
	}

	/**
	 * The list starts with the parent folder so the user can go up; a path with no parent, such as
	 * the root, gets no such entry. Directories whose names end in "3ds", "ms3d" or "obj" and two
	 * specific file names are left out.
	 */
	public void setFileList(final String path) {

		localPath = path;
		File file = new File(path);
		String parent = file.getParent();

		ArrayList<String> fileList = new ArrayList<String>();

		if (parent != null) {
			fileList.add(parent);
		}

		files = getFiles(path);

		// When the listing fails, only a message is shown and the list view keeps its old adapter.
		if (files == null) {
			UIHelper.showMessage(getContext().getResources().getString(R.string.nofile));
		} else {
			for (String f : files) {
				if ((new File(f).isDirectory()) && !f.endsWith("3ds") && !f.endsWith("ms3d") && !f.endsWith("obj")) {
					fileList.add(f);
				} else if ((new File(f).isFile()) && !f.endsWith("lost_empire.obj") && !f.endsWith("elbow.asm.lz4.svl")) {
					fileList.add(f);
				}

			}
			adapter = new AssemblyFileadapter(getContext(), fileList, false);
			adapter.setListViewItemClickListener(new FilesListviewListener() {

				@Override
				public void onFileListViewClick(int pos) {
					// Tapping a directory relists it; tapping anything else inserts it into the
					// selected assembly through the command.
					String fileName = adapter.getItem(pos).toString();

					File file = new File(fileName);
					if (file.isDirectory()) {
						setFileList(fileName);
						curPath = fileName;
					} else {

						gAssemblyCommand.insert(fileName);
					}

				}
			});
			fileViewList.setAdapter(adapter);
		}

	}

	/**
	 * Returns full paths sorted case-insensitively by name, with readable directories first and
	 * every other entry after, each keeping sorted order. For example, "Parts" (dir), "asm.svl"
	 * and "Blocks" (dir) give Blocks, Parts, asm.svl. It returns null when the folder cannot be
	 * listed or an exception occurs.
	 */
	public String[] getFiles(String path) {
		Log.i("sview", "getFiles:" + path);
		if (fileArray != null) {
			// Cleared so that a failed listing returns null instead of the previous folder's
			// entries.
			fileArray = null;
		}
		try{
		currentPath = new File(path);

		File[] dialogFileList = currentPath.listFiles();
		String name;

		if (dialogFileList != null) {
			List<String> list = new ArrayList<String>();
			List<File> fileList = new ArrayList<File>();
			Arrays.sort(dialogFileList, new Comparator<File>() {

				public int compare(File object1, File object2) {
					return object1.getName()
							.compareToIgnoreCase(object2.getName());
				}
			});

			// readable directories first, then the remaining entries
			for (File file : dialogFileList) {
				if (file.canRead()) {
					name = file.toString();
					if (file.isDirectory()) {
						list.add(name);
					}

					fileList.add(file);
				}
			}
			// Adds the entries not already taken as readable directories, including unreadable
			// ones; contains() prevents duplicates.
			for (File file : dialogFileList) {
				name = file.toString();
				if ((name != null) && !list.contains(name)) {
					list.add(name);
				}
			}

			File[] files = fileList.toArray(dialogFileList);

			fileArray = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				fileArray[i] = list.get(i);
			}

		}
		}catch (SecurityException se) {
			se.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fileArray;
	}

	/**
	 * Each of these wrappers forwards to the assembly command, which acts on its currently
	 * selected model.
	 */
	protected void pasetModel() {
		gAssemblyCommand.paste();
	}

	protected void delModel() {
		gAssemblyCommand.delete();
	}

	/**
	 * A true result is what sets the clipboard flags in the tools menu.
	 */
	protected boolean copyModel() {
		return gAssemblyCommand.copy();
	}

	protected void renameModel() {

		gAssemblyCommand.rename("test");
	}

	protected boolean cutModel() {

		return gAssemblyCommand.cut();
	}

	protected void resaveModel() {

		gAssemblyCommand.resave();
	}

	/**
	 * Fresh adapters are built on each show. The selector listener copies the selector's current
	 * shape into the command on every notification, whatever the message.
	 */
	@Override
	protected void onShow() {

		assemblyAdapter = new AssemblyTreeAdapter(getContext(), sview, assemblyList);
		assemblyList.setAdapter(assemblyAdapter);

		modelViewAdapter = new ModelViewAdapter(getContext(), sview);
		modleViewList.setAdapter(modelViewAdapter);

		Selector selector = sview.getSelector();
		selector.addOnListener(new Selector.onListener() {
			@Override
			public void onHandle(Object obj, int message) {

				gAssemblyCommand.setGsModel(sview.getSelector().getShape());
			}

		});

	}

	/**
	 * viewID 1 also dismisses the tools popup, whose button it hides. viewID 2 leaves the menu
	 * buttons and the tools layout as they were.
	 */
	@Override
	protected void setLayoutState() {

		if (viewID == 0) {
			assemblyView.setPressed(true);
			assemblyList.setVisibility(View.VISIBLE);
			modelView.setPressed(false);
			modleViewList.setVisibility(View.GONE);
			noteViewList.setVisibility(View.GONE);
			fileViewList.setVisibility(View.GONE);
			modelViewToolbar.setVisibility(View.GONE);
			openViewMenuView.setVisibility(View.GONE);
			llassembletools.setVisibility(View.GONE);
			openToolsMenuView.setVisibility(View.VISIBLE);
		} else if (viewID == 1) {
			assemblyView.setPressed(false);
			assemblyList.setVisibility(View.GONE);
			modelView.setPressed(true);
			modleViewList.setVisibility(View.VISIBLE);
			noteViewList.setVisibility(View.GONE);
			fileViewList.setVisibility(View.GONE);
			modelViewToolbar.setVisibility(View.GONE);
			openViewMenuView.setVisibility(View.VISIBLE);
			llassembletools.setVisibility(View.GONE);
			openToolsMenuView.setVisibility(View.GONE);

			if (toolsPopupWindow != null && toolsPopupWindow.isShowing()) {
				toolsPopupWindow.dismiss();
				toolsPopupWindow = null;
			}

		} else if (viewID == 2) {
			assemblyView.setPressed(false);
			assemblyList.setVisibility(View.GONE);
			modelView.setPressed(false);
			modleViewList.setVisibility(View.GONE);
			noteViewList.setVisibility(View.VISIBLE);
			fileViewList.setVisibility(View.GONE);
			modelViewToolbar.setVisibility(View.GONE);
		}

	}

	public void setCopy(boolean isCopy) {
		this.isCopy = isCopy;
	}

	public void setCut(boolean isCut) {
		this.isCut = isCut;
	}

	/**
	 * Private preferences file named "config" from the SView's context.
	 */
	public SharedPreferences getSharedPrf() {
		SharedPreferences sp = sview.getContext().getSharedPreferences("config", Context.MODE_PRIVATE);
		return sp;
	}

	/**
	 * Inflates new content and a new adapter on each call; a popup window is created only when
	 * none exists.
	 */
	public void initToolsMenu() {
		View v = LayoutInflater.from(getParent().getContext()).inflate(R.layout.assemble_tools_menu, null);
		popListView = (ListView) v.findViewById(R.id.toospopwindowlist);

		popFunArray = getParent().getContext().getResources().getStringArray(R.array.assembletools);

		popWindowAdapter = new AssembleToolsMenuAdapter(getParent().getContext(), sViewFrame);
		popWindowAdapter.setData(popFunArray, popDrawArray, isCut, isCopy, TOOLS_MENU,
				(SModel) gAssemblyCommand.getGsModel());
		popListView.setAdapter(popWindowAdapter);
		if (toolsPopupWindow == null) {
			toolsPopupWindow = new PopupWindow(v, popListView.getLayoutParams().width,
					popListView.getLayoutParams().height);
		}

		toolsPopupWindow.setOutsideTouchable(true);
		toolsPopupWindow.setFocusable(true);
		// Any touch on the popup content dismisses and nulls it. Returning false still lets the
		// list handle the touch, which is why the item handler re-checks for null.
		toolsPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				toolsPopupWindow.setFocusable(false);
				toolsPopupWindow.dismiss();
				toolsPopupWindow = null;
				return false;
			}
		});
		popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Stays empty for the move item, so no toast follows it.
				String showString = "";
				switch (position) {

				case 0:
					showString = getContext().getResources().getString(R.string.result_insert_operate);
					insertModel();
					break;
				case 1:
					showString = getContext().getResources().getString(R.string.result_delete_operate);
					showDeleteDialog();
					break;
				case 2:
					showString = getContext().getResources().getString(R.string.result_copy_operate);
					// The flags change only when the command reports success, so a failed copy or
					// cut keeps the previous clipboard state.
					if (copyModel()) {
						isCopy = true;
						isCut = false;
					}
					break;
				case 3:
					showString = getContext().getResources().getString(R.string.result_cut_operate);
					if (cutModel()) {
						isCut = true;
						isCopy = false;
					}
					break;
				case 4:
					showString = getContext().getResources().getString(R.string.result_paste_operate);
					// Paste is refused until a copy or cut has succeeded since the panel was last
					// hidden.
					if (isCopy || isCut) {
						pasetModel();
					} else {
						Toast.makeText(getContext(), R.string.result_gclipboard_is_null, Toast.LENGTH_SHORT).show();
					}
					break;
				case 5:
					showString = getContext().getResources().getString(R.string.result_rename_operate);
					renameModel();
					break;
				case 6:
					showString = getContext().getResources().getString(R.string.result_resave_operate);
					resaveModel();
					break;
				case 7:
					// Other command-bar dialogs are closed and the bar hidden before the move
					// dialog toggles open.
					closeDialogWhichNeedToClose();
					showAssemblyMoveDialog(getAssemblyMoveDialog());
					break;
				default:
					break;
				}
				if (!showString.equals("")) {
					Toast.makeText(getContext(), showString, Toast.LENGTH_SHORT).show();
				}

				if (toolsPopupWindow != null) {
					toolsPopupWindow.dismiss();
					toolsPopupWindow = null;
				}
			}

		});
	}

	/**
	 * Refuses when nothing is selected or when the selection is the root model. Deletion happens
	 * only on the positive button, and the dialog cannot be dismissed by back or by touching
	 * outside it.
	 */
	public void showDeleteDialog() {

		if (gAssemblyCommand.getGsModel() == null) {
			Toast.makeText(getContext(), R.string.result_unselected, Toast.LENGTH_SHORT).show();
			return;
		}
		if (sview.getRootModel() == gAssemblyCommand.getGsModel()) {
			Toast.makeText(getContext(), R.string.result_not_delete_root_assembly, Toast.LENGTH_SHORT).show();
			return;
		}

		String preNameString = gAssemblyCommand.getGsModel().getName();
		String deleteString = sview.getResources().getString(R.string.result_confirm_del);

		new AlertDialog.Builder(sViewFrame.getContext())
				.setIcon(android.R.drawable.ic_menu_delete).setTitle(deleteString + "'" + preNameString + "'" + "?")
				.setCancelable(false)
				.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						delModel();
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {

					}
				}).show();
	}

	/**
	 * Hides whichever of the notes, g or explosive dialog is current, restoring the view's
	 * selection shape type when the notes dialog closes, then hides the command bar.
	 */
	public void closeDialogWhichNeedToClose() {
		commandBar = sViewFrame.getCommandBar();
		if (commandBar != null && commandBar.notesDialog != null && commandBar.getCurDialog() != null
				&& commandBar.getCurDialog().equals(commandBar.notesDialog)) {
			commandBar.notesDialog.Hide();
			sview.getModelView().setSelShapeType(commandBar.notesDialog.getSelectShapeType());
		} else if (commandBar != null && commandBar.gDialog != null && commandBar.getCurDialog() != null
				&& commandBar.getCurDialog().equals(commandBar.gDialog)) {
			commandBar.gDialog.Hide();
		} else if (commandBar != null && commandBar.explosiveDialog != null && commandBar.getCurDialog() != null
				&& commandBar.getCurDialog().equals(commandBar.explosiveDialog)) {
			commandBar.explosiveDialog.Hide();
		}
		if (commandBar != null) {
			commandBar.hideCommandBar();
		}
	}

	/**
	 * Same build-and-reuse pattern as initToolsMenu, using the two-entry view menu.
	 */
	public void initViewMenu() {
		View v = LayoutInflater.from(getParent().getContext()).inflate(R.layout.assemble_view_menu, null);
		viewMenuListView = (ListView) v.findViewById(R.id.viewmenupopwindowlist);
		viewMenuArray = getParent().getContext().getResources().getStringArray(R.array.assembleviewmenu);
		viewMenuAdapter = new AssembleToolsMenuAdapter(getParent().getContext(), sViewFrame);

		viewMenuAdapter.setData(viewMenuArray, viewMenuDrawArray, isCut, isCopy, VIEW_MENU,
				(SModel) gAssemblyCommand.getGsModel());

		viewMenuListView.setAdapter(viewMenuAdapter);
		if (viewMenuPopupWindow == null) {
			viewMenuPopupWindow = new PopupWindow(v, viewMenuListView.getLayoutParams().width,
					viewMenuListView.getLayoutParams().height);
		}
		viewMenuPopupWindow.setOutsideTouchable(true);
		viewMenuPopupWindow.setFocusable(true);
		viewMenuPopupWindow.getContentView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				viewMenuPopupWindow.setFocusable(false);
				viewMenuPopupWindow.dismiss();
				viewMenuPopupWindow = null;
				return false;
			}
		});
		viewMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				switch (position) {
				case 0:
					addView("");
					break;
				case 1:
					removeView();
					break;
				default:
					break;
				}
				// the touch listener may already have closed the popup
				if (viewMenuPopupWindow != null) {
					viewMenuPopupWindow.dismiss();
					viewMenuPopupWindow = null;
				}
			}

		});
	}

	/**
	 * Clearing the flags means a copy or cut does not survive closing the panel.
	 */
	@Override
	public void Hide() {
		super.Hide();
		isCopy = false;
		isCut = false;
	}

	/**
	 * Created on first use and reused afterwards.
	 */
	public AssemblyMoveDialog getAssemblyMoveDialog() {
		if (assemblyMoveDialog == null) {
			assemblyMoveDialog = new AssemblyMoveDialog(sview, sview, sViewFrame);
		}
		return assemblyMoveDialog;
	}

	/**
	 * Toggles the dialog. When it opens, it is docked at the bottom centre and the command bar's
	 * view group is hidden.
	 */
	public void showAssemblyMoveDialog(SViewDialog dialog) {
		if (dialog.isShow()) {
			dialog.Hide();
		} else {
			curDialog = dialog;
			dialog.reMeasureSize();
			dialog.setLocation(null, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0, true);
			dialog.Show();
			sViewFrame.getCommandBar().getViewGroup().setVisibility(View.GONE);
		}
	}

	public AssemblyTreeAdapter getAssemblyAdapter() {
		return assemblyAdapter;
	}

	public PopupWindow getToolsPopupWindow() {
		return toolsPopupWindow;
	}

	public void setToolsPopupWindow(PopupWindow toolsPopupWindow) {
		this.toolsPopupWindow = toolsPopupWindow;
	}

	public PopupWindow getViewMenuPopupWindow() {
		return viewMenuPopupWindow;
	}

	public void setViewMenuPopupWindow(PopupWindow viewMenuPopupWindow) {
		this.viewMenuPopupWindow = viewMenuPopupWindow;
	}
}
