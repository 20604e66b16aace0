package com.prirozo.conference.domain;

/**
 * 桌面共享的控制数据
 */
public class DtCtrlData {
}
