package com.jalsania.common.reloader;

/**
 * 配置重加载项
 * 
 */
public class ReloadItem {
}
