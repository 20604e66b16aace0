package ht.sv3d.community.ttf;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 图标字体控件：以assets中的iconfont.ttf显示图标字符
 */
public class EduSohoIconView extends TextView {

	private static Typeface iconFont;

	public EduSohoIconView(Context context) {
		super(context);
		init(context);
	}

	public EduSohoIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		if (iconFont == null) {
			iconFont = Typeface.createFromAsset(context.getAssets(), "iconfont.ttf");
		}
		setTypeface(iconFont);
	}
}
