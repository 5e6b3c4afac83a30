/*
 * Turns a phase ID into a new PhaseBase instance, logging which class it chose. The PHASE_
 * constants are the IDs that the phases pass to changePhase. PHASE_END returns null, and so does
 * any ID with no case, which also logs an error, so a null result means either the end phase or an
 * unmapped ID.
 */
package com.pelreren.app;

import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

/**
 * フェーズ作成クラス
 */
public class PhaseFactory {

	// フェーズ一覧
	public static final int PHASE_END				= 0;
	/**
	 * These IDs are switch case labels in createPhase, so they must stay distinct, since duplicate
	 * labels would not compile.
	 */
	public static final int PHASE_TITLE				= 1;
	public static final int PHASE_GAME				= 2;
	public static final int PHASE_ACTIVATION		= 3;
	public static final int PHASE_LOGIN_BONUS		= 4;
	public static final int PHASE_NEWS				= 5;
	public static final int PHASE_AREA_SELECT		= 6;
	public static final int PHASE_STAGE_SELECT		= 7;
	public static final int PHASE_SURVIVAL_TOP		= 8;
	public static final int PHASE_EVENT_TOP			= 9;
	public static final int PHASE_EVENT_STAGE_SELECT= 10;
	public static final int PHASE_OPTION			= 11;
	public static final int PHASE_HELP				= 12;
	public static final int PHASE_RESULT			= 13;
	public static final int PHASE_PROLOGUE			= 14;
	public static final int PHASE_EPILOGUE			= 15;
	public static final int PHASE_TRIALEND			= 16;
	/**
	 * No case matches 256, so createPhase sends this ID to the default branch and returns null.
	 */
	public static final int PHASE_DEBUG				= 256;

	/**
	 * フェーズ作成
	 * @param phaseID
	 * @return PhaseBase
	 */
	public static PhaseBase createPhase(int phaseID) {
		// Starts as null so that the PHASE_END and default branches can return without assigning
		// it.
		PhaseBase phase = null;

		switch(phaseID) {
		case PHASE_GAME:
			Log.i("[PhaseFactory::PHASE_GAME] フェーズ生成 -> PhaseGame");
			// A new instance is built on every call, and nothing is cached between calls.
			phase = new PhaseGame();
			break;

		case PHASE_AREA_SELECT:
			Log.i("[PhaseFactory::PHASE_AREA_SELECT] フェーズ生成 -> PhaseAreaSelect");
			phase = new PhaseAreaSelect();
			break;

		case PHASE_STAGE_SELECT:
			Log.i("[PhaseFactory::PHASE_STAGE_SELECT] フェーズ生成 -> PhaseStageSelect");
			phase = new PhaseStageSelect();
			break;

		case PHASE_EVENT_STAGE_SELECT:
			Log.i("[PhaseFactory::PHASE_EVENT_STAGE_SELECT] フェーズ生成 -> PhaseEventStageSelect");
			phase = new PhaseEventStageSelect();
			break;

		case PHASE_EVENT_TOP:
			Log.i("[PhaseFactory::PHASE_EVENT_TOP] フェーズ生成 -> PhaseEventTop");
			phase = new PhaseEventTop();
			break;

		case PHASE_OPTION:
			Log.i("[PhaseFactory::PHASE_OPTION] フェーズ生成 -> PhaseOption");
			phase = new PhaseOption();
			break;

		case PHASE_HELP:
			Log.i("[PhaseFactory::PHASE_HELP] フェーズ生成 -> PhaseHelp");
			phase = new PhaseHelp();
			break;

		case PHASE_SURVIVAL_TOP:
			Log.i("[PhaseFactory::PHASE_SURVIVAL_TOP] フェーズ生成 -> PhaseSurvivalTop");
			phase = new PhaseSurvivalTop();
			break;

		case PHASE_ACTIVATION:
			Log.i("[PhaseFactory::PHASE_ACTIVATION] フェーズ生成 -> PhaseActivation");
			phase = new PhaseActivation();
			break;

		case PHASE_TITLE:
			Log.i("[PhaseFactory::PHASE_TITLE] フェーズ生成 -> PhaseTitle");
			phase = new PhaseTitle();
			break;

		case PHASE_PROLOGUE:
			Log.i("[PhaseFactory::PHASE_PROLOGUE] フェーズ生成 -> PhasePrologue");
			phase = new PhasePrologue();
			break;

		case PHASE_RESULT:
			Log.i("[PhaseFactory::PHASE_RESULT] フェーズ生成 -> PhaseResult");
			phase = new PhaseResult();
			break;

		case PHASE_NEWS:
			Log.i("[PhaseFactory::PHASE_NEWS] フェーズ生成 -> PhaseNews");
			phase = new PhaseNews();
			break;

		case PHASE_EPILOGUE:
			Log.i("[PhaseFactory::PHASE_EPILOGUE] フェーズ生成 -> PhaseEpilogue");
			phase = new PhaseEpilogue();
			break;

		case PHASE_LOGIN_BONUS:
			Log.i("[PhaseFactory::PHASE_LOGIN_BONUS] フェーズ生成 -> PhaseLoginBonus");
			phase = new PhaseLoginBonus();
			break;

		case PHASE_TRIALEND:
			Log.i("[PhaseFactory::PHASE_TRIALEND] フェーズ生成 -> PhaseTrialEnd");
			phase = new PhaseTrialEnd();
			break;

		// PhaseEventTop and PhaseHelp pass this ID from their PC_GAME_END branches, and here it
		// logs and gives null.
		case PHASE_END:
			Log.i("[PhaseFactory::PHASE_END] フェーズ生成 -> null");
			// nullを返す
			break;

		// Any ID not listed above, PHASE_DEBUG included, ends here.
		default:
			// 未定義のフェーズはエラーを出力してnullを返す
			Log.e("[PhaseFactory::createPhase] 定義されていないフェーズを作成しようとしました");
			break;
		}

		return phase;
	}
}
