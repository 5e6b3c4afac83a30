/*
 * Places enemies and obstacles on a game field as a two-step program driven through onProc:
 * PC_INIT lays out the field once and then calls gotoPc(PC_PARSE_SCRIPT) to switch to the per-tick
 * step. In national mode, PC_INIT loads placement records through a StageManager and hands each
 * one to the enemy or obstacle manager, or uses a fixed fallback layout when no data comes back.
 * In survival mode, PC_PARSE_SCRIPT raises a level over time, ramps a fixed-point speed up to a
 * cap set by that level, and every 60 ticks of core.gCounter spawns one formation whose choice the
 * level restricts. addFeverEnemy reuses the same formation table and level restriction to spawn
 * ten formations at once. Both managers are shared state passed in through the setters, and must
 * be set before any of these paths run.
 */
package com.pelreren.app.game;

import com.pelreren.fw.Component;
import com.pelreren.fw.Util;

public class GameFieldScript extends Component {

	/**
	 * Program-counter values that onProc switches on; PC_INIT runs the one-time layout and
	 * PC_PARSE_SCRIPT is the step it moves to.
	 */
	private final int PC_INIT					= 0;
	private final int PC_PARSE_SCRIPT			= 1;

	/*
	 * 変数
	 */
	private static final int LEVEL_MAX			= 5;
	/**
	 * Difficulty level from 0 to LEVEL_MAX; it caps the spawn speed and limits which formation
	 * types survival mode and addFeverEnemy may use.
	 */
	private int level							= 0;
	/**
	 * Survival spawn speeds kept in fixed point with 8 fractional bits, so 256 stands for 1; only
	 * the integer part (value >> 8) is passed to addEnemy.
	 */
	private int sppedX							= 0;
	private int sppedY							= 0;
	/**
	 * Managers that receive every placement; they start null, are set only by the setters and are
	 * cleared in onClose, so they must be set before onProc or addFeverEnemy runs.
	 */
	private ObstacleManager mObstacleManager	= null;
	private EnemyManager mEnemyManager			= null;

	/*
	 * 初期化
	 */
	protected void onOpen() {
		
		joinPc(PC_INIT);

	}

	/**
	 * 終了
	 */
	protected void onClose() {

		// Dropping both references means any onProc or addFeverEnemy call after close needs the
		// setters to be called again, or it fails on a null manager.
		mObstacleManager	= null;
		mEnemyManager		= null;

	}

	/**
	 * 命令実行
	 */
	protected void onProc(int pc) {
		
		// 定期的にガベージ・コレクターを起動
		if (core.gCounter % 30 == 0) System.gc();

		// Only the two program-counter values are handled; any other pc does nothing apart from
		// the periodic GC check above.
		switch(pc) {

		case PC_INIT:

			// Only national mode has a layout step here; every other mode skips straight to gotoPc
			// with an empty field.
			switch(core.getApp().gGameData.getSelectGameMode()) {

			case GameData.MODE_NATIONAL:
				
				StageManager stage_manager = new StageManager();
				stage_manager.init(core);
				int area	= core.getApp().gGameData.getSelectArea();
				int stage	= core.getApp().gGameData.getSelectStage();
				// The data name is built from the selected area and stage, so area 2 and stage 3
				// give "area2_stage3".
				StageObject[] stage_objects = stage_manager
						.openData("area" + area + "_stage" + stage);
				// A null result means no stage data was found, which sends control to the fallback
				// layout; a non-null but empty array places nothing at all.
				if (stage_objects != null) {
					for (int i=0; i<stage_objects.length; i++) {
						// Object type 0 becomes an enemy that takes its bomb type, move type,
						// position and speed from the record; any other type becomes an obstacle,
						// which uses only the bomb type and position.
						if (stage_objects[i].getObjType() == 0) {
							mEnemyManager.addEnemy(
									stage_objects[i].getBomType(),
									stage_objects[i].getMoveType(),
									stage_objects[i].getPosX(),
									stage_objects[i].getPosY(),
									stage_objects[i].getSpeedX(),
									stage_objects[i].getSpeedY());
						} else {
							mObstacleManager.addObstacle(
									0,
									stage_objects[i].getBomType(),
									stage_objects[i].getPosX(),
									stage_objects[i].getPosY());
						}
					}
				} else {
					// ステージデータが無い場合はランダムに配置
					mObstacleManager.addObstacle(0,
							ObstacleManager.STRENGTH_ID_LOW, 50, 200);
					// The fallback layout always has the same two obstacles, one of low strength
					// and one of high strength, at fixed positions.
					mObstacleManager.addObstacle(0,
							ObstacleManager.STRENGTH_ID_HIGH, 430, 700);
					// Each of the four fallback enemies gets a random bomb type, move type and
					// position, and speed 0 on both axes.
					mEnemyManager.addEnemy(
							Util.getRand(8),
							Util.getRand(10, 26),
							Util.getRand(30, 450),
							Util.getRand(30, 770),
							0, 0);
					mEnemyManager.addEnemy(
							Util.getRand(8),
							Util.getRand(10, 26),
							Util.getRand(30, 450),
							Util.getRand(30, 770),
							0, 0);
					mEnemyManager.addEnemy(
							Util.getRand(8),
							Util.getRand(10, 26),
							Util.getRand(30, 450),
							Util.getRand(30, 770),
							0, 0);
					mEnemyManager.addEnemy(
							Util.getRand(8),
							Util.getRand(10, 26),
							Util.getRand(30, 450),
							Util.getRand(30, 770),
							0, 0);
				}
				
				break;

			}
			// Reached in every game mode, so the per-tick step follows PC_INIT whether or not a
			// layout was placed.
			gotoPc(PC_PARSE_SCRIPT);
			break;

		case PC_PARSE_SCRIPT:

			// Only survival mode does anything in the per-tick step; in other modes
			// PC_PARSE_SCRIPT runs each tick with no effect.
			switch(core.getApp().gGameData.getSelectGameMode()) {

			case GameData.MODE_SURVIVAL:

				// The level goes up by one every 5400 ticks of core.gCounter, including tick 0 if
				// the counter starts there, and the next line holds it at LEVEL_MAX.
				if (core.gCounter % (1800 * 3) == 0) {
					level++;
					if (level > LEVEL_MAX) level = LEVEL_MAX;
				}

				// 速度は下位8ビットを小数部とする固定小数点
				sppedX++;
				sppedY++;

				// The speeds grow by 1/256 per tick until they reach level << 8. At level 0 the
				// cap is 0, so spawned enemies get speed 0; at level 2 the cap is 512, reached
				// after 512 ticks, and enemies then get speed 2.
				if (sppedX > (level << 8)) sppedX = level << 8;
				if (sppedY > (level << 8)) sppedY = level << 8;

				// One formation is spawned every 60 ticks; the random values below are drawn fresh
				// for each spawn and are shared by every member of that formation.
				if (core.gCounter % 60 == 0) {

					int type	= Util.getRand(50);
					int bom		= Util.getRand(8);
					int pattern	= Util.getRand(EnemyManager.MOVE_PATTERN_MAX);
					int pos_x	= Util.getRand(30, 450);
					// The lead enemy starts at y -10; formation offsets below subtract further
					// from this, so the rear members start at more negative y, down to -170 for a
					// 160 offset.
					int pos_y	= -10;

					// レベルに応じて使用されるフォーメーションを選定
					switch (level) {
					// Levels 0 and 1 keep types 0 to 5 and turn every other draw into 49, which
					// falls to the single-enemy default; levels 2 and 3 also allow 6 to 11; levels
					// 4 and 5 leave the draw as it is, so 12 to 14 appear only there.
					case 0:
					case 1:
						if (type > 5) type = 49;
						break;
					case 2:
					case 3:
						if (type > 11) type = 49;
						break;
					case 4:
					case 5:
						break;
					}

					// Each case adds its members at fixed offsets from (pos_x, pos_y) with the
					// same bomb type, pattern and speed. Offsets are not clamped, so with pos_x
					// 450 a +200 offset places an enemy at x 650.
					switch (type) {

					// Three enemies in a row, 80 apart on x: with pos_x 200 they sit at x 120, 200
					// and 280.
					case  0:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x, pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 80, pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 80, pos_y,
								sppedX >> 8, sppedY >> 8);
						break;

					// Three enemies in a column at y offsets 0, -80 and -160.
					case  1:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x, pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x, pos_y - 160,
								sppedX >> 8, sppedY >> 8);
						break;

					// Four enemies on a diagonal, each 40 right of and 40 behind the last, ending
					// at (+120, -120); case 3 mirrors it to the left.
					case  2:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x, pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     + 40, pos_y     - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     + 80, pos_y     - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     + 120, pos_y     - 120,
								sppedX >> 8, sppedY >> 8);
						break;

					case  3:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x, pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     - 40, pos_y     - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     - 80, pos_y     - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     - 120, pos_y     - 120,
								sppedX >> 8, sppedY >> 8);
						break;

					// Five enemies that step 40 right per row out to +80 and back to the start
					// column at -160; case 5 mirrors it to the left.
					case  4:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x, pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 40, pos_y     - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 80, pos_y     - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 40, pos_y     - 120,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y     - 160,
								sppedX >> 8, sppedY >> 8);
						break;

					case  5:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x, pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     - 40, pos_y     - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     - 80, pos_y     - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     - 40, pos_y     - 120,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x         , pos_y     - 160,
								sppedX >> 8, sppedY >> 8);
						break;

					// Six enemies alternating between the start column and 40 to the right, 40
					// apart on y down to -200; case 7 alternates to the left instead.
					case  6:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x, pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 40, pos_y - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 40, pos_y - 120,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y - 160,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 40, pos_y - 200,
								sppedX >> 8, sppedY >> 8);
						break;

					case  7:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x, pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 40, pos_y - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 40, pos_y - 120,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y - 160,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 40, pos_y - 200,
								sppedX >> 8, sppedY >> 8);
						break;

					// Two rows of three, 80 apart: with pos_x 200 the front row is at x 200, 280
					// and 360 and the back row at 240, 320 and 400, 80 behind; case 9 mirrors it
					// to the left.
					case  8:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x      , pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 80 , pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 160, pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 40 , pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 120, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 200, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						break;

					case  9:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x      , pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 80 , pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 160, pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 40 , pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 120, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 200, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						break;

					// A V of seven whose point is at (0, -120) and whose arms step 40 outward and
					// 40 forward to (-120, 0) and (+120, 0).
					case 10:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x,       pos_y - 120,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 40 , pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 80 , pos_y - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 120, pos_y     ,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 40 , pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 80 , pos_y - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 120, pos_y     ,
								sppedX >> 8, sppedY >> 8);
						break;

					// Six enemies in three rows: one in front, two at x ±40 and three at x -80, 0
					// and +80.
					case 11:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 40, pos_y - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 40, pos_y - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 80, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 80, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						break;

					// The case 11 shape plus a seventh enemy at (+80, -160).
					case 12:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 40, pos_y - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 40, pos_y - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 80, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 80, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 80, pos_y - 160,
								sppedX >> 8, sppedY >> 8);
						break;

					// Eight enemies in a ring that is widest at ±80 and closes at the front (0, 0)
					// and the back (0, -160).
					case 13:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 40, pos_y - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 40, pos_y - 40,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 80, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 80, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 40, pos_y - 120,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 40, pos_y - 120,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y - 160,
								sppedX >> 8, sppedY >> 8);
						break;

					// Eight enemies in a ring like case 13, but with offsets of 60 and 85 on x and
					// 25, 80 and 135 on y.
					case 14:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 60, pos_y - 25,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 60, pos_y - 25,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 85, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 85, pos_y - 80,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x - 60, pos_y - 135,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x + 60, pos_y - 135,
								sppedX >> 8, sppedY >> 8);
						mEnemyManager.addEnemy(bom, pattern,
								pos_x     , pos_y - 160,
								sppedX >> 8, sppedY >> 8);
						break;

					// Covers type 49 from the level filter and any drawn value without a case: a
					// single enemy at the start point.
					default:
						mEnemyManager.addEnemy(bom, pattern,
								pos_x, pos_y,
								sppedX >> 8, sppedY >> 8);
						break;

					}

				}

				break;

			}

			break;


		}

	}

	/**
	 * オブスタクルマネージャを登録
	 * @param obstacle_manager
	 */
	public void setObstacleManager(ObstacleManager obstacle_manager) {
		// Replaces any earlier manager; PC_INIT and the spawns go to whichever manager is set when
		// they run.
		mObstacleManager = obstacle_manager;
	}

	/**
	 * エネミーマネージャを登録
	 * @param enemy_manager
	 */
	public void setEnemyManager(EnemyManager enemy_manager) {
		mEnemyManager = enemy_manager;
	}

	/**
	 * フィーバーモード時のエネミー追加
	 */
	public void addFeverEnemy() {

		// 変数定義
		int divideCount = 10;

		// Ten formations are added in one call; each loop pass draws its own type, bomb, pattern,
		// start point and speed.
		for (int i = 0; i < divideCount; i++) {

			int type	= Util.getRand(50);
			int bom		= Util.getRand(8);
			int pattern	= Util.getRand(EnemyManager.MOVE_PATTERN_MAX);
			int pos_x	= Util.getRand(30, 450);
			// Each formation starts at a random negative y between -10 and -400 instead of
			// survival mode's fixed -10, so the ten formations do not all start on the same row.
			int pos_y	= -Util.getRand(10, 400);
			// 1 to 4 per frame, as fixed point with 8 fractional bits like sppedX
			int speed	= Util.getRand(1, 4) << 8;

			// レベルに応じて使用されるフォーメーションを選定
			switch (level) {
			// Applies the same level filter as survival mode, using the level survival mode has
			// reached so far.
			case 0:
			case 1:
				if (type > 5) type = 49;
				break;
			case 2:
			case 3:
				if (type > 11) type = 49;
				break;
			case 4:
			case 5:
				break;
			}

			// The same formation offsets as survival mode, but every member gets the whole-number
			// speed on both axes; the << 8 above and the >> 8 here cancel out.
			switch (type) {

			case  0:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x, pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 80, pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 80, pos_y,
						speed >> 8, speed >> 8);
				break;

			case  1:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x, pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x, pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x, pos_y - 160,
						speed >> 8, speed >> 8);
				break;

			case  2:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x, pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     + 40, pos_y     - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     + 80, pos_y     - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     + 120, pos_y     - 120,
						speed >> 8, speed >> 8);
				break;

			case  3:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x, pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     - 40, pos_y     - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     - 80, pos_y     - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     - 120, pos_y     - 120,
						speed >> 8, speed >> 8);
				break;

			case  4:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x, pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 40, pos_y     - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 80, pos_y     - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 40, pos_y     - 120,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y     - 160,
						speed >> 8, speed >> 8);
				break;

			case  5:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x, pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     - 40, pos_y     - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     - 80, pos_y     - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     - 40, pos_y     - 120,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x         , pos_y     - 160,
						speed >> 8, speed >> 8);
				break;

			case  6:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x, pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 40, pos_y - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 40, pos_y - 120,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y - 160,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 40, pos_y - 200,
						speed >> 8, speed >> 8);
				break;

			case  7:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x, pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 40, pos_y - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 40, pos_y - 120,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y - 160,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 40, pos_y - 200,
						speed >> 8, speed >> 8);
				break;

			case  8:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x      , pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 80 , pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 160, pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 40 , pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 120, pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 200, pos_y - 80,
						speed >> 8, speed >> 8);
				break;

			case  9:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x      , pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 80 , pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 160, pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 40 , pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 120, pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 200, pos_y - 80,
						speed >> 8, speed >> 8);
				break;

			case 10:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x,       pos_y - 120,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 40 , pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 80 , pos_y - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 120, pos_y     ,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 40 , pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 80 , pos_y - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 120, pos_y     ,
						speed >> 8, speed >> 8);
				break;

			case 11:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 40, pos_y - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 40, pos_y - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 80, pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 80, pos_y - 80,
						speed >> 8, speed >> 8);
				break;

			case 12:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 40, pos_y - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 40, pos_y - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 80, pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 80, pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 80, pos_y - 160,
						speed >> 8, speed >> 8);
				break;

			case 13:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 40, pos_y - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 40, pos_y - 40,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 80, pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 80, pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 40, pos_y - 120,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 40, pos_y - 120,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y - 160,
						speed >> 8, speed >> 8);
				break;

			case 14:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 60, pos_y - 25,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 60, pos_y - 25,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 85, pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 85, pos_y - 80,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x - 60, pos_y - 135,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x + 60, pos_y - 135,
						speed >> 8, speed >> 8);
				mEnemyManager.addEnemy(bom, pattern,
						pos_x     , pos_y - 160,
						speed >> 8, speed >> 8);
				break;

			// Single enemy for type 49 and any draw that has no formation case, as in survival
			// mode.
			default:
				mEnemyManager.addEnemy(bom, pattern,
						pos_x, pos_y,
						speed >> 8, speed >> 8);
				break;

			}

		}

	}

}
