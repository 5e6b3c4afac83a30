/*
 * Holds compile-time constants shared by the app: screen size, font size, frame rate, save-record
 * limits and the switches for survival and event modes.
 */
package com.pelreren.app;

public class AppConfig {
	// Ｂｉｎの設定
	public static final int SCREEN_WIDTH = 480;
	public static final int SCREEN_HEIGHT = 800;
	
	public static final int FONT_SIZE = 28;
	
	// サウンド
	public static final boolean CHECK_SILENT_MODE = false;

	// ＦＰＳ
	public static final int FPS = 30;

	public static final int MAX_RECORD = 80;
	public static final int RECORD_FNAME_SIZE = 16;
	public static final int RECORD_BLOCK_SIZE = 1024;
	public static final int RECORD_SIZE = 40960;

	public static final boolean SURVIVAL_ENABLE = true;
	public static final boolean EVENT_ENABLE = false;
}
