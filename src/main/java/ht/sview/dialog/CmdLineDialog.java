/*
 * Pops up an alert dialog with one text field and, when the user confirms, treats the typed text
 * as a short numeric command that changes the attached SView. The commands turn the background
 * image off or on, fit the view, show or hide the axis, or log the source files. show stores the
 * dialog and its text field in fields that the button listener later reads, so show must run
 * before any click.
 */
package ht.sview.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import ht.svbase.natives.ReadNatives;
import ht.svbase.views.SView;
import ht.sview.frame.R;

public class CmdLineDialog {

	AlertDialog alertDialog = null;
	View cmdView = null;
	TextView textView = null;
	SView sView;

	public CmdLineDialog(SView sv){
		sView = sv;
	}

	public void show(){
		if (sView != null) {
			Context context = sView.getContext();
			// The layout inflater comes from the Activity, so when the view's context is not an
			// Activity nothing is shown and the fields stay null.
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				cmdView = activity.getLayoutInflater().inflate(
						R.layout.sview_dialog_cmdline, null);
				textView = (TextView) cmdView.findViewById(R.id.sview_dialog_cmdline_cmd);

				AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("cmd");
				builder.setView(cmdView);
				builder.setNegativeButton(R.string.cancel,new onClickListener())
				.setPositiveButton(R.string.sure, new onClickListener());
				alertDialog = builder.create();
				alertDialog.show();
			}

		}
	}

	public class onClickListener implements DialogInterface.OnClickListener{

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Both buttons share this listener class, but only the positive button reads the typed
			// text and runs it.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				String cmdLine = textView.getText().toString();
				processCmd(cmdLine);
				alertDialog.dismiss();

			} else if (which == DialogInterface.BUTTON_NEGATIVE) {
				alertDialog.dismiss();			
			}			
		}

	}

	private void processCmd(String cmdLine) {
		// Empty text, or text matching none of the codes, leaves the view unchanged.
		if (cmdLine!= null && cmdLine.length() > 0) {
			if (cmdLine.equals("0")) {
				sView.setBackgroundUseImage(false);
			}else if (cmdLine.equals("1")) {
				// Codes 1 to 3 each load a file from Data/background under the configured working
				// path, then switch the background to image mode.
				sView.setBackgroundImage(SView.getConfig().getWorkingPath() +"/Data/background/1.jpg", 0);
				sView.setBackgroundUseImage(true);
			}else if (cmdLine.equals("2")) {
				sView.setBackgroundImage(SView.getConfig().getWorkingPath() +"/Data/background/2.jpg", 0);
				sView.setBackgroundUseImage(true);
			}else if (cmdLine.equals("3")) {
				sView.setBackgroundImage(SView.getConfig().getWorkingPath() +"/Data/background/33.jpg", 0);
				sView.setBackgroundUseImage(true);
			}else if (cmdLine.equals("4")) {
				sView.fitScaleView();
			}else if (cmdLine.equals("5")) {
				sView.setAxisShow(true);
			}else if (cmdLine.equals("6")) {
				sView.setAxisShow(false);
			}else if (cmdLine.equals("7")) {
				android.util.Log.i("test", ReadNatives.GetSourceFiles(sView.getNativeViewID()).toString());
			}
		}
	}

}
