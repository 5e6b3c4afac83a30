/*
 * Runs the title screen as a phase. onOpen loads the title and option slices into a two-slot
 * DataFrame, adds the star and fireworks backgrounds, the mode buttons and the exit dialog, resets
 * game progress, and enters PC_INIT. Button presses reach onEvent, which only records the choice
 * by joining a proc state; onProc acts on it on a later run by changing phase, or by starting
 * another activity and finishing this one. While PC_PROC idles, a counter advances on each run,
 * and once it passes 900 with no tap the phase moves to the prologue. onClose releases every
 * component onOpen created and stops this phase's sounds.
 */
package com.pelreren.app;

import android.app.Activity;
import android.content.Intent;

import com.pelreren.app.component.Button;
import com.pelreren.app.game.GameData;
import com.pelreren.app.other.FireWorksBackGround;
import com.pelreren.app.other.StarLight;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.DataFrame;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.AnalyticsManager;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

import jp.co.sega.hanabif.google.monthly.GoogleSubscriptions;
import jp.co.sega.hanabif.google.monthly.MoreGames;

public class PhaseTitle extends PhaseBase {
	/**
	 * Proc states passed to joinPc and gotoPc. PC_PROC is the idle state that the back key and the
	 * idle timer check, and each transition ends by joining PC_END.
	 */
	private final int PC_INIT 						= 0;
	private final int PC_PROC 						= 1;
	private final int PC_CHANGE_PHASE_NATIONAL		= 2;
	private final int PC_CHANGE_PHASE_SURVIVAL		= 3;
	private final int PC_CHANGE_PHASE_OPTION		= 4;
	private final int PC_CHANGE_PHASE_EVENT			= 5;
	private final int PC_GOTO_OFFICIAL_WEB			= 6;
	private final int PC_GOTO_MORE_GAMES			= 7;
	private final int PC_CHANGE_PHASE_PROLOGUE		= 8;
	private final int PC_GAME_END 					= 9;
	private final int PC_END 						= 65535;

	private static final int BUTTON_REFERENCE_X		= 240;
	private static final int BUTTON_REFERENCE_Y		= 410;
	private static final int BUTTON_SIZE_W			= 384;
	private static final int BUTTON_SIZE_H			= 64;
	private static final int BUTTON_OFFSET_Y		= 30;

	/**
	 * Slot count for df; SLICE_ID_IF and SLICE_ID_OPTION are its two slot indices, and
	 * SLICE_ID_END equals the count.
	 */
	private static final int DATA_FRAME_MAX			= 2;

	private static final int DB_ID_START			= 0 ;
	private static final int DB_ID_END				= 0 ;

	private static final int IMAGE_ID_START			= 0 ;
	private static final int IMAGE_ID_END			= 0 ;

	private static final int SLICE_ID_START			= 0 ;
	private static final int SLICE_ID_IF			= 0 ;
	private static final int SLICE_ID_OPTION		= 1 ;
	private static final int SLICE_ID_END			= 2 ;

	private DataFrame df							= null;

	private Button btnToNationalMode				= null ;
	private Button btnToSurvivalMode				= null ;
	private Button btnToOption						= null ;
	private Button btnToEventMode					= null ;
	private Button btnToOfficial					= null ;
	private Button btnToMoreGames					= null ;

	private FireWorksBackGround backFireWorks		= null;
	private StarLight starLight						= null;

	/**
	 * Guards the second voice so that it plays once after the opening voice.
	 */
	private boolean isSecondWordsPlay				= false;
	/**
	 * Idle runs counted in PC_PROC; opening, taps, suspend and resume all set it back to 0.
	 */
	private int openingCount						= 0;

	public PhaseTitle() {
		isSecondWordsPlay	= false		;
		openingCount		= 0			;

		df					= null		;
		btnToNationalMode	= null		;
		btnToSurvivalMode	= null		;
		btnToOption			= null		;
		btnToEventMode		= null		;
		btnToOfficial		= null		;
		btnToMoreGames		= null		;
		backFireWorks		= null		;
		starLight			= null		;
	}

	@Override
	protected void onOpen() {
		Log.i("[PhaseTitle::onOpen]");
		// df has to be loaded before any getId call, both below and in onDraw, which reads slot
		// SLICE_ID_IF on every frame.
		df	= new DataFrame(core);
		df.init(DATA_FRAME_MAX);

		df.loadData(SLICE_ID_IF, 1, "title_000");
		df.loadData(SLICE_ID_OPTION, 1, "option_000");

		DataCache dc = core.getApp().getDataCache() ;

		// Source of every button image; each setImage call passes two pattern indices from this
		// slice.
		Slice slice = dc.getSlice(df.getId(SLICE_ID_IF));

		starLight = new StarLight();
		starLight.setPos(0, 0, 480, 800);
		add(starLight);

		backFireWorks	= new FireWorksBackGround();
		backFireWorks.setPos(0,0,480,350);
		backFireWorks.setLaunchFrame(25);
		backFireWorks.enable(true);
		backFireWorks.visible(true);
		add(backFireWorks);

		btnToNationalMode = new Button();
		// These are the trial positions: national at 410, survival at 504 and option at 598, each
		// 94 apart; non-trial builds move them further down below.
		btnToNationalMode.setPos(240,410,384,64, Core.G_CC);
		btnToNationalMode.setEventId(EventIdConfig.TITLE_BTN_TO_NATIONAL);
		btnToNationalMode.setImage(slice, 0, 1) ;
		add(btnToNationalMode);

		btnToSurvivalMode = new Button();
		btnToSurvivalMode.setPos(240,504,384,64, Core.G_CC);
		btnToSurvivalMode.setEventId(EventIdConfig.TITLE_BTN_TO_SURVIVAL);
		btnToSurvivalMode.setImage(slice, 2, 3) ;
		add(btnToSurvivalMode);

		btnToOption = new Button();
		btnToOption.setPos(240,598,384,64, Core.G_CC);
		btnToOption.setEventId(EventIdConfig.TITLE_BTN_TO_OPTION);
		btnToOption.setImage(slice, 4, 5) ;
		add(btnToOption);

		btnToEventMode = new Button();
		// The y comes from the option button's getY plus half its height plus 94, so it depends on
		// option's position at this moment. The button is disabled and hidden further down.
		btnToEventMode.setPos(240, btnToOption.getY()+btnToOption.getHeight()/2+94, 384,64, Core.G_CC);
		btnToEventMode.setEventId(EventIdConfig.TITLE_BTN_TO_EVENT);
		btnToEventMode.setImage(slice, 6, 7) ;
		add(btnToEventMode);

		// Trial builds only. It shares the event button's y, uses raw event id 4, which onEvent
		// handles as case 4, and uses anchor 68 instead of Core.G_CC.
		if (core.isTrial()) {
			btnToOfficial = new Button();
			btnToOfficial.setPos(240, btnToOption.getY()+btnToOption.getHeight()/2+94, 384,64, 68);
			btnToOfficial.setEventId(4);
			btnToOfficial.setImage(slice, 8, 9) ;
			add(btnToOfficial);
		}

		btnToMoreGames = new Button();
		btnToMoreGames.setPos(92,46, 184, 72, Core.G_CC);
		btnToMoreGames.setEventId(EventIdConfig.TITLE_BTN_TO_MORE_GAMES);
		btnToMoreGames.setImage(slice, 11, 11) ;
		add(btnToMoreGames);

		// Non-trial builds move national to 485 and survival to 579, and place option under
		// survival with the same 94 rule. The event button keeps the y it took from option's
		// earlier position.
		if (!core.isTrial()) {
			btnToNationalMode.setPos(240,485,384,64, Core.G_CC);
			btnToSurvivalMode.setPos(240,579,384,64, Core.G_CC);
			btnToOption.setPos(240, btnToSurvivalMode.getY()+btnToSurvivalMode.getHeight()/2+94, 384,64, Core.G_CC);
		}

		// The event button is created and has a handler in onEvent but stays hidden and disabled,
		// so it cannot be pressed.
		btnToEventMode.enable(false);
		btnToEventMode.visible(false);

		// The exit dialog draws from the option slot's slice and image.
		exitDialog.setSlice(dc.getSlice(df.getId(SLICE_ID_OPTION)), dc.getImage(df.getId(SLICE_ID_OPTION)));
		add(exitDialog);

		// Each opening of the title resets progress, the selected area and the mode.
		core.getApp().gGameData.setGameProgress(GameData.PROGRESS_TITLE);
		core.getApp().gGameData.setSelectArea(0);
		core.getApp().gGameData.setSelectGameMode(GameData.MODE_SURVIVAL);

		core.getApp().gGameData.setCursorSelectArea(GameData.NATIONAL_AREA_NONE);
		core.getApp().gSoundControl.setBGM(0);

		openingCount = 0 ;

		joinPc(PC_INIT);
	}

	@Override
	protected void onClose() {
		Log.i("[PhaseTitle::onClose]");

		// The null checks cover btnToOfficial, which exists only in trial builds, and let a
		// repeated close skip components already released.
		if (starLight != null) {
			starLight.release();
			starLight = null;
		}

		if(btnToNationalMode != null){
			btnToNationalMode.release();
			btnToNationalMode	= null;
		}

		if(btnToSurvivalMode != null){
			btnToSurvivalMode.release();
			btnToSurvivalMode	= null;
		}

		if(btnToOption != null){
			btnToOption.release();
			btnToOption	= null;
		}

		if(btnToEventMode != null){
			btnToEventMode.release();
			btnToEventMode	= null;
		}

		if(btnToOfficial != null){
			btnToOfficial.release();
			btnToOfficial	= null;
		}

		if(btnToMoreGames != null){
			btnToMoreGames.release();
			btnToMoreGames	= null;
		}

		if(exitDialog != null){
			exitDialog.release();
			exitDialog	= null;
		}

		if(backFireWorks != null){
			backFireWorks.release();
			backFireWorks	= null;
		}

		if(df != null){
			df.release();
			df	= null;
		}

		// Stops the sound ids this phase uses, including 23 and 22, which onProc plays.
		core.getApp().gSoundControl.stopSE(24);
		core.getApp().gSoundControl.stopSE(25);
		core.getApp().gSoundControl.stopSE(28);
		core.getApp().gSoundControl.stopCV(23);
		core.getApp().gSoundControl.stopCV(22);

	}

	@Override
	protected void onProc(int procCount) {
		switch (procCount) {
		case PC_INIT:
			// The opening voice plays on each entry to PC_INIT.
			core.getApp().gSoundControl.play(23);
			openingCount = 0 ;
			gotoPc(PC_PROC);
			break ;

		case PC_PROC:
			{
				// Sound 22 plays on the first run where isQuietTime is true, and only once,
				// because the flag is never cleared in this class after construction.
				if ( (isSecondWordsPlay == false) && (!core.getApp().gSoundControl.isQuietTime()) ) {
					core.getApp().gSoundControl.play(22);
					isSecondWordsPlay = true ;
				}
				openingCount += 1 ;
				// 30.0 * 30.0 is 900.0, so the prologue starts on the run where the counter
				// reaches 901. A tap on any earlier run resets the count to 0.
				if (openingCount > (30.0 * 30.0)) {
					openingCount = 0 ;
					gotoPc(PC_CHANGE_PHASE_PROLOGUE);
				}
			}
			break;
		case PC_CHANGE_PHASE_NATIONAL:
			{
				core.getApp().gGameData.setGameProgress(GameData.PROGRESS_PLAY);

				// Players who have played national mode before go straight to area select.
				if ( core.getApp().gSysData.isNationalModePlay() ) {
					core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL) ;
					changePhase(PhaseFactory.PHASE_AREA_SELECT);
					joinPc(PC_END);
				} else {
					// first play of the national mode shows the prologue
					core.getApp().gSysData.setNationalModePlay(true) ;
					// This sets the flag first, so the next national press goes to area select;
					// the prologue state makes its own transition on a later run.
					gotoPc(PC_CHANGE_PHASE_PROLOGUE);
				}
			}
			break;

		case PC_CHANGE_PHASE_SURVIVAL:
			{
				core.getApp().gGameData.setGameProgress(GameData.PROGRESS_PLAY);

				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL) ;
				changePhase(PhaseFactory.PHASE_SURVIVAL_TOP);
				joinPc(PC_END);
			}
			break;
		case PC_CHANGE_PHASE_OPTION:
			{
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL) ;
				changePhase(PhaseFactory.PHASE_OPTION);
				joinPc(PC_END);
			}
			break;
		case PC_CHANGE_PHASE_EVENT:
			{
				core.getApp().gGameData.setGameProgress(GameData.PROGRESS_PLAY);
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL) ;
				changePhase(PhaseFactory.PHASE_EVENT_TOP);
				joinPc(PC_END);
			}
			break;
		case PC_CHANGE_PHASE_PROLOGUE:
			{
				core.setTransition(Core.TRANS_MODE_DEFAULT, Core.TRANS_TIME_NORMAL) ;
				changePhase(PhaseFactory.PHASE_PROLOGUE);
				joinPc(PC_END);
			}
			break;

		case PC_GOTO_OFFICIAL_WEB:
			{
				// The cast needs the view's context to be an Activity. The purchase screen starts
				// with PURCHASE set to true, and then this activity finishes.
				Activity activity = (Activity) core.getView().getContext();
				Intent intent = new Intent(activity, GoogleSubscriptions.class);
				intent.putExtra("PURCHASE", true);
				activity.startActivity(intent);
				activity.finish();
				joinPc(PC_END);
			}
			break;
		case PC_GOTO_MORE_GAMES:
			{
				Activity activity = (Activity) core.getView().getContext();
				Intent i = new Intent(activity, MoreGames.class);
				// MEMBER is true only in non-trial builds.
				i.putExtra("MEMBER", core.isTrial() ? (false) : (true));
				i.putExtra("START_KEY", "START");
				activity.startActivity(i);
				activity.finish();
				joinPc(PC_END);
			}
			// falls through to end the phase

		case PC_GAME_END:
			{
				// Reached from the exit dialog's confirm result, and also by the fall-through from
				// PC_GOTO_MORE_GAMES.
				changePhase( PhaseFactory.PHASE_END );
				joinPc(PC_END);
			}
			break;
		}
	}

	@Override
	protected void onDraw(Graphics g, int procCount) {
		DataCache dc	= core.getApp().getDataCache();
		Slice sliceIf	= dc.getSlice(df.getId(SLICE_ID_IF));
		sliceIf.drawPattern(g,0,0,0,0);

		if (core.isTrial()) {
			sliceIf.drawPattern(g,11,0,40,0);
		} else {
			sliceIf.drawPattern(g,12,0,40,0);
		}

		sliceIf.drawPattern(g,13,164,760,0);

	}

	@Override
	protected void onDrawOverlay(Graphics g,int procCount) {
	}

	@Override
	protected boolean onEvent(int eventId, int wparam, int lparam) {
		switch (eventId) {
		case EventIdConfig.DIALOG_EXIT:
			// exit dialog result
			switch (wparam) {
			// The result is in wparam: 0 ends the game and 1 re-enables the menu buttons the back
			// key turned off. Both cases return at once.
			case 0:
				joinPc(PC_GAME_END);
				return false ;
			case 1:
				menuButtonEnable(true);
				return false ;
			}
			break;

		case EventIdConfig.TITLE_BTN_TO_NATIONAL:
			if (wparam==Button.EVENT_PUSHED) {
				Log.v("[PhaseTitle::onEvent] sendEvent 【全国モード】押下");
				// Each press is sent to analytics before the proc state changes.
				AnalyticsManager.getInstance().trackEvent("100_puzzle_top") ;
				joinPc(PC_CHANGE_PHASE_NATIONAL);
				core.getApp().gSoundControl.play(30);
			}
			break;

		case EventIdConfig.TITLE_BTN_TO_SURVIVAL:
			if (wparam==Button.EVENT_PUSHED) {
				Log.v("[PhaseTitle::onEvent] sendEvent 【サバイバルモード】押下");
				AnalyticsManager.getInstance().trackEvent("101_survival_top") ;
				joinPc(PC_CHANGE_PHASE_SURVIVAL);
				core.getApp().gSoundControl.play(30);
			}
			break;
		case EventIdConfig.TITLE_BTN_TO_OPTION:
			if (wparam==Button.EVENT_PUSHED) {
				joinPc(PC_CHANGE_PHASE_OPTION);
				core.getApp().gSoundControl.play(30);
			}
			break;
		case EventIdConfig.TITLE_BTN_TO_EVENT:
			if (wparam==Button.EVENT_PUSHED) {
				joinPc(PC_CHANGE_PHASE_EVENT);
				core.getApp().gSoundControl.play(30);
			}
			break;
		// Matches the raw id 4 given to btnToOfficial and compares wparam with 1 rather than
		// Button.EVENT_PUSHED.
		case 4:
			if (wparam==1) {
				Log.v("[PhaseTitle::onEvent] sendEvent 【ログイン/完全版へ】押下");
				AnalyticsManager.getInstance().trackEvent("021_title_purchase") ;
				joinPc(PC_GOTO_OFFICIAL_WEB);
			}
			break;
		case EventIdConfig.TITLE_BTN_TO_MORE_GAMES:
			if (wparam==Button.EVENT_PUSHED) {
				joinPc(PC_GOTO_MORE_GAMES);
			}
			break;

		}

		// Every path returns false.
		return false;
	}

	@Override
	protected boolean onKeyDown(int keyCode) {
		boolean handled = true ;

		switch(keyCode){
			case Core.DK_BACK:
				// The exit dialog opens only while idle. During a transition the back key is still
				// reported as handled but does nothing.
				if ( getPc() == PC_PROC) {
					exitDialog.open();
					menuButtonEnable(false);
				}
				break ;
			default :
				handled = false ;
				break ;
		}

		return handled ;
	}

	@Override
	protected boolean onTap(int x, int y) {
		// Any tap restarts the idle countdown toward the prologue.
		openingCount  = 0 ;

		return true  ;
	}

	@Override
	protected void onSuspend() {
		// Stops all effects and voices, then the specific ids as well, and then the BGM.
		core.getApp().gSoundControl.stopSE();
		core.getApp().gSoundControl.stopCV();
		core.getApp().gSoundControl.stopSE(24);
		core.getApp().gSoundControl.stopSE(25);
		core.getApp().gSoundControl.stopSE(28);
		core.getApp().gSoundControl.stopCV(23);
		core.getApp().gSoundControl.stopCV(22);
		core.getApp().gSoundControl.stopBGM();
		openingCount = 0 ;
	}

	@Override
	protected void onResume() {
		core.getApp().gSoundControl.stopSE();
		core.getApp().gSoundControl.stopCV();
		core.getApp().gSoundControl.stopSE(24);
		core.getApp().gSoundControl.stopSE(25);
		core.getApp().gSoundControl.stopSE(28);
		core.getApp().gSoundControl.stopCV(23);
		core.getApp().gSoundControl.stopCV(22);
		// Resumes the BGM with restarBGM rather than choosing a track again with setBGM.
		core.getApp().gSoundControl.restarBGM();
		openingCount = 0 ;
	}

	/**
	 * Affects only the national, survival and option buttons; the more-games and official buttons
	 * stay enabled while the exit dialog is open.
	 */
	private void menuButtonEnable(boolean isEnable) {
		btnToNationalMode.enable(isEnable);
		btnToSurvivalMode.enable(isEnable);
		btnToOption.enable(isEnable);
	}

}
