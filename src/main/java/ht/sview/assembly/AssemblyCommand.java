/*
 * Carries out assembly-tree edits on the selected shape gsModel: insert, copy, cut, paste, delete,
 * rename and resave. ModelManager does the structural work, and each outcome is shown in a short
 * toast. Copy and cut both put only the selection on the Clipboard and record in gLastCommd
 * whether a later paste copies it or moves it. Paste then acts on the last clipboard entry, with
 * gsModel as the destination. init must run with the view before these commands, because it
 * creates the clipboard and manager they use. After a successful change the listener is told to
 * refresh, and paste also posts a delayed message that redraws the assembly dialog's list.
 */
package ht.sview.assembly;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import ht.svbase.assembly.ModelManager;
import ht.svbase.model.SModel;
import ht.svbase.model.SShape;
import ht.svbase.views.SView;
import ht.sview.frame.R;
import ht.sview.frame.SViewCommandBar;
import ht.sview.frame.SViewFrame;
import ht.sview.frame.SViewQuickBar;

public class AssemblyCommand {

	/**
	 * Result codes compared against the values returned by ModelManager insert, copy and move; any
	 * value not handled in a given command is treated as success.
	 */
	public static final int NOT_ASSEMBY = 1;
	public static final int PEER_ASSEMBY = 2;
	public static final int MODEL_IS_NULL = 3;
	public static final int ROOT_ASSEMBY = 4;
	public static final int NOMAL_ASSEMBY = 5;
	public static final int EXIST_PARENT = 6;

	private SView sView = null;
	private Context gcontext;
	/**
	 * Created by init, or lazily by getgModelManager from whatever view is set at that moment.
	 */
	private ModelManager gModelManager;
	private Clipboard gClipboard;
    private CommdListener  mCommdListener ; 
	private SShape originModel;
	private SShape objModel;
	private SShape gsModel; 
    /**
     * 0 after copy and 1 after cut; paste reads it to choose between copying and moving the
     * clipboard entry.
     */
    private int gLastCommd;
	private SViewFrame sViewFrame;
    /**
     * Holds the text last confirmed in the rename dialog.
     */
    String notetext = "";
    
    public AssemblyCommand(SViewFrame fragme){
    	sViewFrame = fragme; 
    }

	/**
	 * Builds a manager from the current sView if init has not run yet, so callers never get null
	 * back.
	 */
	public ModelManager getgModelManager() {	
		if (gModelManager == null) {
			gModelManager = new ModelManager(sView);
		}
		return gModelManager;
	}

	public Clipboard getgClipboard() {
		return gClipboard;
	}

	public void setsView(SView pView) {
		sView = pView;
	}

	public void setGcontext(Context pContext) {
		gcontext = pContext;
	}

	public void setCommdListener(CommdListener pCommdListener) {
		mCommdListener = pCommdListener;
	}

	/**
	 * Must be called before any edit command: it creates the clipboard and manager for pView and
	 * stores pView as the current view.
	 */
	public void init(SView pView) {
		gClipboard = new Clipboard(pView);
		gModelManager = new ModelManager(pView);
		this.setsView(pView);
	}

	public SShape getOriginModel() {
		return originModel;
	}

	public void setOriginModel(SShape originModel) {
		this.originModel = originModel;
	}

	public SShape getObjModel() {
		return objModel;
	}

	public void setObjModel(SShape objModel) {
		this.objModel = objModel;
	}

	public SShape getGsModel() {
		return gsModel;
	}

	public void setGsModel(SShape gsModel) {
		this.gsModel = gsModel;
	}

	public void insert(String pPath) {
		// The selected shape is cast to SModel and passed as the insertion target; any code other
		// than NOT_ASSEMBY or PEER_ASSEMBY counts as success and triggers a refresh.
		int condition = gModelManager.insert(pPath, (SModel) gsModel);
		if (condition == NOT_ASSEMBY) {
			showToast(gcontext.getResources().getString(
					R.string.result_not_assembly_model));
		} else if (condition == PEER_ASSEMBY) {
			showToast(gcontext.getResources().getString(
					R.string.result_peer_assembly));
		} else {
			showToast(gcontext.getResources().getString(R.string.result_sucess));
			mCommdListener.onRefrushListener();
		}
	}

	/**
	 * 复制
	 */
	public boolean copy() {
		// Refuses when nothing is selected or when the selection is the root model, compared by
		// reference; otherwise the clipboard is cleared and holds only the selection, with the
		// pending paste marked as a copy.
		boolean isCopy = true;
		if (gsModel == null) {
			isCopy = false;
			showToast(gcontext.getResources().getString(
					R.string.result_unselected));
		} else if (sView.getRootModel() == (SModel) gsModel) {
			isCopy = false;
			showToast(gcontext.getResources().getString(
					R.string.result_not_copy_root_assembly));
		} else {
			gClipboard.clear();
			gClipboard.add(gsModel);
			gLastCommd = 0;
		}
		return isCopy ? true : false;
	}

	/**
	 * 剪切
	 */
	public boolean cut() {
		// Same checks as copy, but marks the pending paste as a move.
		boolean isCut = true;
		if (gsModel == null) {
			isCut = false;
			showToast(gcontext.getResources().getString(
					R.string.result_unselected));
		} else if (sView.getRootModel() == (SModel) gsModel) {
		
			isCut = false;
			showToast(gcontext.getResources().getString(
					R.string.result_not_cut_root_assembly));
		} else {
			gClipboard.clear();
			gClipboard.add(gsModel);
			gLastCommd = 1;
		}
		return isCut ? true : false;
	}

	/**
	 * 粘贴
	 */
	public void paste() {
		// Only the last clipboard entry is pasted, and gsModel is the destination; condition stays
		// 0 and counts as success if gLastCommd is neither 0 nor 1.
		if (gClipboard.getAll().size() > 0) {
			int condition = 0;
			// 0: copy, 1: cut
			switch (gLastCommd) {
			case 1:
				condition = gModelManager.move(
						(SModel) gClipboard.getAll()
								.get(gClipboard.getAll().size() - 1),
						(SModel) gsModel, false);
				break;

			case 0:
				condition = gModelManager.copy(
						(SModel) gClipboard.getAll()
								.get(gClipboard.getAll().size() - 1),
						(SModel) gsModel);
				break;

			default:
				break;
			}

			// Each failure code maps to its own message; for example, a return of 6 (EXIST_PARENT)
			// shows result_exist_parent_assembly and skips the refresh.
			if (condition == MODEL_IS_NULL) {
				showToast(gcontext.getResources().getString(
						R.string.result_assembly_or_model_not_null));
			} else if (condition == PEER_ASSEMBY) {
				showToast(gcontext.getResources().getString(
						R.string.result_peer_assembly_not_paste));
			} else if (condition == NOT_ASSEMBY) {
				showToast(gcontext.getResources().getString(
						R.string.result_unselected_assembly));
			} else if (condition == EXIST_PARENT) {
				showToast(gcontext.getResources().getString(R.string.result_exist_parent_assembly));
			} else {
				showToast(gcontext.getResources().getString(R.string.result_sucess));
				// The assembly list is not refreshed here but 500 ms later through myhandler,
				// which redraws the adapter and scrolls to the selection.
				myhandler.sendEmptyMessageDelayed(0, 500);
				// After a move the clipboard is emptied and the dialog's cut mark is cleared, so
				// the moved node cannot be pasted again; after a copy the entry stays and can be
				// pasted repeatedly.
				if (gLastCommd == 1) {
					gClipboard.clear();
					sViewFrame.getQuickBar().getAssemblyDialog().setCut(false);
				}
				if (mCommdListener != null) {
					mCommdListener.onRefrushListener();
				}
			}
		} else {
			showToast(gcontext.getResources().getString(
					R.string.result_gclipboard_is_null));
		}
	}

	/**
	 * Created with the no-argument constructor, so messages run on the looper of the thread that
	 * builds this object; only what == 0 does any work.
	 */
	Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				sViewFrame.getQuickBar().getAssemblyDialog()
						.getAssemblyAdapter().notifyDataSetChanged();
				sViewFrame.getQuickBar().getAssemblyDialog()
						.getAssemblyAdapter().scrollToSelectedItem();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * 删除
	 */
	public void delete() {
		// If the node being deleted is on the clipboard, it is taken off and the dialog's copy and
		// cut marks are cleared, so a later paste cannot refer to it.
		if (gClipboard.getAll().size() > 0) {
			if (gClipboard.getAll().contains(gsModel)) {
				gClipboard.getAll().remove(gsModel);
				sViewFrame.getQuickBar().getAssemblyDialog().setCut(false);
				sViewFrame.getQuickBar().getAssemblyDialog().setCopy(false);
			}
		}
		// Success is shown without reading any result from the manager; afterwards the selection
		// is cleared, so the next command sees no selection.
		gModelManager.delete((SModel) gsModel);
		showToast(gcontext.getResources().getString(R.string.result_sucess));
		if (mCommdListener != null) {
			mCommdListener.onRefrushListener();
		}
		if (gsModel != null) {
			setGsModel(null);
		}
	}

	public void rename(String pName) {
      
		// Any open tools popup is dismissed and dropped before the rename dialog opens.
		if (gsModel == null) {
			showToast(gcontext.getResources().getString(
					R.string.result_unselected));
		} else {
			SViewQuickBar quickBar=sViewFrame.getQuickBar();
			if (quickBar.getAssemblyDialog().toolsPopupWindow != null) { 
				quickBar.getAssemblyDialog().toolsPopupWindow.dismiss();
				quickBar.getAssemblyDialog().toolsPopupWindow = null;
			}
           setName();
		}
	}
	
	 /**
	  * Opens a non-cancelable dialog with an edit field prefilled with the current name; the work
	  * happens in the button callbacks.
	  */
	 private void setName(){
		    final SViewQuickBar quickBar=sViewFrame.getQuickBar();
		    final EditText edit=new EditText(gcontext);
		    final String preNameString= gsModel.getName();;
		    edit.setText(preNameString);
		     edit.setFocusable(true);
		     edit.setFocusableInTouchMode(true);
		     edit.requestFocus();
			AlertDialog	editTextalertDialog =  new AlertDialog.Builder(gcontext)
			                                  .setIcon(android.R.drawable.ic_menu_edit)
			                                  .setView(edit)
											  .setTitle(R.string.commnd_rename)
											  .setCancelable(false)
											  .setPositiveButton
											  (R.string.sure,new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													notetext = edit.getText().toString();
													// Unchanged text does nothing; text that is blank
													// after trimming, such as "  ", shows
													// result_name_is_null; otherwise the boolean from
													// ModelManager.rename picks the failure or success
													// toast.
													if(!notetext.equals(preNameString)){
														if(!notetext.trim().equals("")){
															boolean renamed = gModelManager.rename((SModel) gsModel, notetext);
															if(!renamed){
																showToast(gcontext.getResources().getString(R.string.result_fail));
															}else{
																showToast(gcontext.getResources().getString(R.string.result_sucess));
																if (mCommdListener != null) {								
																	mCommdListener.onRefrushListener();
																   }
															}
														}else{
														   showToast(gcontext.getResources().getString(R.string.result_name_is_null));
														 }
													 }	  
													// If the assembly dialog is showing, it is hidden
													// and shown again through the quick bar after either
													// button is pressed.
													if (quickBar.getAssemblyDialog().isShow()) {
														quickBar.getAssemblyDialog().Hide();
														 quickBar.showDialog(quickBar.getAssemblyDialog());
													}
												}
											}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {												
													if (mCommdListener != null) {								
														mCommdListener.onRefrushListener();
													   }
													if (quickBar.getAssemblyDialog().isShow()) {
														quickBar.getAssemblyDialog().Hide();
														quickBar.showDialog(quickBar.getAssemblyDialog());
													}
												}
											}).show();			
	                // Forces the soft keyboard to stay visible for the edit field.
	                editTextalertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	 }

	/**
	 * Saves again to the path of the model file currently loaded in the view, through the command
	 * bar.
	 */
	public void resave() {
		SViewCommandBar commandBar = sViewFrame.getCommandBar();
		String modelPath = sView.getModelFile();
		commandBar.reSaveModel(modelPath);
	}
	private void showToast(String msgString) {
		Toast.makeText(gcontext, msgString, Toast.LENGTH_SHORT).show();
	}
}
