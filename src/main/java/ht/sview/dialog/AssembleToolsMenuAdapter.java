/*
 * Fills a menu list of icon-and-label rows, recycling row views through a holder kept in each
 * view's tag. When menuType is TOOLS_MENU it greys out actions that do not fit the selected model:
 * gray text and alpha 100 on the icon. Rules cover no model, a model that is not an assembly, the
 * root model, and the clipboard state. setData must supply the labels, icons, flags and model
 * before the list asks for rows.
 */
package ht.sview.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ht.svbase.model.SModel;
import ht.svbase.model.SShape;
import ht.sview.frame.R;
import ht.sview.frame.SViewFrame;

public class AssembleToolsMenuAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private SViewFrame sViewFrame;
    private String[] array;
    private int[] drawableArray;
    private boolean isCopy;
    private boolean isCut;
    private SModel gsModel;
    private int menuType;
    private static final int TOOLS_MENU =1;
    private static final int INSERT_POS = 0;
    private static final int REMOVE_POS = 1;
    private static final int COPY_POS = 2;
    private static final int CUT_POS = 3;
    private static final int PASET_POS = 4;
    private static final int MOVE_POS = 7;
    
    private static final int RESAVE_POS = 6;
    public AssembleToolsMenuAdapter(Context context, SViewFrame frame) {
        sViewFrame = frame;
        inflater = (LayoutInflater)context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void setData(String[] arr, int[] drawr,boolean cut,boolean copy,int type,SModel gsmodel) {
        array = arr;
        drawableArray = drawr;
        isCopy = copy;
        isCut = cut;
        menuType = type;
        gsModel = gsmodel;
    }

    @Override
    public int getCount() {
        // array is set only by setData, so this fails if the list is shown first.
        return array.length;
    }

    @Override
    public Object getItem(int position) {
        return array[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceHolder Holder = null;// 优化一下让listview更快更流畅
        if (convertView == null) {
            convertView = inflater.inflate(
                R.layout.assemble_toos_menu_item, null);
            Holder = new DeviceHolder();
            Holder.listitem_img = (ImageView)convertView
                .findViewById(R.id.item_img);// 找到布局控件
            Holder.listitem_name = (TextView)convertView
                .findViewById(R.id.item_name);
            convertView.setTag(Holder);
        } else {
            Holder = (DeviceHolder)convertView.getTag();// 通过getTag将ViewHolder取出来
        }
        // Text and icon are set only for positions that have an icon entry; other rows keep
        // whatever a recycled view showed.
        if( position < drawableArray.length){
        	Holder.listitem_name.setText(array[position]);// 给控件赋值
        	if(drawableArray != null){
        		Holder.listitem_img
        		.setImageResource(drawableArray[position]);
        	}
        }
        
        // Reset to black and opaque first, because a recycled row may still be greyed from a
        // previous position.
        Holder.listitem_name.setTextColor(Color.BLACK);
        Holder.listitem_img.setAlpha(255);
        if(menuType == TOOLS_MENU) {
            // With no model selected, every row in the tools menu is greyed, except rows 6 and 7,
            // which are reset below.
            if (gsModel == null) {
                Holder.listitem_name.setTextColor(Color.GRAY);
                Holder.listitem_img.setAlpha(100);
            }else{
                if (position == INSERT_POS && !gsModel.isAssemby()) {
                    Holder.listitem_name.setTextColor(Color.GRAY);
                    Holder.listitem_img.setAlpha(100);
                }
                if (position == REMOVE_POS && sViewFrame.getSView().getRootModel() == gsModel) {
                    Holder.listitem_name.setTextColor(Color.GRAY);
                    Holder.listitem_img.setAlpha(100);
                }
                if ((position == COPY_POS || position == CUT_POS) && sViewFrame.getSView().getRootModel() == gsModel) {
                    Holder.listitem_name.setTextColor(Color.GRAY);
                    Holder.listitem_img.setAlpha(100);
                }
                // Paste is greyed when nothing was copied or cut, the target is not an assembly,
                // the first clipboard item has the target's name, or the model manager reports the
                // same model there. Short-circuit evaluation means the clipboard is read only
                // after the first two checks pass.
                if (position == PASET_POS
                    && ((!isCopy && !isCut)
                        || !gsModel.isAssemby()
                        || ((SShape)sViewFrame.getgAssemblyCommand().getgClipboard()
                            .getAll().get(0)).getName().equals(gsModel.getName()) || sViewFrame
                        .getgAssemblyCommand()
                        .getgModelManager()
                        .isExistTheSameModel(
                            (SModel)sViewFrame.getgAssemblyCommand()
                                .getgClipboard().getAll().get(0), gsModel))) {
                    Holder.listitem_name.setTextColor(Color.GRAY);
                    Holder.listitem_img.setAlpha(100);
                }
            }
        }
        // Rows 7 and 6 are forced back to enabled after the rules above, whatever the menu type or
        // model.
        if (position == MOVE_POS) {
            Holder.listitem_name.setTextColor(Color.BLACK);
            Holder.listitem_img.setAlpha(255);
        }
        if (position == RESAVE_POS) {
            Holder.listitem_name.setTextColor(Color.BLACK);
            Holder.listitem_img.setAlpha(255);
        }    
        return convertView;
    }

    // 优化一下让listview更快更流畅
    public class DeviceHolder {
        public TextView listitem_name;
        public ImageView listitem_img;
    }
}
