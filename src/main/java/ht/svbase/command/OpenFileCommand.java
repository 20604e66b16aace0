/*
 * Opens a model file on a background thread while a progress dialog, driven through a Handler,
 * reports progress on the Handler's thread. onAsyncExecute posts a begin message and gets a reader
 * for the URI. It forwards the reader's status events as handler messages, reads the model,
 * initialises native objects and hands the model to the view, then posts an end message. The
 * reader field is shared: the dialog's cancel button marks it cancelled, and the background code
 * checks that after reading and after preparing draw data. A successful load fires
 * Cmd_Completed_Msg.
 */
package ht.svbase.command;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import ht.svbase.model.SModel;
import ht.svbase.model.io.SReader;
import ht.svbase.model.io.SReaderEvent;
import ht.svbase.util.ResUtil;
import ht.svbase.util.UIHelper;
import ht.svbase.views.SView;

import java.lang.reflect.Field;

@SuppressLint("HandlerLeak")
public class OpenFileCommand extends SAsyncCommand {	
	
	public static final int OpenFile_Begin_Msg = 100;
	public static final int ShowModel_Msg = 101;
	public static final int ShowCommand_Msg = 102;
	public static final int OpenFile_End_Msg = 103;
	
	private Uri uri;
	private SReader.OnListener readerListener = null;
	private SView sView = null;
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the command. The progress dialog is created on the first message and reused
	 * afterwards.
	 */
	Handler myhandler = new Handler() {
        ProgressDialog progressDialog;
		public void handleMessage(Message msg) {
			
			if(progressDialog==null){				
				progressDialog =new ProgressDialog(sView.getContext());
			}
    	
			//设置文本从资源文件取值
			CharSequence readtext=  progressDialog.getContext().getString(ResUtil.getStringId(progressDialog.getContext(), "reading"));
			// Reader statuses are posted as the message code, so they land in these same cases.
			switch (msg.what) {
			case 2:
				progressDialog.setMessage(readtext);
			case ShowModel_Msg:
				CharSequence showtext= progressDialog.getContext().getString( ResUtil.getStringId(progressDialog.getContext(), "showing"));
				progressDialog.setMessage(showtext);
				break;
			case 3:
				CharSequence canceltext= progressDialog.getContext().getString( ResUtil.getStringId(progressDialog.getContext(), "canceling"));
				progressDialog.setMessage(canceltext);
				break;
			case OpenFile_Begin_Msg:		
                progressDialog.setTitle( ResUtil.getStringId(progressDialog.getContext(), "openfile"));
                progressDialog.setProgressStyle( ProgressDialog.STYLE_SPINNER);
                // Back and outside touches cannot dismiss it; only the negative button cancels, by
                // flagging the reader so the checks after getModel skip showing the model.
                progressDialog.setCancelable(false);
                //设置按紐文本从资源文件取值
                CharSequence buttext=  progressDialog.getContext().getString( ResUtil.getStringId(progressDialog.getContext(), "cancel"));
                progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, buttext,
                		new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try{
								 // Reflectively sets the private mShowing field declared two
								 // classes up the dialog's hierarchy; any failure is silently
								 // ignored.
								 Field field = progressDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
								 field.setAccessible(true);
								 field.set(progressDialog, false);
								}catch(Exception e){}  
						reader.setCancel(true);
		    			progressDialog.cancel();
		    			progressDialog.dismiss();
					}
				});
				progressDialog.setMessage(readtext);
				progressDialog.show();
				break;		
			// No break: after showing the text it runs the same end steps as OpenFile_End_Msg.
			case ShowCommand_Msg:
				sView.showMessage("" + msg.obj);
			case OpenFile_End_Msg:
				// An exception anywhere in this block, including the reflective lookup, skips
				// loadFromFile and dismiss.
				try{
				Field field = progressDialog.getClass().getSuperclass().getSuperclass().getDeclaredField("mShowing");
				field.setAccessible(true);
				field.set(progressDialog, true);
				
				Log.i("OpenFileCommand","handleMessage");
				sView.getModelViewManger().loadFromFile();
                
				progressDialog.dismiss();
				}catch(Exception e){}
				
				// A cancelled read closes the view.
				if(reader!=null&& reader.isCancel()){
				  sView.close();	
				}				
				break;
			default:
				break;
			}
		}
	};
	
	public OpenFileCommand(){
		
	}
	
	public OpenFileCommand(Uri uri, SView sView) {
		setUri(uri);
		this.sView = sView;
	}

	public Uri getUri() {
		return uri;
	}

	public void setUri(Uri uri) {
		this.uri = uri;
	}
	/**
	 * Written by the background thread and read by the dialog's button and the end steps on the
	 * handler's thread.
	 */
	SReader reader=null;
	@Override
	protected void onAsyncExecute(String... args) {		
		// Posted first so the dialog appears while the reader is created and the model is read.
		myhandler.sendEmptyMessage(OpenFile_Begin_Msg);		
		reader = SReader.GetReader(uri,sView);
		if(reader!=null){
			// The externally set listener is registered before the forwarding one.
			reader.addReadListener(readerListener);
			reader.setNativeDisplay(true);
			
			reader.addReadListener(new SReader.OnListener() {
				@Override
				public void onReadingHandle(SReaderEvent event) {
					if(2!= event.getStatus()){// 状态2不转发
	                  // Each forwarded event carries its percent in the bundle under the key
	                  // SReader.
	                  Message message =myhandler.obtainMessage(event.getStatus(), event);
		              Bundle bundle =new Bundle();
		              bundle.putInt("SReader", event.getPercent());
		              message.setData(bundle);			  		
					  myhandler.sendMessage(message);
				      super.onReadingHandle(event);
					}
				}
			});
			
				try {
					// 读取模型
					SModel model = reader.getModel();
					if(reader.isCancel()){
	            	  String text = UIHelper.getDefaultContext().getString(ResUtil.getStringId( UIHelper.getDefaultContext() , "cancel"));
	            	  myhandler.sendMessage(Message.obtain(myhandler, ShowCommand_Msg, text));
					}else{
					// If the model is not inited, no completion is fired and the command stays in
					// the manager's active list.
					if (model.getInited()) {
						
						// 初始化底层
						sView.getModelView().getNativeObjectManager().initial(model);
						sView.getModelView().AddToModelMap(model);
						//加载完成后，对像的属性会变，重新设置底层对像的属性。
						model.prepareDrawData();
						
						if(reader.isCancel()){
			            	  String text = UIHelper.getDefaultContext().getString(ResUtil.getStringId( UIHelper.getDefaultContext() , "cancel"));
			            	  myhandler.sendMessage(Message.obtain(myhandler, ShowCommand_Msg, text));
						}else{
							
						// These calls go through the manager's view, so the command must already
						// be bound to a manager.
						getManager().getSView().getModelView().setModel(model);
						getManager().getSView().fitWindow();

						getManager().getSView().getAnimationPlayer().openFile();
						myhandler.sendEmptyMessage(ShowModel_Msg);
						// Lets the manager's listener move this command into its history.
						fireListener(Cmd_Completed_Msg);
						}
					}
					}
				} catch (Exception e) {
					// The text error is shown and then the end steps run.
					myhandler.sendMessage(Message.obtain(myhandler,ShowCommand_Msg,"error"));
					e.printStackTrace();
				}
		}
			
            //最终要关掉进度条
            myhandler.sendEmptyMessage(OpenFile_End_Msg);	
            showReadLog();
	}
	
	private void showReadLog(){
	}
	public SReader.OnListener getReaderListener() {
		return readerListener;
	}
	public void setReaderListener(SReader.OnListener readerListener) {
		this.readerListener = readerListener;
	}

}
