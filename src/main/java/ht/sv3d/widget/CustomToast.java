/*
 * A Toast subclass that keeps the Context it was built with in gcontext and hands any view
 * straight to Toast.
 */
package ht.sv3d.widget;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public class CustomToast extends Toast
{
	protected Context gcontext;
	public CustomToast(Context context)
	{
		super(context);
		gcontext=context;
		
		
	}
	
	
	public void setView(View view){
		super.setView(view);
		
	}
	public void setString(String msg)
	{
		
	}
	

}
