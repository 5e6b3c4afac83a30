/*
 * Reads a packed table from a byte image and answers lookups by record number and field number.
 * load parses a header holding the field count, the record count and one type byte per field. It
 * lays the integer fields of each record out back to back in a fixed-size record, gives each
 * string field a slot index, copies the integer block and the zero-terminated strings after it
 * into mData, and stores each string's offset and length in mString. getInt and getStr turn a
 * record and field into positions in those arrays, and the search and count methods scan records
 * through them. load must run, through a constructor or init, before any getter is called.
 */
package com.pelreren.app.tools;

import com.pelreren.fw.Core;
import com.pelreren.fw.Util;

import java.io.UnsupportedEncodingException;

public class Dbs {
	/**
	 * Type codes compared against the type byte of each field; they are constant values, so the
	 * switches in load and getInt can use them as case labels.
	 */
	public final int 		DBS_FIELD_SHORT		= 0;
	public final int 		DBS_FIELD_BYTE		= 1;
	public final int 		DBS_FIELD_STRING	= 2;
	public final int 		DBS_FIELD_INT		= 3;
	
	private Core			core;
	/** 整数レコードのバイトサイズ */
	private int				mIntRecSize;
	/** 1レコードあたりの文字列フィールド数 */
	private int				mStrRecSize;
	/** レコードの数 */
	private int				mCount;
	/** 文字列の数 */
	private int				mStrCount;
	/** フィールドフラグ */
	private int[]			mField;
	/** フィールドの位置 */
	private int[]			mFieldPt;
	
	/**
	 * Holds the integer block of rnum records of mIntRecSize bytes each, followed by every string
	 * and its terminating zero byte.
	 */
	private byte[]			mData;
	/**
	 * Two ints per string slot: its offset into mData and its length in bytes, not counting the
	 * terminator.
	 */
	private int[]			mString;

	/**
	 * Loads from the file named by filename plus ".inf"; if that file is missing, the arrays stay
	 * null and the getters cannot be used.
	 */
	public Dbs(Core core, String filename) {
		this.core	= core;
		mIntRecSize	= 0;
		mStrRecSize	= 0;
		mCount		= 0;
		mStrCount	= 0;
		init(filename);
	}
	
	/**
	 * Parses an image that is already in memory, starting at ofs, which lets a table sit inside a
	 * larger byte array.
	 */
	public Dbs(Core core, byte[] inf, int ofs) {
		this.core	= core;
		mIntRecSize	= 0;
		mStrRecSize	= 0;
		mCount		= 0;
		mStrCount	= 0;
		if (inf != null) {
			load(inf, ofs);
		}
	}
	
	/**
	 *	初期化
	 * 
	 * @param	filename
	 * @return	bool 読み込みの結果
	 */
	public boolean init(String filename) {
		boolean		rc = false;
		
		if (filename != null) {
			//	テーブルファイル(.inf)読み込み
			byte[] inf = core.getFile(filename + ".inf");
			if (inf != null) {
				//	インデックス解析
				load(inf, 0);
				rc = true;
			}
		}
		return rc;
	}
	
	/**
	 * リソースの開放
	 */
	public void release() {
		// After this the getters throw on the null arrays until load is called again.
		mField		= null;
		mFieldPt	= null;
		
		mData		= null;
		mString		= null;
	}
	
	/**
	 * 整数の取得
	 * 
	 * @param	r 論理番号
	 * @param	c フィールド番号
	 * @return	フィールド値
	 */
	public int getInt(int r, int c) {
		int	ret = 0;
		// Record numbers wrap, so with mCount 10 a request for record 12 reads record 2; with no
		// records loaded, the remainder throws ArithmeticException.
		r = r % mCount;
		// With field types byte, short, string, int, the offsets are 0, 1 and 3 and mIntRecSize is
		// 7, so record 2, field 3 starts at byte 2*7+3 = 17.
		int dp = r*mIntRecSize + mFieldPt[c];

		//	フィールド種別の取り込み
		switch (mField[c]) {
		case DBS_FIELD_BYTE:
			//	バイトフィールド
			ret = mData[dp]&0xff;
			break;
		case DBS_FIELD_SHORT:
			//	ショートフィールド
			ret = Util.byteToShort(mData, dp);
			break;
		case DBS_FIELD_INT:
			// Intフィールド
			ret = Util.byteToInt(mData, dp);
			break;
		// A string field or an unknown type leaves the result at 0.
		default:
			break;
		}
		return ret;
	}
	
	/**
	 * 文字列の取得
	 * 
	 * @param	r 論理番号
	 * @param	c フィールド番号
	 * @return	フィールド文字列
	 */
	public String getStr(int r, int c) {
		//	文字列フィールド以外の場合
		if (mField[c] != DBS_FIELD_STRING) {
			return null;
		}
		r = r % mCount;
		int dp = r*mStrRecSize + mFieldPt[c];
		// Doubling turns a string slot number into the index of its offset/length pair: with one
		// string per record, record 2 uses slot 2 and reads mString[4] and mString[5].
		dp *= 2;
		
		//	文字列長が0の場合
		if (mString[dp+1] == 0) {
			return null;
		}
		
		//	文字列の取得
		String l = "";
		try {
			// The stored offsets count from the start of the integer block, which is also where
			// mData begins, so they index mData directly.
			l = new String(mData, mString[dp], mString[dp+1], "SJIS");
		} catch(UnsupportedEncodingException e) {}
		return l;
	}
	
	/**
	 *	指定した数字がもつ,フィールドの位置を返す
	 *
	 * @param		r 検索開始レコード
	 * @param		c フィールド
	 * @param		val 整数値
	 * @return		対象のレコード位置
	 */
	
	public int strInt(int r, int c, int val) {
		// Scans forward from r to the last record and returns the first match, or -1 if none
		// matches or r is already past the end.
		for (; r < mCount; r++) {
			if (getInt(r, c) == val) {
				return r;
			}	
		}
		return -1;
	}
	
	/**
	 *	指定した文字列をもつ,フィールドの位置を返す
	 *
	 * @param		r 検索開始レコード
	 * @param		c フィールド
	 * @param		str 個別の文字列
	 * @return		対象のレコード位置
	 */
	
	public int strStr(int r, int c, String str) {
		for (; r < mCount; r++) {
			//	文字取出し比較
			String l = getStr(r, c);
			// An empty string reads as null.
			if (str.equals(l)) {
				return r;
			}
		}
		return -1;
	}

	/**
	 *	指定した数字をもつ,フィールドの位置のカウントを返す
	 *
	 * @param		r 検索開始レコード
	 * @param		c フィールド
	 * @param		val 整数値
	 * @return		カウント数
	 */
	
	public int countInt(int r, int c, int val) {
		int cnt = 0;
		for (; r < mCount; r++) {
			if (getInt(r, c) == val) {
				cnt++;
			}
		}
		return cnt;
	}
	
	/**
	 *	指定した文字列をもつ,フィールドの位置のカウントを返す
	 *
	 * @param		r 検索開始レコード
	 * @param		c フィールド
	 * @param		str 個別の文字列
	 * @return		カウント数
	 */
	
	public int countStr(int r, int c, String str) {
		int cnt = 0;
		for (; r < mCount; r++) {
			//	文字取出し比較
			String l = getStr(r, c);
			// An empty string reads as null.
			if (str.equals(l)) {
				cnt++;
			}
		}
		return cnt;
	}
	
	/**
	 *	指定した数字をもたない,フィールドの位置を返す
	 *
	 * @param		r 検索開始レコード
	 * @param		c フィールド
	 * @param		val 整数値
	 * @return		対象のレコード位置
	 */
	
	public int strNotInt(int r, int c, int val) {
		for (; r < mCount; r++) {
			if (getInt(r, c) != val) {
				return r;
			}	
		}
		return -1;
	}
	
	/**
	 *	指定した文字列をもたない,フィールドの位置を返す
	 *
	 * @param		r 検索開始レコード
	 * @param		c フィールド
	 * @param		str 個別の文字列
	 * @return		対象のレコード位置
	 */
	
	public int strNotStr(int r, int c, String str) {
		// Because an empty field reads as null and str.equals(null) is false, every empty field
		// counts as different here, whatever str is.
		for (; r < mCount; r++) {
			//	文字取出し比較
			String l = getStr(r, c);
			// An empty string reads as null.
			if (!str.equals(l)) {
				return r;
			}
		}
		return -1;
	}
	
	/**
	 * INFファイルの読込
	 * infファイルから読み込んだデータを格納する
	 * @param		inf INFファイル
	 * @param		ofs オフセット
	 * @return	rc bool 読み込みの結果
	 */
	public boolean load(byte[] inf, int ofs) {
		if (inf == null) {
			return false;
		}
		//	フィールド数(2),レコード数(2)
		int p;
		p = ofs;
		// The header is read as two 2-byte values, the field count and then the record count,
		// followed by one type byte per field.
		int cnum = Util.byteToShort(inf, p); p += 2;	//フィールドの数
		int rnum = Util.byteToShort(inf, p); p += 2;	//テーブルのレコードの数
		mCount = rnum;
		
		mIntRecSize	= 0;
		mStrRecSize	= 0;
		
		mField	= new int[cnum];	//フィールドの数
		mFieldPt= new int[cnum];
 
		//	フィールドフラグの取得
		int i;
		for ( i = 0; i < cnum; i++ ) {
			//	フィールド種別の取り込み
			mField[i] = inf[p] & 0x000000ff;
			// Integer fields get a byte offset inside the integer record, and string fields get a
			// slot index counted separately from it.
			switch (mField[i]) {
			case DBS_FIELD_BYTE:
				//	バイトフィールド
				mFieldPt[i]	= mIntRecSize;
				mIntRecSize += 1;
				break;
			case DBS_FIELD_SHORT:
				//	ショートフィールド
				mFieldPt[i]	= mIntRecSize;
				mIntRecSize += 2;
				break;
			case DBS_FIELD_INT:
				// Intフィールド
				mFieldPt[i]	= mIntRecSize;
				mIntRecSize += 4;
				break;
			case DBS_FIELD_STRING:
				//	文字列フィールド
				mFieldPt[i]	= mStrRecSize;
				mStrRecSize += 1;
				break;
			default:
				break;
			}
			// The type byte is consumed even for an unknown type, so that field takes no space in
			// the record.
			p++;
		}
		//	ベースアドレス
		int data_p = p;
		//	整数部のポイントを算出
		p += mIntRecSize*rnum;
		//	文字列の総数を算出
		mStrCount = mStrRecSize*rnum;

		//	文字列
		if (mStrCount > 0) {
			mString	= new int[mStrCount*2];
			for (i = 0; i < mStrCount; i++) {
				//	文字列の取り込み
				int sp = p;
				//	文字列の末尾を検索
				if (inf[p] !=  0) {
					// Advances to the terminating zero byte; a string with no terminator runs past
					// the end of the array and throws.
					while(true) {
						p++;
						if (inf[p] == 0) {
							break;
						}
					}
				}
				//	文字列の登録 文字列のオフセットを格納
				mString[i*2+0] = sp-data_p;
				//	文字列長を格納
				mString[i*2+1] = p-sp;
				//	終端の0を飛ばす
				p++;
			}
		} else {
			mString = null;
		}

		// データを確保してコピー
		mData = new byte[p-data_p];
		// The copy stops after the last string's terminator, so any bytes after the table in inf
		// are not kept.
		System.arraycopy(inf, data_p, mData, 0, p-data_p);

		return true;
	}
}
