/*
 * Lists the practice log for the type passed in the intent's "Type" extra, or a no-history message
 * when that extra is "empty". onCreate sets the layout, sizes the window on tablets, binds views
 * and then loads data; the close button finishes the activity.
 */
package ht.sview.training;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import ht.svbase.util.UIHelper;
import ht.sview.frame.R;

/**
 * 实操历史记录弹窗
 */
public class TrainLogInfoActivity extends Activity implements View.OnClickListener {

    private ListView logListView;
    private TextView noHistoryTextView;
    private View closeV;
    private LogInfoAdapter adapter;
    private String type;
    private LogManager logManager = null;
    /**
     * Creates the LogManager lazily with this activity as its context.
     */
    public LogManager getLogManager()
    {
    	if(logManager == null)
    		logManager = new LogManager(this);
    	return logManager;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sview_train_loginfo_activity);
        type=getIntent().getStringExtra("Type");
        setSize();
        getView();
        initData();
    }

    public void setSize(){
    	WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
    	DisplayMetrics dm = getResources().getDisplayMetrics();

    	// On tablets the window takes 0.7 of the screen width as height and 0.8 of the screen
    	// height as width, e.g. 2000 x 1200 gives 1400 high and 960 wide; other devices keep the
    	// current attributes.
    	if (UIHelper.isPad(dm)) {
			p.height = (int) (dm.widthPixels* 0.7); // 高度设置为屏幕宽度的0.7
			p.width = (int) (dm.heightPixels * 0.8); // 宽度设置为屏幕高度的0.8
			getWindow().setAttributes(p);
		}
    }
    
    public void getView(){
        logListView=(ListView) findViewById(R.id.loginfo_list);
        noHistoryTextView=(TextView) findViewById(R.id.nolog_textview);
        closeV = findViewById(R.id.id_close_log_button);
        closeV.setOnClickListener(this);
    }

    public void initData(){
        // The extra must be present, since equals is called on it.
        if (!type.equals("empty")) {
            noHistoryTextView.setVisibility(View.GONE);
            logListView.setVisibility(View.VISIBLE);
            adapter=new LogInfoAdapter(getLogManager().readLog(type));
            logListView.setAdapter(adapter);
        }else {
            noHistoryTextView.setVisibility(View.VISIBLE);
            logListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_close_log_button){
            finish();
        }
    }
}
