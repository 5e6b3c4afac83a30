/*
 * Stage select panel for the currently selected area. On open it copies that area's clear count,
 * per-stage stars and scores from the national save data, sums them, and builds a grid of ten
 * buttons, enabling only the stages that have been reached. With a stage selected, onDraw shows
 * that stage's stars, score and play status; with none selected (-1) it shows area totals and,
 * optionally, ranking. onDrawOverlay adds stage numbers, stars and a pulsing cursor on the grid.
 * sliceMap is cleared in onClose, so setSlice must be called again before the panel is reopened
 * and drawn.
 */
package com.pelreren.app.area;

import com.pelreren.app.component.Button;
import com.pelreren.app.game.GameData;
import com.pelreren.app.save.NationalData;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Core;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Util;

public class StageMenu extends Component {
	// テリトリー
	// メニュー
	private final int PC_INIT = 0;
	private final int PC_PROC = 1;
	private final int PC_END = 4;

	/**
	 * Sent after a stage button push, once stageNum holds the pushed index, so a receiver can read
	 * it through getStageNum.
	 */
	public static final int EV_BTN_PUSH = 0;
	public static final int EV_OTHER_TAP = 1;

	/**
	 * Button i carries event id 1281 + i, which onEvent maps back to stage index i.
	 */
	private Button[] stageBtn = null;
	// ステージ数分の星の数
	private int[] starNum = null;
	// ステージ数分のスコア
	private int[] score = null;
	// 選択したステージ番号
	private int stageNum;
	/**
	 * Pattern index of the area title, 5 + selected area (area 2 gives pattern 7), drawn in the
	 * info panel when no stage is selected.
	 */
	private int infoTitleID;
	private Slice sliceMap = null;
	private int totalStarNum;
	private int totalScore;
	/**
	 * Cleared stage count of the area; it decides which buttons are enabled and which numbers use
	 * the cleared style in onDrawOverlay.
	 */
	private int clearStageNum;

	protected void onOpen() {
		NationalData nationalData = core.getApp().gNationalData;
		GameData gameData = core.getApp().gGameData;
		// The arrays are cloned so this panel works on its own copies of the save data's arrays.
		clearStageNum = nationalData.getClearStageNum(
				gameData.getSelectArea());
		starNum = nationalData.getStarNum(
				gameData.getSelectArea()).clone();
		score = nationalData.getScore(
				gameData.getSelectArea()).clone();
		totalStarNum = 0;
		totalScore = 0;
		// The sums read getStageMaxNum entries, so both arrays must be at least that long.
		for (int i = 0; i < core.getApp().getStageMaxNum(); i++) {
			totalStarNum += starNum[i];
			totalScore += score[i];
		}
		stageBtn = new Button[10];
		for (int i = 0; i < 10; i++) {
			stageBtn[i] = new Button();
			stageBtn[i].setEventId(1281 + i);
			// Five columns 90 px apart from x 60 and two rows 100 px apart from y 615, anchored by
			// Core.G_CC; e.g. i = 7 is column 2, row 1, giving (240, 715).
			stageBtn[i].setPos((i % 5) * 90 + 60, (i / 5) * 100 + 615, 80, 80,
					Core.G_CC);
			stageBtn[i].setImage(sliceMap, 4, 5);
			add(stageBtn[i]);
			// All buttons start disabled; the block below enables only the reachable ones.
			stageBtn[i].enable(false);
		}

		// If not every stage is cleared, the cleared stages plus the next one open (clearStageNum
		// 3 enables buttons 0 to 3); otherwise buttons open up to the smaller of clearStageNum and
		// the stage count.
		if (clearStageNum < core.getApp().getStageMaxNum()) {
			for (int i = 0; i < clearStageNum + 1; i++) {
				stageBtn[i].enable(true);
			}
		} else {
			for (int i = 0; i < clearStageNum; i++) {
				if (core.getApp().getStageMaxNum() > i) {
					stageBtn[i].enable(true);
				}
			}
		}
		// カーソルから取得
		stageNum = core.getApp().gGameData.getCursorSelectStage();
		// 依頼ID
		infoTitleID = 5 + core.getApp().gGameData.getSelectArea();

		enable(true);
		visible(true);
	}

	protected void onClose() {

		// Only the reference to the sprite set is dropped here; the buttons are released one by
		// one below.
		sliceMap = null;
		// メニュー
		if (stageBtn != null) {
			for (int i = 0; i < 10; i++) {
				if (stageBtn[i] != null) {
					stageBtn[i].release();
					stageBtn[i] = null;
				}
			}
			stageBtn = null;
		}
		starNum = null;
		score = null;
	}

	protected void onProc(int pc) {
		switch (pc) {
		// The first frame moves straight to PC_PROC; until then onTap ignores taps.
		case PC_INIT:
			// 終了待ち
			gotoPc(PC_PROC);
			break;
		case PC_PROC:
			break;
		}
	}

	protected void onDraw(Graphics g, int pc, int ox, int oy) {
		int numSize = 32;
		int infoTitlePos = 390;
		int scorePos = infoTitlePos + 40;
		int scoreWorkPos = scorePos + 40;
		int infoTitleWinPos = 25;
		// Pattern 3 is the info panel background, drawn in both branches.
		sliceMap.drawPattern(g, 3, 16, 344, 0);
		if (stageNum != -1) {
			sliceMap.drawPattern(g, 4, 240, 365,
					0);
			// 星関連
			sliceMap.drawPattern(g, 14,
					infoTitleWinPos, infoTitlePos, 0);
			// Only the ones digit of the stage's stars is drawn, followed by pattern 30 and the
			// fixed digit 3.
			sliceMap.drawAnime(g, 0,
					infoTitleWinPos + 145, infoTitlePos,
					starNum[stageNum] % 10, 0);
			sliceMap.drawPattern(g, 30, 202,
					infoTitlePos, 0);
			sliceMap.drawAnime(g, 0, 234, infoTitlePos,
					3, 0);
			// スコア関連
			sliceMap.drawPattern(g, 15,
					infoTitleWinPos, scorePos, 0);
			// 桁数分ループ
			int keta = 0;
			int work = score[stageNum];
			// keta counts the digits after the first; for 4075, n passes at 10, 100 and 1000 and
			// fails at 10000, giving keta 3.
			for (int n = 10; work / n > 0; n *= 10) {
				keta++;
			}
			// Digits are drawn from the most significant, 32 px apart; 4075 yields 4 (÷1000), 0
			// (÷100), 7 (÷10), then work % 10 = 5. A score of 0 draws a single 0.
			for (int n = keta; n >= 0; n--) {
				if (n != 0) {
					int keisu = 1;
					for (int i = 0; i < n; i++) {
						keisu *= 10;
					}
					int subNum = work / keisu;
					sliceMap.drawAnime(g, 0,
							infoTitleWinPos + 145 + ((keta - n) * numSize),
							scorePos, subNum, 0);
					work -= subNum * keisu;
				} else {
					sliceMap.drawAnime(g, 0,
							infoTitleWinPos + 145 + (numSize * keta), scorePos,
							work % 10, 0);
				}
			}
			// プレイ状況
			sliceMap.drawPattern(g, 13,
					infoTitleWinPos, scoreWorkPos, 0);
			// Play status uses pattern 32 when the stage has no stars and pattern 31 otherwise.
			sliceMap.drawPattern(g,
					(starNum[stageNum] == 0) ? 32
							: 31, infoTitleWinPos + 145,
					scoreWorkPos, 0);
		} else {
			// With no selection, the area title replaces the stage panel and totals for the whole
			// area are shown.
			sliceMap.drawPattern(g, infoTitleID, 240, 365, 0);
			// 星関連
			sliceMap.drawPattern(g, 14,
					infoTitleWinPos, infoTitlePos, 0);
			// The tens digit is skipped when zero, but the ones digit stays at +177, so
			// single-digit totals keep the same right edge; digits 3 and 0 follow pattern 30.
			if (totalStarNum / 10 > 0) {
				sliceMap.drawAnime(g, 0,
						infoTitleWinPos + 145, infoTitlePos,
						totalStarNum / 10, 0);
			}
			sliceMap.drawAnime(g, 0, infoTitleWinPos + 177,
					infoTitlePos, totalStarNum % 10, 0);
			sliceMap.drawPattern(g, 30,
					infoTitleWinPos + 209, infoTitlePos, 0);
			sliceMap.drawAnime(g, 0, infoTitleWinPos + 241,
					infoTitlePos, 3, 0);
			sliceMap.drawAnime(g, 0, infoTitleWinPos + 273,
					infoTitlePos, 0,
					0);

			// スコア関連
			sliceMap.drawPattern(g, 16,
					infoTitleWinPos, scorePos, 0);
			// 桁数分ループ
			int keta = 0;
			// Same digit routine as above, applied to the area's total score.
			int work = totalScore;
			for (int n = 10; work / n > 0; n *= 10) {
				keta++;
			}
			for (int n = keta; n >= 0; n--) {
				if (n != 0) {
					int keisu = 1;
					for (int i = 0; i < n; i++) {
						keisu *= 10;
					}
					int subNum = work / keisu;
					sliceMap.drawAnime(g, 0,
							infoTitleWinPos + 145 + ((keta - n) * numSize),
							scorePos, subNum, 0);
					work -= subNum * keisu;
				} else {
					sliceMap.drawAnime(g, 0,
							infoTitleWinPos + 145 + (numSize * keta), scorePos,
							work % 10, 0);
				}
			}
			if (core.getApp().isRanking()) {
				// ランキング
				sliceMap
						.drawPattern(
								g,
								17,
								infoTitleWinPos, scoreWorkPos, 0);
				int apRank = core.getApp().gSysData.getRankingNationalData(
						core.getApp().gGameData.getSelectArea());
				// A rank is shown only with a positive total and a nonzero rank; ranks below 10000
				// are drawn as digits followed by pattern 29 (rank 123 puts it at +145 + 3 × 32),
				// larger ranks use pattern 33, and otherwise pattern 34 is used.
				if (totalScore > 0 && apRank != 0) {
					// ランク
					if (apRank < 10000) {
						core.getApp().drawImageNum(g, sliceMap, 0, apRank,
								infoTitleWinPos + 145, scoreWorkPos, Integer.toString(apRank).length(), 26, false);
						sliceMap.drawPattern(g, 29,
								infoTitleWinPos + 145 + (numSize * Integer.toString(apRank)
										.length()), scoreWorkPos, 0);
					} else {
						sliceMap
								.drawPattern(
										g,
										33,
										infoTitleWinPos + 145, scoreWorkPos, 0);
					}
				} else {
					sliceMap
						.drawPattern(
								g,
								34, infoTitleWinPos + 145, scoreWorkPos,
								0);
				}
				// 注意テキスト
				core.setFontSize(20);
				g.setColor(0x000000);
				// A fixed note is drawn in black at size 20, one line below the ranking.
				core
						.drawString(
								g,
								"\u203b\u30e9\u30f3\u30ad\u30f3\u30b0\u53cd\u6620\u306b\u306f\u6642\u9593\u304c\u639b\u304b\u308a\u307e\u3059",
								infoTitleWinPos, scoreWorkPos + 40,
								Core.G_LT);
				// The font size is set back to 28 after the smaller note.
				core.setFontSize(28);
			}
		}
	}

	protected void onDrawOverlay(Graphics g, int pc, int ox, int oy) {
		// When fewer than 10 stages are cleared, numbers 1 to clearStageNum + 1 use animation 2
		// and the rest use animation 3; each number is drawn as a tens digit and a ones digit 27
		// px apart, so stage 10 draws 1 and 0.
		if (clearStageNum < 10) {
			// クリア済みステージ
			for (int i = 0; i < clearStageNum + 1; i++) {
				int stagePosX = (i % 5) * 90 + 31;
				int stagePosY = (i / 5) * 100 + 585;
				int stageSize = 90 - 63;
				sliceMap.drawAnime(g, 2, stagePosX,
						stagePosY, (i + 1) / 10, 0);
				sliceMap.drawAnime(g, 2, stagePosX
						+ stageSize, stagePosY, (i + 1) % 10, 0);
			}
			// 未クリアステージ
			for (int i = clearStageNum + 1; i < 10; i++) {
				int stagePosX = (i % 5) * 90 + 31;
				int stagePosY = (i / 5) * 100 + 585;
				int stageSize = 90 - 63;
				sliceMap.drawAnime(g, 3, stagePosX,
						stagePosY, (i + 1) / 10, 0);
				sliceMap.drawAnime(g, 3, stagePosX
						+ stageSize, stagePosY, (i + 1) % 10, 0);
			}
		} else {
			// 全てクリア済み
			for (int i = 0; i < 10; i++) {
				int stagePosX = (i % 5) * 90 + 31;
				int stagePosY = (i / 5) * 100 + 586;
				int stageSize = 90 - 63;
				sliceMap.drawAnime(g, 2, stagePosX,
						stagePosY, (i + 1) / 10, 0);
				sliceMap.drawAnime(g, 2, stagePosX
						+ stageSize, stagePosY, (i + 1) % 10, 0);
			}
		}
		// 星の数だけ表示
		for (int i = 0; i < core.getApp().getStageMaxNum(); i++) {
			// Each stage shows one star pattern per earned star, 24 px apart, starting under its
			// button.
			for (int n = 0; n < starNum[i]; n++) {
				int starPosX = (i % 5) * 90 + 24;
				int starPosY = (i / 5) * 100 + 625;
				sliceMap.drawPattern(g, 50, starPosX
						+ (n * 24), starPosY, 0);
			}
		}
		if (stageNum != -1) {
			// The selected button gets animation 15, stepped by core.gCounter, over its grid
			// position.
			sliceMap.drawAnime(g, 15, (stageNum % 5) * 90
							+ 60, (stageNum / 5) * 100 + 615,
					core.gCounter, 0);
			// カーソル表示
			g.setAlpha((int) (Util.sin(10 * core.gCounter) * 255.0));
			sliceMap.drawPattern(g, 82, (stageNum % 5) * 90
					+ 60 + 2, (stageNum / 5) * 100 + 615, 0);
			// Opacity is reset so that later drawing is not drawn translucent.
			g.setAlpha(255);
		}
	}

	/**
	 * Event ids 1281 to 1290 map to stage index evId − 1281. A push stores the index, joins
	 * PC_END, sends EV_BTN_PUSH and plays sound 30; any other wParam falls through and returns
	 * false.
	 */
	protected boolean onEvent(int evId, int wParam, int lParam) {
		switch (evId) {
		case 1281:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				stageNum = 0;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		case 1282:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				stageNum = 1;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		case 1283:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				stageNum = 2;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		case 1284:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				stageNum = 3;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		case 1285:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				stageNum = 4;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		case 1286:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				stageNum = 5;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		case 1287:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				stageNum = 6;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		case 1288:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				stageNum = 7;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		case 1289:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				stageNum = 8;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		case 1290:
			switch (wParam) {
			case Button.EVENT_PUSHED:
				stageNum = 9;
				joinPc(PC_END);
				sendEvent(EV_BTN_PUSH);
				core.getApp().gSoundControl.play(30);
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Taps at y ≤ 540, above the button grid, clear the selection and send EV_OTHER_TAP. The
	 * method always returns false.
	 */
	protected boolean onTap(int x, int y) {
		if (getPc() != PC_INIT) {
			if (y <= 540) {
				stageNum = -1;
				sendEvent(EV_OTHER_TAP);
			}
		}
		return false;
	}

	public int getStageNum() {
		return stageNum;
	}

	// スプライトセット
	public void setSlice(Slice map) {
		sliceMap = map;
	}
}
