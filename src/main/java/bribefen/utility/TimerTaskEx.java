/*
 * TimerTask that sends one fixed Message to a Handler each time the timer fires, passing work from
 * the timer thread to the handler's thread; failures while sending are swallowed.
 */
package bribefen.utility;

import android.os.Handler;
import android.os.Message;

import java.util.TimerTask;

/**
 * TimerTaskEx 计时器扩展
 */
public class TimerTaskEx extends TimerTask {
    private Handler handler = null;
    private Message message = null;

    /**
     * 设置计时器事件处理
     * @param handler 事件操作句柄
     * @param message 事件消息
     */
    public TimerTaskEx(Handler handler, Message message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        try { handler.sendMessage(message); }
        catch (Exception ex) { }
    }
}
