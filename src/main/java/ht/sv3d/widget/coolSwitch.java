/*
 * A Switch subclass with only the single-Context constructor and no added behaviour.
 */
package ht.sv3d.widget;

import android.content.Context;
import android.widget.Switch;

public class coolSwitch  extends Switch
{

	public coolSwitch(Context context) {
		super(context);
	}
}
