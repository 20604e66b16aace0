/*
 * Shows the stored practice log for one type in a popup list: the constructor inflates the layout,
 * then Init reads the entries through a lazily created LogManager and hands them to a
 * LogInfoAdapter.
 */
package ht.sview.training;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.widget.ListView;

import ht.sview.frame.R;
import ht.sview.widget.BasePopupWindow;

/**
 * 实操历史记录弹窗
 */
public class PopupWindowLogInfo extends BasePopupWindow {

    private ListView listView;
    private LogInfoAdapter adapter;
    private Context context;
    private String type;

    private LogManager logManager = null;
    /**
     * Creates the LogManager on first use from the stored context, so context must be set before
     * the first call.
     */
    public LogManager getLogManager()
    {
    	if(logManager == null)
    		logManager = new LogManager(context);
    	return logManager;
    }
    
    public PopupWindowLogInfo(Context context, int width, int height,String type) {
        super(LayoutInflater.from(context).inflate(R.layout.sview_train_loginfo_pop, null), width, height);
        this.context=context;
        this.type=type;
        //背景颜色
        this.setBackgroundDrawable(new ColorDrawable());
        // Runs after context and type are assigned, since Init reads the log for type through
        // getLogManager.
        Init();
    }

    @Override
    public void init() {

    }

    public void Init() {
        listView = (ListView) findViewById(R.id.log_info_listView);
        adapter=new LogInfoAdapter(getLogManager().readLog(type));
        listView.setAdapter(adapter);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initEvents() {

    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
