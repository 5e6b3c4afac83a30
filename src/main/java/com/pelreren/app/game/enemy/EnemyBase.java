/*
 * Holds an enemy's position, speeds, life, hit radius, move state and image ID, and hands movement
 * to a pluggable strategy. Each update asks the strategy to move the enemy, then advances the
 * animation counter. The strategy reads and writes through the getters and setters, and switches
 * on mMoveState. setMoveStrategy must be called before the first update.
 */
package com.pelreren.app.game.enemy;

/**
 *	@brief	ゲームに登場する敵の基底クラス
 *              getAnimationCount()より、
 *              アニメーション管理もここで行う。
 */
public class EnemyBase{
	protected int				mId			= 0;		// 敵自身のID
	/**
	 * Starts at 0, which every shown strategy treats as its init state.
	 */
	protected int				mMoveState  	= 0;		// 移動状態
	protected int				mPosX       	= 0;		// Xポジション
	protected int				mPosY       	= 0;		// Yポジション
	protected int				mSpeedX   	= 0;		// X方向の速度
	protected int				mSpeedY   	= 0;		// Y方向の速度
	protected int				mSpeedXOffset	= 0;		// X方向の速度オフセット
	protected int				mSpeedYOffset	= 0;		// Y方向の速度オフセット
	/**
	 * init does not set this field; it stays at the default 0 unless a subclass assigns it.
	 */
	protected int				mLife       	= 0;		// ライフ
	protected int				mHitRad     	= 0;		// 当たり判定の半径
	protected boolean			mIsDelete  	= false;	// 削除フラグ
	private int				mAnimeCount	= 0;		// アニメーションカウント
	protected IEnemyMovePatternStrategy	mMovePattern 	= null;		// 敵の移動パターン
	private int					mImgId		= 0;		// 敵の画像ID
	
	
	public EnemyBase(){
	}
	
	/**
	 *	@brief	初期化
	 *	
	 *	@param	id	オブジェクト生成時に割り振られるID
	 *	@param	posX	X座標
	 *	@param	posY	Y座標
	 *	@param	offsetX	X方向の速度オフセット
	 *	@param	offsetY	Y方向の速度オフセット
	 *	@param	hitRad	当たり判定の半径
	 */
	public void init(int id, int posX, int posY, int offsetX, int offsetY, int hitRad){
		mId		= id;

		mPosX	= posX;
		
		mPosY	= posY;
		
		mSpeedXOffset	= offsetX;
		
		mSpeedYOffset	= offsetY;
		
		mHitRad	= hitRad;/// 当たり判定
		
	}
	
	public void release(){
		if(mMovePattern != null){
			mMovePattern = null;
		}
	}
	
	public void update(){
		mMovePattern.move(this);
		// Counts once per update, after the move.
		mAnimeCount++;
	}
	
	/**
	 *	@brief ダメージ処理をここで行う。
	 *	敵の残りＨＰ値などを取得したい場合は、ここを編集。
	 *	@param damage ダメージ値
	 */
	public void applyDamage(int damage){
		mLife	-= damage;
		// Because the test is less than or equal, at life 0 even zero damage marks the enemy for
		// deletion.
		if(mLife <= 0){
			mIsDelete = true;
		}
	}
	
	/**
	 *	@return 敵を生成した時に割り振られたID
	 */
	public int getId(){
		return mId;
	}
	
	/**
	 *	@return  アニメーションカウント
	 */
	public int getAnimationCount(){
		return mAnimeCount;
	}
	
	/**
	 *	@return 現在のXポジション
	 */
	public int getPosX(){
		return mPosX;
	}
	
	/**
	 *  @param  x 座標
	 */
	public void setPosX(int x){
		mPosX	= x;
	}
	
	public int getPosY(){
		return mPosY;
	}
	
	public void setPosY(int y){
		mPosY	= y;
	}
	
	public int getSpeedX(){
		return mSpeedX;
	}
	
	public void setSpeedX(int x){
		mSpeedX	= x;
	}
	
	public int getSpeedY(){
		return mSpeedY;
	}
	
	public void setSpeedY(int y){
		mSpeedY	= y;
	}

	public int getSpeedXOffset(){
		return mSpeedXOffset;
	}
	
	public void setSpeedXOffset(int x){
		mSpeedXOffset	= x;
	}
	
	public int getSpeedYOffset(){
		return mSpeedYOffset;
	}
	
	public void setSpeedYOffset(int y){
		mSpeedYOffset	= y;
	}
	
	public int getMoveState(){
		return mMoveState;
	}
	
	public void setMoveState(int state){
		mMoveState	= state;
	}
	
	public int getHitRad(){
		return mHitRad;
	}
	
	public boolean isDelete(){
		return mIsDelete;
	}
	
	public void setMoveStrategy(IEnemyMovePatternStrategy moveStrategy){
		mMovePattern	= moveStrategy;
	}
	
	public void setImageID(int bomID, int actionID){
		/// 玉ID　別に色を持たせるなら、上にまたID作ればOK。
		/// 最初に何色にするかを判別する。
		int id	= 0;
		// A bomID outside 0 to 7 leaves the base at 0. Each base is one more than a multiple of 4
		// and the action adds 0 to 3, so different bomIDs never share an image ID. For example,
		// bomID 2 with actionID 5 gives 41 + 2 = 43.
		switch(bomID){
			case 0:id=1;break;
			case 1:id=5;break;
			case 2:id=41;break;
			case 3:id=13;break;
			case 4:id=29;break;
			case 5:id=33;break;
			case 6:id=37;break;
			case 7:id=9;break;
		}
		/// 次にアクションごとのスプライトデータIDを参照
		switch(actionID){
			// An actionID outside 0 to 26 adds nothing to the base.
			case 0:id+=0;break;
			case 1:id+=0;break;
			case 2:id += 0;break;
			case 3:id+=1;break;
			case 4:id+=1;break;
			case 5:id+=2;break;
			case 6:id+=2;break;
			case 7:id+=3;break;
			case 8:id+=3;break;
			case 9:id+=3;break;
			case 10:id+=0;break;
			case 11:id+=1;break;
			case 12:id+=1;break;
			case 13:id+=1;break;
			case 14:id+=2;break;
			case 15:id+=2;break;
			case 16:id+=2;break;
			case 17:id+=3;break;
			case 18:id+=3;break;
			case 19:id+=2;break;
			case 20:id+=2;break;
			case 21:id+=1;break;
			case 22:id+=1;break;
			case 23:id+=3;break;
			case 24:id+=3;break;
			case 25:id+=3;break;
			case 26:id+=3;break;
		}
		mImgId	= id;
	}
	
	public int getImageID(){
		return mImgId;
	}
}
