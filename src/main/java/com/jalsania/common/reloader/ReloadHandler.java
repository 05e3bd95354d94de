/*
 * Declares one callback, reload, which receives the item being reloaded.
 */
package com.jalsania.common.reloader;

/**
 * 配置重新加载处理器，用于处理绑定到某个重加载项的重加载动作
 * 
 *
 */
public interface ReloadHandler {

	void reload(ReloadItem item);
}
