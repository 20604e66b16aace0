/*
 * A compound LinearLayout that inflates a layout holding a container, an image view and a text
 * view, then sizes and fills them from XML attributes. The constructor reads every attribute
 * first, picks default sizes by device type, inflates the layout, applies the sizes as layout
 * params, and recycles the typed array last. After construction, the setters change sizes, image,
 * text and visibility directly on the child views cached by the constructor.
 */
package ht.sview.frame;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ht.svbase.util.UIHelper;

public class SViewItem extends LinearLayout {
	/**
	 * Valid only during construction; the constructor recycles it at its end, so nothing may read
	 * it afterwards.
	 */
	private TypedArray localTypedArray;

	private LinearLayout sviewItemView;
	private ImageView sviewItemImg;
	private TextView sviewItemText;
	/**
	 * Target sizes in pixels, from attributes or device-based defaults; they are truncated to int
	 * when applied as layout params.
	 */
	float itemWidth;
	float itemHigth;
	float itemImgWidth;
	float itemImgHigth;
	float itemTextWidth;
	float itemTextHigth;

	public SViewItem(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);

		this.localTypedArray = paramContext.obtainStyledAttributes(
				paramAttributeSet, R.styleable.SViewItem);
		// itemName is null when the attribute is absent, resourceID falls back to 0, and textColor
		// falls back to black.
		String itemName = this.localTypedArray
				.getString(R.styleable.SViewItem_sviewitemText);
		int resourceID = this.localTypedArray.getResourceId(
				R.styleable.SViewItem_sviewitemImg, 0);
		int textColor = this.localTypedArray
				.getColor(R.styleable.SViewItem_sviewitemTextColor,
						Color.BLACK);
		// The 10sp default is converted to pixels with the display metrics, so an XML dimension
		// and the default are both in pixels and are later applied with COMPLEX_UNIT_PX.
		float textSize = this.localTypedArray.getDimension(
				R.styleable.SViewItem_sviewitemTextSize, TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_SP, 10, paramContext.getResources().getDisplayMetrics()));

		// Phones and tablets get different default sizes
		DisplayMetrics dm = paramContext.getResources().getDisplayMetrics();
		if(!UIHelper.isPad(dm))
		{
			 // Defaults in this branch are item 46x46, image 30x30 and text area 46x15, all in dp
			 // passed through dip2px. The height uses getDimensionPixelSize, which yields an
			 // integer pixel size, while the others use getDimension.
			 itemWidth = this.localTypedArray
					.getDimension(R.styleable.SViewItem_sviewitemWidth,
							UIHelper.dip2px(paramContext,46));
			 itemHigth = this.localTypedArray
					.getDimensionPixelSize(R.styleable.SViewItem_sviewitemHigth,
							UIHelper.dip2px(paramContext,46));

			 itemImgWidth = this.localTypedArray.getDimension(
					R.styleable.SViewItem_sviewitemImgWidth,
					UIHelper.dip2px(paramContext,30));
			 itemImgHigth = this.localTypedArray.getDimension(
					R.styleable.SViewItem_sviewitemImgHigth,
					UIHelper.dip2px(paramContext,30));
	
			 itemTextWidth = this.localTypedArray.getDimension(
					R.styleable.SViewItem_sviewitemTextWidth,
					UIHelper.dip2px(paramContext,46));
			 itemTextHigth = this.localTypedArray.getDimension(
					R.styleable.SViewItem_sviewitemTextHigth,
					UIHelper.dip2px(paramContext,15));
		}
		else
		{
			 // Larger defaults here: item 64x64, image 40x40, text area 64x15.
			 itemWidth= this.localTypedArray.getDimension(
					R.styleable.SViewItem_sviewitemWidth,
					UIHelper.dip2px(paramContext,64));
			 itemHigth= this.localTypedArray
					.getDimensionPixelSize(R.styleable.SViewItem_sviewitemHigth,
							UIHelper.dip2px(paramContext,64));
			 itemImgWidth= this.localTypedArray.getDimension(
					R.styleable.SViewItem_sviewitemImgWidth,
					UIHelper.dip2px(paramContext,40));
			 itemImgHigth= this.localTypedArray.getDimension(
					R.styleable.SViewItem_sviewitemImgHigth,
					UIHelper.dip2px(paramContext,40));

			 itemTextWidth= this.localTypedArray.getDimension(
					R.styleable.SViewItem_sviewitemTextWidth,
					UIHelper.dip2px(paramContext,64));
			 itemTextHigth= this.localTypedArray.getDimension(
					R.styleable.SViewItem_sviewitemTextHigth,
					UIHelper.dip2px(paramContext,15));
		}


		// Inflating with this as the root attaches the layout's views as children of this item, so
		// the findViewById calls below must come after it.
		View.inflate(paramContext, R.layout.sviewbutton_item, this);
		sviewItemView = (LinearLayout) findViewById(R.id.sviewitem_lay);
		sviewItemImg = (ImageView) findViewById(R.id.sviewitem_img);
		sviewItemText = (TextView) findViewById(R.id.sviewitem_text);

		// The cast requires each of these views to sit inside a LinearLayout in the inflated
		// layout, or a ClassCastException is thrown. Fractional pixel sizes are truncated, e.g.
		// 45.9 becomes 45.
		LinearLayout.LayoutParams viewPara = (LinearLayout.LayoutParams) sviewItemView
				.getLayoutParams();
		viewPara.width = (int) itemWidth;
		viewPara.height = (int) itemHigth;
		sviewItemView.setLayoutParams(viewPara);

		// The image view's on-screen size comes from the layout params set just below, not from
		// the decoded bitmap.
		sviewItemImg.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), resourceID));
		LinearLayout.LayoutParams imgPara = (LinearLayout.LayoutParams) sviewItemImg
				.getLayoutParams();
		imgPara.width = (int) itemImgWidth;
		imgPara.height = (int) itemImgHigth;
		sviewItemImg.setLayoutParams(imgPara);

		LinearLayout.LayoutParams textPara = (LinearLayout.LayoutParams) sviewItemText
				.getLayoutParams();
		textPara.width = (int) itemTextWidth;
		textPara.height = (int) itemTextHigth;
		
		sviewItemText.setLayoutParams(textPara);

		sviewItemText.setText(itemName);
		// The pixel unit matches textSize, which is already in pixels; the default sp unit would
		// scale it a second time.
		sviewItemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		sviewItemText.setTextColor(textColor);
		
		// Must stay after the last attribute read above.
		this.localTypedArray.recycle();
	}

	/**
	 * Sizes are in pixels; setLayoutParams requests a new layout, so the change shows on the next
	 * layout pass.
	 */
	public void setSize(int viewWidth, int viewHigth) {
		LinearLayout.LayoutParams viewPara = (LinearLayout.LayoutParams) sviewItemView
				.getLayoutParams();
		viewPara.width = viewWidth;
		viewPara.height = viewHigth;
		sviewItemView.setLayoutParams(viewPara);
	}

	public void setImageViewSize(int imgWidth, int imgHigth) {
		LinearLayout.LayoutParams imgPara = (LinearLayout.LayoutParams) sviewItemImg
				.getLayoutParams();
		imgPara.width = imgWidth;
		imgPara.height = imgHigth;
		sviewItemImg.setLayoutParams(imgPara);
	}

	public void setTextViewSize(int textWidth, int textHigth) {
		LinearLayout.LayoutParams textPara = (LinearLayout.LayoutParams) sviewItemText
				.getLayoutParams();
		textPara.width = textWidth;
		textPara.height = textHigth;
		sviewItemText.setLayoutParams(textPara);
	}

	/**
	 * The lookup runs only if the field is still null; the constructor normally fills it.
	 */
	public ImageView getImageView() {
		if (sviewItemImg == null) {
			sviewItemImg = (ImageView) findViewById(R.id.sviewitem_img);
		}
		return this.sviewItemImg;
	}
	
	/**
	 * The drawable resource is decoded into a new bitmap on every call.
	 */
	public void setImageViewDrawable(int id){
		this.sviewItemImg.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), id));
	}
	/**
	 * Only the three View visibility constants are applied; any other value leaves the image
	 * unchanged.
	 */
	public void setImgVisibility(int visible) {
		if (visible == this.GONE) {
			sviewItemImg.setVisibility(this.GONE);
		} else if (visible == this.VISIBLE) {
			sviewItemImg.setVisibility(this.VISIBLE);
		} else if (visible == this.INVISIBLE)
			sviewItemImg.setVisibility(this.INVISIBLE);
	}

	public TextView getTextView() {
		if (sviewItemText == null) {
			sviewItemText = (TextView) findViewById(R.id.sviewitem_text);
		}
		return this.sviewItemText;
	}

	public void setText(String text) {
		sviewItemText.setText(text);
	}

	public void setTextColor(int color) {
		sviewItemText.setTextColor(color);
	}

	/**
	 * The one-argument TextView.setTextSize reads size as scaled pixels (sp), unlike the
	 * constructor, which sets pixels.
	 */
	public void setTextSize(int size) {
		sviewItemText.setTextSize(size);
	}

	/**
	 * As with the image, values other than GONE, VISIBLE and INVISIBLE are ignored.
	 */
	public void setTextVisibility(int visible) {
		if (visible == this.GONE) {
			sviewItemText.setVisibility(this.GONE);
		} else if (visible == this.VISIBLE) {
			sviewItemText.setVisibility(this.VISIBLE);
		} else if (visible == this.INVISIBLE)
			sviewItemText.setVisibility(this.INVISIBLE);
	}
}
