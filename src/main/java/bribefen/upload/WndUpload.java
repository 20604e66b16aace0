package bribefen.upload;

import android.os.Bundle;
import android.widget.TextView;

import java.io.File;

import bribefen.utility.ActivityEx;
import bribefen.utility.UriHelper;

/**
 * 上传界面：upload://{文件路径}[?id=文件编号&para=参数] 上传该文件，显示进度与结果
 */
public class WndUpload extends ActivityEx implements UploadListener {

	private TextView status;
	private long total;
	private long sent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		status = new TextView(this);
		setContentView(status);
		UriHelper uri = new UriHelper(getIntent().getStringExtra("action"), "", null);
		total = new File(uri.getAction()).length();
		Upload upload = new Upload(uri.getAction(), uri.getParameter("para"));
		upload.setFileId(uri.getParameter("id"));
		upload.httpUpload(this);
	}

	@Override
	public void onUploadFinish(Upload upload) {
		status.setText("上传完成：" + upload.getFileId());
	}

	@Override
	public void onUploadStep(Upload upload, int transsize) {
		sent += transsize;
		status.setText("上传中：" + sent + "/" + total);
	}

	@Override
	public void onUploadError(Upload upload, int code, String errmsg) {
		status.setText("上传失败：" + code + " " + errmsg);
	}
}
