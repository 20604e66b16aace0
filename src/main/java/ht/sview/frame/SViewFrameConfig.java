package ht.sview.frame;

import ht.svbase.views.SViewConfig;

/**
 * SView配置文件，所有SView框架需要使用的参数，设置入此文件再传入框架内。
 *
 * @see #getWorkingPath()
 * @see #getGLESVersion()
 * @see #getApplication()
 */
public class SViewFrameConfig extends SViewConfig {

}
