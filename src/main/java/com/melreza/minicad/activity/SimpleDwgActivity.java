package com.melreza.minicad.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melreza.minicad.view.DwgView;

public class SimpleDwgActivity extends Activity {
    private DwgView mView;
    private String mFile;
    private ProgressDialog mPd;
    private Handler mPdHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mPd.setMessage("正在渲染图纸");
                mView.openFileFinish();
            } else {
                mPd.dismiss();
                new AlertDialog.Builder(SimpleDwgActivity.this)
                        .setMessage("打开图纸失败")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mView = new DwgView(getApplication());
        setContentView(mView);
        Bundle bundle = getIntent().getExtras();
        mFile = bundle.getString("file");

        mPd = ProgressDialog.show(this, "请等待", "正在加载文件 " + mFile, true, false);
        mView.setRenderListener(new DwgView.RenderListener() {
            @Override
            public void renderSuccess() {
                mPd.dismiss();
            }

            @Override
            public void renderFaile() {
                mPd.dismiss();
            }
        });
        new Thread(new Runnable() {
            public void run() {
                boolean b = mView.open(mFile);
                if (b)
                    mPdHandler.sendEmptyMessage(0);
                else
                    mPdHandler.sendEmptyMessage(1);
            }
        }).start();
    }

    public void finalize() {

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
        if (isFinishing())
            mView.onDestroy();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
