/*
 * Loads stage placement records from a binary file fetched through Core, so init must be called
 * before openData. The file starts with a 2-byte record count followed by fixed 19-byte records.
 * Each record holds three unsigned bytes for object, Bom and move type, then four 4-byte ints for
 * X, Y and the two speeds.
 */
package com.pelreren.app.game;

import com.pelreren.fw.Core;
import com.pelreren.fw.Log;
import com.pelreren.fw.Util;

/// ステージマネージャ
public class StageManager
{

	private Core core = null; // コア

	/**
	 *    初期化したらきてちょん
	 *
	 *    @param Core c コアオブジェクト
	 */
	public void init(Core c)
	{
		core = c;
	}

	/**
	 *    BINファイルを開く
	 *
	 *	@param String name ファイル名(拡張子なし)
	 *    @return StageObject[] ステージオブジェクト
	 */
	public StageObject[] openData(String name)
	{
		int index = 0;
		// BIN読み込み
		byte[] abin = core.getFile(name + ".bin");
		StageObject[] of;
		// Returns null for a missing file or a count that is not positive, never an empty array.
		if (abin == null)
		{
			of = null;
		}
		else
		{
			// 要素数取得
			int count = Util.byteToShort(abin, index);
			// Each record is read at a fixed stride, so a count of 2 needs 2 + 2 × 19 = 40 bytes.
			index += 2;
			if (count > 0)
			{
				// オブジェクト取得
				of = new StageObject[count];
				for (int i = 0; i < of.length; i++)
				{
					of[i] = new StageObject();
					of[i].setObjType(abin[index++]&0xff);
					of[i].setBomType(abin[index++]&0xff);
					of[i].setMoveType(abin[index++]&0xff);
					of[i].setPosX(Util.byteToInt(abin, index));
					index += 4;
					of[i].setPosY(Util.byteToInt(abin, index));
					index += 4;
					of[i].setSpeedX(Util.byteToInt(abin, index));
					index += 4;
					of[i].setSpeedY(Util.byteToInt(abin, index));
					index += 4;
					Log.i("ステージデータ TYPE："+of[i].getObjType()+"　BOM："+of[i].getBomType()+"　MOVE："+of[i].getMoveType()+"　X："+of[i].getPosX()+"　Y："+of[i].getPosY()+"　OFF_X："+of[i].getSpeedX()+"　OFF_Y："+of[i].getSpeedY());

				}
			}
			else
			{
				of = null;
			}
		}

		return of;
	}

	/**
	 *    これを忘れずにやろう
	 */
	public void release()
	{
		core = null;
	}
}
