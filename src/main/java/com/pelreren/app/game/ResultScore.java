/*
 * Draws the result screen. While fadeIn(true) is set, each onDraw raises an alpha by 10 up to 255
 * and uses it for the score area: the score digits and stars, the game-over pattern, or the
 * survival score. The character beside it is drawn at full alpha. Once the alpha reaches 255, the
 * character switches between its talk and wait animations and a speech balloon shows the
 * navigation text through the Words child created in onOpen. setSlice must be called before the
 * first draw, because both slices are used without null checks.
 */
package com.pelreren.app.game;

import com.pelreren.app.component.Words;
import com.pelreren.app.tools.Slice;
import com.pelreren.fw.Component;
import com.pelreren.fw.Graphics;

/// リザルトスコア演出
public class ResultScore extends Component
{
	private Slice sliceIf		= null;
	private Slice sliceChara	= null;
	/**
	 * Alpha for the score area. It climbs by 10 per frame only while isFadeIn is set, so from 0 it
	 * takes 26 frames to reach the 255 cap (260 is clamped).
	 */
	private int lastAlpha		= 0;
	private int mStarRank		= 0;
	/**
	 * Holds one element per displayed digit. Each element is passed to drawAnime in the slot where
	 * the other calls pass core.gCounter.
	 */
	int[] totalScoreArray		= null;
	private Words words			= null;
	/**
	 * Set on the first full-alpha frame so the message is started only once. It is never cleared,
	 * so calling setNaviText after that point does not change the shown text.
	 */
	private boolean isWordsSet	= false;
	private String naviText		= "";
	
	/// アニメーションID(待機)
	private int animeID_Wait	= 0;

	/// アニメーションID(お話し)
	private int animeID_Talk	= 0;
	private boolean isFadeIn	= false;

	@Override
	protected void onOpen()
	{
		words = new Words();
		add(words);
	}

	@Override
	protected void onClose()
	{
		sliceIf			= null;
		sliceChara		= null;
		totalScoreArray	= null;

		if (words != null)
		{
			words.release();
			words = null;
		}
	}

	@Override
	protected void onDraw(Graphics g, int pc, int ox, int oy)
	{
		GameData gameData = core.getApp().gGameData;
		
		// フェードイン
		if (isFadeIn)
		{
			lastAlpha += 10;
		}
		
		if (lastAlpha > 255)
		{
			lastAlpha = 255;
		}
		
		g.setAlpha(lastAlpha);

		// IF描画(1はサバイバルモード)
		if (gameData.getSelectGameMode() != GameData.MODE_SURVIVAL)
		{
			if (!gameData.isGameOver())
			{
				// スコア表示
				lastScoreRender(g);
			}
			else
			{
				// ゲームオーバー表示
				sliceIf.drawPattern(g, 48, 76, 378, 0);
			}
		}
		else
		{
			// スコア表示
			survivalLastScoreRender(g);
		}

		// Resets the alpha so the character and balloon are drawn opaque whatever the fade level.
		g.setAlpha(255);

		// キャラクター描画
		core.setFontSize(20);

		// キャラクタースライス
		// の描画位置
		int charaX = 370;

		if (lastAlpha >= 255)
		{
			// しゃべり中か待機中か
			if (words.isTalking())
			{
				// おしゃべり中
				sliceChara.drawAnime(
					g,
					animeID_Talk,
					charaX,
					750,
					core.gCounter,
					0);
			}
			else
			{
				// 待機中
				sliceChara.drawAnime(
					g,
					animeID_Wait,
					charaX,
					750,
					core.gCounter,
					0);
			}

			// 吹き出し画像
			sliceIf.drawPattern(
				g,
				29,
				25,
				530,
				0);

			// 文字をセットしていなかったら文字をセットする
			if (isWordsSet == false)
			{
				words.setMessage(naviText);
				words.startMessage();
				isWordsSet = true;
			}

			// 吹き出しの台詞
			core.drawWrapString(
				g,
				words.getMessage(),
				words.getLength(),
				40,
				550,
				250,
				200,
				0,
				3,
				'\n');
		}
		else
		{
			// 待機中
			sliceChara.drawAnime(
				g,
				animeID_Wait,
				charaX,
				750,
				core.gCounter,
				0);
		}

		// Restores the font size that was changed to 20 for the balloon text.
		core.setFontSize(28);
	}

	/**
	 * 最終スコア表示(リザルト)(サバイバルモード以外)
	 *	
	 *	@param Graphics g グラフィックオブジェクト
	 */
	private void lastScoreRender(Graphics g)
	{
		// スコア表示
		int i;
		int sizeX = 45;

		// スコア
		if (totalScoreArray != null)
		{
			// Centers the digit row on x 220. For 4 digits, numX = 220 - 90 = 130, so the digits
			// sit at 130, 175, 220 and 265 and the point label at 310.
			int numX = 220 - ((totalScoreArray.length * sizeX)/2);

			// スコアの表示
			for (i = 0; i < totalScoreArray.length; i++)
			{
				sliceIf.drawAnime(
					g,
					2,
					numX + (sizeX * i),
					400,
					totalScoreArray[i],
					0);
			}

			// point
			sliceIf.drawPattern(
				g,
				40,
				numX + (totalScoreArray.length * sizeX),
				394,
				0);
		}


		// ★
		int starX = 0;

		// The starting x moves left by 28, half the 56 spacing, for each extra star, so 1, 2 or 3
		// stars all center on x 212. Any other rank leaves starX at 0.
		switch (mStarRank)
		{
		case 3:
			starX = 156;
			break;
		case 2:
			starX = 184;
			break;
		case 1:
			starX = 212;
			break;
		}

		// 星表示
		for (i = 0; i < mStarRank; i++)
		{
			sliceIf.drawAnime(
				g,
				3,
				starX + (i * 56),
				460,
				core.gCounter,
				0);
		}
	}

	/**
	 * 最終スコア表示(リザルト)(サバイバルモード)
	 *
	 *	@param Graphics g グラフィックオブジェクト
	 */
	private void survivalLastScoreRender(Graphics g)
	{
		// スコア表示
		int i;
		int sizeX = 45;

		// スコア
		if (totalScoreArray != null)
		{
			// Same layout as lastScoreRender, except the point label sits at y 389 instead of 394
			// and no stars are drawn.
			int numX = 220 - ((totalScoreArray.length * sizeX)/2);

			// スコアの表示
			for (i = 0; i < totalScoreArray.length; i++)
			{
				sliceIf.drawAnime(
					g,
					2,
					numX + (sizeX * i),
					400,
					totalScoreArray[i],
					0);
			}

			// point
			sliceIf.drawPattern(
				g,
				40,
				numX + (totalScoreArray.length * sizeX),
				389,
				0);
		}
	}

	/**
	 * スライスセット
	 *	
	 *	@param Slice inter インターフェース用スライスデータ
	 *	@param Slice chara キャラクター用スライスデータ
	 */
	public void setSlice(Slice inter, Slice chara)
	{
		sliceIf		= inter;
		sliceChara	= chara;
	}

	/**
	 * 星ランクセット
	 *
	 *	@param int num 星の数
	 */
	public void setStarRank(int num)
	{
		mStarRank = num;
	}

	/**
	 *  スコアデータセット
	 *	
	 *	@param int[] array スコアをバラバラにした配列
	 */
	public void setTotalScoreArray(int[] array)
	{
		totalScoreArray = array;
	}

	/**
	 *  ナビテキストセット
	 *
	 *	@param String text ナビテキスト
	 */
	public void setNaviText(String text)
	{
		naviText = text;
	}

	/**
	 *  キャラクター表示のアニメーションセット
	 *
	 *	@param int waitId 待機アニメーションID
	 *	@param int talkID おしゃべりアニメーションID
	 */
	public void setAnimeID(int waitId, int talkID)
	{
		animeID_Wait = waitId;
		animeID_Talk = talkID;
	}

	/**
	 *  フェードイン
	 *
	 */
	public void fadeIn(boolean b)
	{
		isFadeIn = b;
	}
}
