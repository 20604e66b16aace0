package ht.sview.frame;

import android.view.View;
import android.widget.ImageView;

/**
 * 工具栏按钮（SViewItem）的图片
 */
public class SViewBarItemHelper {

	public static ImageView getImageView(View item) {
		return (ImageView) item.findViewById(R.id.sviewitem_img);
	}
}
