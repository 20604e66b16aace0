/*
 * Lists the model views of an SView for selection. init takes the list reference from the view
 * manager, and refresh re-reads it and rebinds. getView labels each row, highlights visible views,
 * and picks an icon by view type. Clicking a row makes its view current and redraws both this list
 * and the SView. The handler rebinds the list when it receives message 0.
 */
package ht.sview.dialog.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ht.svbase.model.SModelView;
import ht.svbase.model.SModelViewType;
import ht.svbase.util.ResUtil;
import ht.svbase.views.SView;
import ht.sview.frame.R;
import ht.sview.frame.SViewFrame;

import java.io.File;
import java.util.List;

@SuppressLint("HandlerLeak")
public class ModelViewAdapter extends BaseAdapter {
    protected List<SModelView> viewList;
    protected SView sview;
    private LayoutInflater lif;
    /**
     * Tracked only by getSModelView and setSModelView; getView does not read it.
     */
    SModelView smodelview;
    private Context context;
    public boolean IsShowPreview = false;

    /**
     * A Handler created with no Looper binds to the constructing thread's looper, so other threads
     * can send message 0 to rebind on that thread. Other codes are ignored.
     */
    Handler myhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                notifyDataSetChanged();
                break;
            default:
                break;
            }
        }
    };

    public ModelViewAdapter(Context context, SView sview) {
        this.context = context;
        this.sview = sview;
        // init runs in the constructor so viewList is set before getCount is first called.
        lif = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init();
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public Object getItem(int position) {
        return viewList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        int position;
        SModelView modelView;
        int viewID;
        ImageView iconView;
        TextView nameView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = lif.inflate(ResUtil.getLayoutId(context, "sview_modelview_item"), null);
            holder = new ViewHolder();
            holder.position = position;
            holder.iconView = (ImageView) convertView.findViewById(ResUtil.getId(context, ("modelview_icon")));
            holder.nameView = (TextView) convertView.findViewById(ResUtil.getId(context, ("modelview_name")));
            convertView.setTag(holder);
            // The listener is attached once per inflated view and reads the holder from the tag
            // when clicked, so it acts on whatever modelView the last bind stored there.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewHolder holder = (ViewHolder) v.getTag();
                    SModelView modelview = holder.modelView;
                    sview.getModelViewManger().setCurrentModelView(modelview);
                    notifyDataSetChanged();
                    sview.refresh();
                }
            });
            // 获取cache中存储的ViewHolder
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SModelView modelView = viewList.get(position);
        if (modelView != null) {
            // A visible view gets a translucent white background and red text; others get a
            // transparent background and black text, so recycled rows do not keep an old
            // highlight.
            if (modelView.isVisible()) {
                convertView.setBackgroundColor(sview.getResources().getColor(R.color.transparentWhite));
                holder.nameView.setTextColor(Color.RED);
            } else {
                convertView.setBackgroundColor(sview.getResources().getColor(android.R.color.transparent));
                holder.nameView.setTextColor(Color.BLACK);
            }

            String viewName = modelView.getName();
            // Only the displayed text is localized; holder.modelView keeps the original view
            // object.
            if (viewName.equals("DefaultView"))
                viewName = context.getResources().getString(R.string.defaultview);

            holder.nameView.setText(viewName);
            holder.modelView = modelView;
            // Only these three types set an icon; a view of any other type shows whatever image
            // the widget already held.
            if (modelView.getViewType() == SModelViewType.DefaultView) {
                holder.iconView.setImageResource(R.drawable.sview_openfile_footfolder);
            } else if (modelView.getViewType() == SModelViewType.OrignalView) {
                holder.iconView.setImageResource(R.drawable.sview_snapshot);
            } else if (modelView.getViewType() == SModelViewType.UserView) {
                // The preview is looked up under the working path as "/data/perview/<name>.png"
                // and loaded asynchronously when present.
                String previewFile = SView.getConfig().getWorkingPath() + "/data/perview/" + modelView.getName() + ".png";
                File pre = new File(previewFile);
                if (pre.exists()) {
                    SViewFrame.imageLoader.displayImage("file://" + previewFile, holder.iconView);
                } else {
                    holder.iconView.setImageResource(R.drawable.sview_openfile_history);
                }
            }
        }
        return convertView;
    }

    public SModelView getSModelView() {
        return smodelview;
    }

    public void setSModelView(SModelView smodelView) {
        // Compares references, so setting the same object again does not trigger a rebind.
        if (smodelview != smodelView) {
            smodelview = smodelView;
            notifyDataSetChanged();
        }
    }

    public void refresh() {
        init();
        notifyDataSetChanged();
    }

    protected void init() {
        // viewList is the manager's own list reference, so getCount and getView reflect its
        // current contents. The log line reports the root model's view count, not this list's
        // size.
        viewList = sview.getModelViewManger().getModelViewList();
        System.out.println("视图数据：" + viewList);
        Log.i("java:ModelViewAdapter", String.format("sview.getModel().getViews() count:%d", sview.getRootModel().getViews().size()));
    }
}
