/*
 * Named int event IDs shared across screens, grouped by screen in numeric bands. For hex values,
 * the high byte picks the screen: 0x01 option, 0x04 area menu, 0x05 stage, 0x09 dialogs, 0x10 and
 * 0x11 in-game, and 0x12 other. Title IDs sit at 0 to 4 and shared buttons at decimal 512 to 521.
 * Handlers compare incoming IDs against these names, as PhaseActivation.onEvent does with
 * DIALOG_CONNECT_RETRY, so the values must stay pairwise distinct, which every constant declared
 * here is.
 */
package com.pelreren.app;

public class EventIdConfig {
	
	/** イベントID(TITLE用) 開始 **/
	public static final int TITLE_BTN_TO_NATIONAL			    = 0;
	public static final int TITLE_BTN_TO_SURVIVAL   		    = 1;
	public static final int TITLE_BTN_TO_OPTION			        = 2;
	public static final int TITLE_BTN_TO_EVENT    			    = 3;
	public static final int TITLE_BTN_TO_OFFICIAL_WEB		  	= 4;
	/** イベントID(TITLE用) 終了 **/
	
	/** イベントID(OPTION用) 開始 **/
	public static final int OPTION_BTN_VIBRATION_ENABLE		    = 0x0101; // バイブ設定
	public static final int OPTION_BTN_SOUND_ENABLE			    = 0x0100; // サウンド設定
	public static final int OPTION_BTN_TUTORIAL_ENABLE		    = 0x0102; // チュートリアル設定
	public static final int OPTION_BTN_TO_HELP				    = 0x0103; // ヘルプへ
	public static final int OPTION_BTN_TO_NEWS				    = 0x0104; // お知らせへ
	public static final int OPTION_BTN_TO_BACK				    = 0x0105; // 戻る
	public static final int OPTION_WINDOW					    = 0x0106; // オプションウィンドウ
	/** イベントID(OPTION用) 終了 **/
	
	/** イベントID(HELP用) 開始 **/
	public static final int HELP_WINDOW			                = 0x0800; // ヘルプウィンドウ
	/** イベントID(HELP用) 終了 **/

	/** イベントID(NEWS用) 開始 **/
	public static final int NEWS_WINDOW			                = 0x0300; // ニュースウィンドウ
	/** イベントID(NEWS用) 終了 **/
	
	/** イベントID(SURVIVAL用) 開始 **/
	public static final int SURVIVAL_BTN_HOWTO		  	  	    = 518;
	/** イベントID(SURVIVAL用) 終了 **/
	
	/** イベントID(RANKING用) 開始 **/
	public static final int RANKING_BTN_UPDATE		            = 517;
	/** イベントID(RANKING用) 終了 **/
	
	/** イベントID(COMMON_BTN用) 開始 **/
	public static final int COMMON_BTN_BACK			            =  514;
	public static final int COMMON_BTN_CLOSE		            =  512;
	public static final int COMMON_BTN_DECISION                 =  513;
	public static final int COMMON_BTN_RIGHT_ARROW              =  515;
	public static final int COMMON_BTN_LEFT_ARROW               =  516;
	/** イベントID(COMMON_BTN用) 終了 **/

	/** イベントID(MENU用) 開始 **/
	public static final int AREA_MENU                  	        = 0x0400;
	public static final int AREA_SELECT_MENU_BTN_KYUSHU         = 0x0401;
	public static final int AREA_SELECT_MENU_BTN_SHIKOKU        = 0x0403;
	public static final int AREA_SELECT_MENU_BTN_CHUGOKU        = 0x0402;
	public static final int AREA_SELECT_MENU_BTN_KINKI          = 0x0404;
	public static final int AREA_SELECT_MENU_BTN_CHUBU          = 0x0405;
	public static final int AREA_SELECT_MENU_BTN_KANTO          = 0x0406;
	public static final int AREA_SELECT_MENU_BTN_TOHOKU         = 0x0407;
	public static final int AREA_SELECT_MENU_BTN_HOKKAIDO       = 0x0408;
	/** イベントID(MENU用) 終了 **/
	
	public static final int STAGE_MENU                          = 0x0500;
 	public static final int STAGE_BTN_NUM1                      = 0x0501;
	public static final int STAGE_BTN_NUM2                      = 0x0502;
	public static final int STAGE_BTN_NUM3                      = 0x0503;
	public static final int STAGE_BTN_NUM4                      = 0x0504;
	public static final int STAGE_BTN_NUM5                      = 0x0505;
	public static final int STAGE_BTN_NUM6                      = 0x0506;
	public static final int STAGE_BTN_NUM7                      = 0x0507;
	public static final int STAGE_BTN_NUM8                      = 0x0508;
	public static final int STAGE_BTN_NUM9                      = 0x0509;
	public static final int STAGE_BTN_NUM10                     = 0x050A;

	public static final int PROLOGUE_SKIP_BUTTON                = 519;
	public static final int EPILOGUE_SKIP_BUTTON                = 520;
	public static final int TRIAL_END_SKIP_BUTTON               = 521;
	
	/** イベントID(ダイアログ用) 開始 **/
	public static final int DIALOG                              = 0x0900;
	public static final int DIALOG_EXIT                         = 0x0901;
	public static final int DIALOG_RANKING_ENTRY                = 0x0902;
	public static final int DIALOG_GIVE_UP                      = 0x0903;
	public static final int DIALOG_RETRY                        = 0x0904;
	public static final int DIALOG_CONNECT_RETRY                = 0x0905;
	/** イベントID(ダイアログ用) 終了 **/
	
	
	/** イベントID(ゲーム管理用) 開始 **/
	public static final int GAME_FIELD_SCRIPT                   = 0x1000; // フィールドスクリプト
	public static final int GAME_PLAYER_STATUS                  = 0x1001; // プレイヤーステータス
	public static final int GAME_FIRE_WORKS_BULLET_MANAGER      = 0x1002;
	public static final int GAME_FIRE_WORKS_MANAGER             = 0x1003;
	public static final int GAME_ENEMY_MANAGER                  = 0x1004; // 敵マネージャ
	public static final int GAME_MENU_BUTTON                    = 0x1005; // ゲームメニューボタン
	public static final int GAME_MENU_WINDOW                    = 0x1006; // ゲームメニューウィンドウ
	public static final int GAME_EVENT_SKIP_BUTTON              = 0x1008; // イベントスキップボタン
	public static final int GAME_NORMAL_BULLET_BUTTON           = 0x1009; // 通常ステージの弾(通常)
	public static final int GAME_REMOCON_BULLET_BUTTON          = 0x100A; // 通常ステージの弾(リモコン)
	public static final int GAME_PIERCE_BULLET_BUTTON           = 0x100B; // 通常ステージの弾(貫通)
	public static final int GAME_BIG_BULLET_BUTTON              = 0x100C; // 通常ステージの弾(大)
	public static final int GAME_STAGNATION_BULLET_BUTTON       = 0x100D; // 通常ステージの弾(停滞)
	
	
	/**
	 * Resume is 0x1100 and give-up is 0x1101, even though give-up is declared last.
	 */
	public static final int GAME_MENU_WINDOW_RESUME             = 0x1100;
	public static final int GAME_MENU_WINDOW_RETRY              = 0x1102;
	public static final int GAME_MENU_WINDOW_OPTION             = 0x1103;
	public static final int GAME_MENU_WINDOW_GIVE_UP            = 0x1101;
	/** イベントID(ゲーム管理用) 終了 **/

	/** イベントID(その他) 開始 **/
	public static final int TITLE_BTN_TO_MORE_GAMES             = 0x1200;
	public static final int TRIAL_END_BTN_TO_LOGIN              = 0x1201;
	public static final int TRIAL_END_BTN_TO_TITLE              = 0x1202;
	public static final int DIALOG_EVALUATE                     = 0x1203;
	/** イベントID(その他) 終了 **/
}
