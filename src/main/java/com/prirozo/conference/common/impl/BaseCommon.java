package com.prirozo.conference.common.impl;

import android.os.Handler;

/**
 * 各模块管理器的基类：结果以消息发给界面设置的Handler
 */
public class BaseCommon {

	protected Handler handler;

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}
}
