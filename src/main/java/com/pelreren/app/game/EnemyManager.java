/*
 * Keeps the list of live enemies, each an EnemyBase whose movement comes from a strategy object
 * chosen by pattern ID. Callers must hand it the image slice and the enemy data table before
 * enemies are added or drawn. Each frame onProc moves every enemy, then raises EV_HIT_CHECK so
 * collision handling sees the new positions. Callers may then call explode and remove by index.
 * onDraw paints the ground first and then every enemy.
 */
package com.pelreren.app.game;

import com.pelreren.app.DbH;
import com.pelreren.app.game.enemy.AccelerateAndDcelerateFallMove;
import com.pelreren.app.game.enemy.CircleTurnLeftMove;
import com.pelreren.app.game.enemy.CircleTurnRightMove;
import com.pelreren.app.game.enemy.EnemyBase;
import com.pelreren.app.game.enemy.HorizontalLeftSwingStopMove;
import com.pelreren.app.game.enemy.HorizontalRightSwingStopMove;
import com.pelreren.app.game.enemy.HorizontalSawFallMove;
import com.pelreren.app.game.enemy.HorizontalSwingMove;
import com.pelreren.app.game.enemy.IEnemyMovePatternStrategy;
import com.pelreren.app.game.enemy.InfinityDownSwingMove;
import com.pelreren.app.game.enemy.InfinityLeftSwingMove;
import com.pelreren.app.game.enemy.InfinityRightSwingMove;
import com.pelreren.app.game.enemy.InfinityUpSwingMove;
import com.pelreren.app.game.enemy.NormalFallMove;
import com.pelreren.app.game.enemy.PauseMove;
import com.pelreren.app.game.enemy.SlowSwayFallMove;
import com.pelreren.app.game.enemy.SquareFallMove;
import com.pelreren.app.game.enemy.TiltDownLeftMove;
import com.pelreren.app.game.enemy.TiltDownRightMove;
import com.pelreren.app.game.enemy.TiltUpLeftMove;
import com.pelreren.app.game.enemy.TiltUpRightMove;
import com.pelreren.app.game.enemy.VerticalDownSwingStopMove;
import com.pelreren.app.game.enemy.VerticalSawFallMove;
import com.pelreren.app.game.enemy.VerticalSwingMove;
import com.pelreren.app.game.enemy.VerticalUpSwingStopMove;
import com.pelreren.app.game.enemy.WallReflectFallMove;
import com.pelreren.app.game.enemy.ZigZagAndAccelerateFallMove;
import com.pelreren.app.game.enemy.ZigZagAndStopFallMove;
import com.pelreren.app.game.enemy.ZigZagFallMove;
import com.pelreren.app.tools.Dbs;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;

import java.util.ArrayList;

public class EnemyManager extends Component {

    // *******************************
    // 敵マネージャイベントの定義
    // *******************************
    public static final int EV_HIT_CHECK = 0;

    // *******************************
    // 移動パターン
    // *******************************
    public static final int MOVE_NORMAL_FALL = 0;
    public static final int MOVE_ACCEL_DCELE_FALL = 1;
    public static final int MOVE_SLOW_SWAY_FALL = 2;
    public static final int MOVE_WALL_REFLECT = 3;
    public static final int MOVE_SQUARE_FALL = 4;
    public static final int MOVE_HORIZONTAL_SAW_FALL = 5;
    public static final int MOVE_VERTICAL_SAW_FALL = 6;
    public static final int MOVE_ZIGZAG_FALL = 7;
    public static final int MOVE_ZIGZAG_STOP_FALL = 8;
    public static final int MOVE_ZIGZAG_ACCEL_FALL = 9;

    public static final int PAUSE_NORMAL = 10;
    public static final int PAUSE_HORIZONTAL_SWING = 11;
    public static final int PAUSE_HORIZONTAL_RIGHT_SWING_STOP = 12;
    public static final int PAUSE_HORIZONTAL_LEFT_SWING_STOP = 13;
    public static final int PAUSE_VERTICAL_SWING = 14;
    public static final int PAUSE_VERTICAL_UP_SWING_STOP = 15;
    public static final int PAUSE_VERTICAL_DOWN_SWING_STOP = 16;
    public static final int PAUSE_CIRCLE_TURN_RIGHT = 17;
    public static final int PAUSE_CIRCLE_TURN_LEFT = 18;
    public static final int PAUSE_INFINITY_DOWN_SWING = 19;
    public static final int PAUSE_INFINITY_UP_SWING = 20;
    public static final int PAUSE_INFINITY_RIGHT_SWING = 21;
    public static final int PAUSE_INFINITY_LEFT_SWING = 22;
    public static final int PAUSE_TILT_DOWN_RIGHT = 23;
    public static final int PAUSE_TILT_DOWN_LEFT = 24;
    public static final int PAUSE_TILT_UP_RIGHT = 25;
    public static final int PAUSE_TILT_UP_LEFT = 26;

    /**
     * Counts only the ten fall patterns, IDs 0–9; the PAUSE_ IDs 10–26 lie above it.
     */
    public static final int MOVE_PATTERN_MAX = 10;

    // *******************************
    // 内部処理関数の定義
    // *******************************
    private final int PC_INIT = 0;
    /**
     * PC_INIT runs once and hands over to PC_PROC, which then handles every later call.
     */
    private final int PC_PROC = 1;

    // *******************************
    // メンバ変数
    // *******************************
    private ArrayList<EnemyBase> mEnemyList = null;
    /**
     * onDraw uses this one slice for both the ground, pattern 0, and the enemies.
     */
    private Slice mEnemySlice = null; // キャラクタ画像
    /**
     * Enemy data table keyed by enemy id. addEnemy reads the hit radius from it, and explode reads
     * the firework effect.
     */
    private Dbs mEnemyDataDbs = null;

    protected void onOpen() {
        mEnemyList = new ArrayList<EnemyBase>();

        // Starts the process state machine at PC_INIT.
        joinPc(PC_INIT);
    }

    @Override
    protected void onClose() {
        mEnemySlice = null;
        mEnemyDataDbs = null;

        // Each enemy is released before its slot is cleared, and the list itself is dropped, so no
        // enemy outlives close.
        if (mEnemyList != null) {
            for (int i = 0; i < mEnemyList.size(); i++) {
                if (mEnemyList.get(i) != null) {
                    mEnemyList.get(i).release();
                    mEnemyList.set(i, null);
                }
            }
            mEnemyList.clear();
            mEnemyList = null;
        }
    }

    @Override
    protected void onProc(int pc) {
        int i;

        switch (pc) {
        case PC_INIT:
            // ***************************
            // 初期化
            // ***************************

            // 次へ
            gotoPc(PC_PROC);

            break;

        case PC_PROC:
            // ***************************
            // メイン
            // ***************************

            // 敵キャラクタの移動処理
            for (i = 0; i < mEnemyList.size(); i++) {
                // All enemies move before the hit-check event, so handlers see this frame's
                // position for every enemy.
                mEnemyList.get(i).update();
            }

            // Raised once per frame, even when the list is empty.
            sendEvent(EV_HIT_CHECK);

            break;

        default:
            break;
        }
    }

    @Override
    protected void onDraw(Graphics g, int pc, int ox, int oy) {
        // ***************************
        // 描画
        // ***************************

        // 地表を表示
        mEnemySlice.drawAnime(g, 0, ox + 20, oy - 85, core.gCounter, 0);

        // 敵キャラクタの描画
        for (int i = 0; i < mEnemyList.size(); i++) {
            // Drawn after the ground so enemies appear over it. Positions are shifted by ox and
            // oy, the same as the ground.
            mEnemySlice.drawAnime(g,
                    mEnemyList.get(i).getImageID(),
                    ox + mEnemyList.get(i).getPosX(),
                    oy + mEnemyList.get(i).getPosY(),
                    mEnemyList.get(i).getAnimationCount(),
                    0);
        }
    }

    /**
     * Builds one enemy: its hit radius comes from the data table row for id, its motion from
     * createMoveStrategy, and its image from both IDs. The new enemy goes at the end of the list,
     * so right after the call its index is getNum() - 1.
     */
    public void addEnemy(int id, int movePatternId, int x, int y, int moveX, int moveY) {
        EnemyBase enemy;
        IEnemyMovePatternStrategy moveStrategy;
        int hitRad = 0;

        // あたり判定半径の取得
        hitRad = mEnemyDataDbs.getInt(id, DbH.DB_ENEMY_DATA_HIT_RAD);

        // 敵キャラクタクラスの作成
        enemy = new EnemyBase();

        // 敵キャラクタ情報を設定
        enemy.init(id, x, y, moveX, moveY, hitRad);

        // 敵キャラクタの移動方法の設定
        moveStrategy = createMoveStrategy(movePatternId);
        // A pattern ID outside 0–26 yields null from createMoveStrategy, and that null is passed
        // on as is.
        enemy.setMoveStrategy(moveStrategy);

        // 敵キャラクタの画像IDの設定
        enemy.setImageID(id, movePatternId);

        // 敵キャラクタリストに追加
        mEnemyList.add(enemy);
    }

    /**
     * Each call creates a new strategy object, so no two enemies hold the same instance. Unlisted
     * IDs return null.
     */
    private IEnemyMovePatternStrategy createMoveStrategy(int movePatternId) {
        IEnemyMovePatternStrategy ret = null;

        // 移動方法の作成
        switch (movePatternId) {
        case MOVE_NORMAL_FALL:
            ret = new NormalFallMove();
            break;
        case MOVE_ACCEL_DCELE_FALL:
            ret = new AccelerateAndDcelerateFallMove();
            break;
        case MOVE_SLOW_SWAY_FALL:
            ret = new SlowSwayFallMove();
            break;
        case MOVE_WALL_REFLECT:
            ret = new WallReflectFallMove();
            break;
        case MOVE_SQUARE_FALL:
            ret = new SquareFallMove();
            break;
        case MOVE_HORIZONTAL_SAW_FALL:
            ret = new HorizontalSawFallMove();
            break;
        case MOVE_VERTICAL_SAW_FALL:
            ret = new VerticalSawFallMove();
            break;
        case MOVE_ZIGZAG_FALL:
            ret = new ZigZagFallMove();
            break;
        case MOVE_ZIGZAG_STOP_FALL:
            ret = new ZigZagAndStopFallMove();
            break;
        case MOVE_ZIGZAG_ACCEL_FALL:
            ret = new ZigZagAndAccelerateFallMove();
            break;
        case PAUSE_NORMAL:
            ret = new PauseMove();
            break;
        case PAUSE_HORIZONTAL_SWING:
            ret = new HorizontalSwingMove();
            break;
        case PAUSE_HORIZONTAL_RIGHT_SWING_STOP:
            ret = new HorizontalRightSwingStopMove();
            break;
        case PAUSE_HORIZONTAL_LEFT_SWING_STOP:
            ret = new HorizontalLeftSwingStopMove();
            break;
        case PAUSE_VERTICAL_SWING:
            ret = new VerticalSwingMove();
            break;
        case PAUSE_VERTICAL_UP_SWING_STOP:
            ret = new VerticalUpSwingStopMove();
            break;
        case PAUSE_VERTICAL_DOWN_SWING_STOP:
            ret = new VerticalDownSwingStopMove();
            break;
        case PAUSE_CIRCLE_TURN_RIGHT:
            ret = new CircleTurnRightMove();
            break;
        case PAUSE_CIRCLE_TURN_LEFT:
            ret = new CircleTurnLeftMove();
            break;
        case PAUSE_INFINITY_DOWN_SWING:
            ret = new InfinityDownSwingMove();
            break;
        case PAUSE_INFINITY_UP_SWING:
            ret = new InfinityUpSwingMove();
            break;
        case PAUSE_INFINITY_RIGHT_SWING:
            ret = new InfinityRightSwingMove();
            break;
        case PAUSE_INFINITY_LEFT_SWING:
            ret = new InfinityLeftSwingMove();
            break;
        case PAUSE_TILT_DOWN_RIGHT:
            ret = new TiltDownRightMove();
            break;
        case PAUSE_TILT_DOWN_LEFT:
            ret = new TiltDownLeftMove();
            break;
        case PAUSE_TILT_UP_RIGHT:
            ret = new TiltUpRightMove();
            break;
        case PAUSE_TILT_UP_LEFT:
            ret = new TiltUpLeftMove();
            break;
        }

        return ret;
    }

    /**
     * 敵キャラクタを取得する
     * 
     * @param index 敵キャラクタがいる場所
     * @return 敵キャラクタ
     */
    public EnemyBase getEnemy(int index) {
        // Like ArrayList.get, this throws IndexOutOfBoundsException for an index outside 0 to
        // getNum() - 1.
        return mEnemyList.get(index);
    }

    /**
     * 敵キャラクタを削除する
     * 
     * @param enemyIndex 敵キャラクタがいる場所
     */
    public void remove(int enemyIndex) {
        // The enemy is released before its slot is cleared and removed.
        if (mEnemyList.get(enemyIndex) != null) {
            mEnemyList.get(enemyIndex).release();
            mEnemyList.set(enemyIndex, null);
        }
        // Later enemies shift down by one index, so a loop that removes while counting upward must
        // recheck the same index or count downward.
        mEnemyList.remove(enemyIndex);
    }

    /**
     * 敵キャラクタを打ち上げる(花火を打ち上げる)
     * 
     * @param fireWorksManager  花火マネージャ
     * @param enemyIndex        打ち上げるEnemyインデックス
     * @param chainId           連鎖ID
     */
    public void explode(FireWorksManager fireWorksManager, int enemyIndex, int chainId) {
        // Spawns the enemy's firework at its current position but leaves the enemy in the list;
        // callers remove it separately.
        EnemyBase enemy = getEnemy(enemyIndex);
        // The effect ID is looked up in the data table row for the enemy's id.
        int fireWorksId = mEnemyDataDbs.getInt(enemy.getId(), DbH.DB_ENEMY_DATA_FIRE_WORKS_EFFECT);
        fireWorksManager.setFireWorks(fireWorksId, chainId, enemy.getPosX(), enemy.getPosY());

        // Two sounds play back to back, then the vibration starts.
        core.getApp().gSoundControl.play(26);

        core.getApp().gSoundControl.play(28);

        // バイブレーションをかける
        core.getApp().setVibration(GameData.VIBRATION_BURST_FRAME);
    }

    /**
     * 敵キャラクタ数を取得する
     * 
     * @return  敵キャラクタ数
     */
    public int getNum() {
        return mEnemyList.size();
    }

    /**
     * 敵キャラクタ画像クラスの設定
     * 
     * @param slice Sliceクラス
     */
    public void setEnemySlice(Slice slice) {
        // Must be set before the first onDraw, which draws through it directly.
        mEnemySlice = slice;
    }

    /**
     * 敵キャラクタ情報クラスの設定
     * 
     * @param dbs Dbsクラス
     */
    public void setEnemyDataDbs(Dbs dbs) {
        // Must be set before addEnemy or explode, since both read from it.
        mEnemyDataDbs = dbs;
    }
}
