package bribefen.utility;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Android广播类
 */
public abstract class BroadcastReceiverEx extends BroadcastReceiver {

	/**
	 * 接收回调
	 * @param context 上下文对象
	 * @param intent 意图对象
	 */
    @Override
	public final void onReceive(Context context, Intent intent) {
		try {
			// Records the receiver's context in ActivityEx before the subclass runs, so helpers
			// that read ActivityEx work even when no activity exists.
			ActivityEx.acontext = context;
			// Exceptions from the subclass are logged here and not rethrown.
			onReceive(context, intent, 0);
		}
		catch (Exception e) {
			Log.write(1, "utility.boot", e.getMessage());
		}
	}
	
	/**
	 * 接收回调
	 * @param context 上下文对象
	 * @param intent 意图对象
	 */
	public abstract void onReceive(Context context, Intent intent, int i);

}
