package com.galdalia.utils;

/**
 * 结束动作回调接口
 *
 */
public interface NextOperate {
	/**
	 * 完成动作
	 */
	public void nextDone();
}
