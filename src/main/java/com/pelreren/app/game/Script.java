/*
 * Runs a small line-based script held in a Dbs table, where column 0 of each row is a command and
 * column 1 its argument. The caller sets the table with setDbs, turns it on with enable, and calls
 * exec each frame with a two-element buffer that receives the row just read. exec first counts
 * down any WAIT, then reads rows in order. It handles GOTO, LOOP and NEXT within the same call and
 * returns on WAIT, IF, START, END, an unknown command or an empty command. readIndex always names
 * the last row read, so jumps and loops place it on a row and the next read takes the row after
 * it.
 */
package com.pelreren.app.game;

import com.pelreren.app.tools.Dbs;

public class Script
{
	public static final int FLAG_BULLET_SELECT = 0; //  プレイヤーの玉を選択するフラグ
	public static final int FLAG_BULLET_LAUNCH = 1; // プレイヤーの玉を発射するフラグ

	private static final int FLAG_MAX		= 255; // 変数
	private static final int LOOP_MAX		= 5; // ループのネスト

	private boolean bEnable		= false; // 実行
	private Dbs scriptDbs		= null; // スクリプトデータ
	private int topIndex		= 0;
	private int readIndex		= 0;
	private int waitCount		= 0; // 待ちカウント
	/**
	 * Allows up to LOOP_MAX nested loops. loop takes the lowest free slot and next works on the
	 * highest used one, so the innermost loop closes first.
	 */
	private boolean[] loopUsed	= new boolean[LOOP_MAX]; // ループが使用されているか
	private int[] loopCount		= new int[LOOP_MAX]; // ループカウント
	private int[] loopPoint		= new int[LOOP_MAX]; // ループポイント
	/**
	 * Indexed by IF conditions and setFlag; valid indices are 0 to 254.
	 */
	private int[] flags			= new int[FLAG_MAX]; // 状態フラグ
	private boolean isRun		= false; // 実行
	private boolean isSkip		= false;

	/** 初期化
	 */
	public void init()
	{
		// Resets only the wait and the loop slots; flags, read position and run state keep their
		// values.
		waitCount = 0;
		for (int i = 0; i < LOOP_MAX; i++)
		{
			loopUsed[i] = false;
		}
	}

	/** 解放
	 */
	public void release()
	{
		scriptDbs = null;

		if (loopUsed != null)
		{
			loopUsed = null;
		}

		if (loopCount != null)
		{
			loopCount = null;
		}

		if (loopPoint != null)
		{
			loopPoint = null;
		}

		if (flags != null)
		{
			flags = null;
		}
	}

	/**
	 * スクリプト実行
	 *
	 *	@param String[] com1 スクリプトデータの1項目目
	 *	@return boolean 待ち・条件判定・未実行の時true　/START・END・終端到達の時false
	 */
	public boolean exec(String[] com1)
	{
		if (bEnable && scriptDbs != null)
		{
			if (isSkip == false)
			{
				// After WAIT 3 sets waitCount to 3, the next two calls leave it at 2 and 1 and
				// return true. The third call brings it to 0 and goes on reading.
				--waitCount;
				if (waitCount > 0)
				{
					return true;
				}
			}
			else
			{
				// Skip mode drops any pending wait, so a row is read on every call.
				waitCount = 0;
			}

			// Only GOTO, LOOP and NEXT go round this loop again; every other command returns, so
			// one call runs at most one WAIT or IF.
			while (true)
			{
				if (endCheck())
				{
					// ここが突破されない限り
					// このメソッドは終わらないのでバグじゃないかチェックすること

					readDb(com1);

					if (com1[0] != null)
					{
						// スクリプト実行
						if (com1[0].equals("WAIT"))
						{
							waitCount = Integer.parseInt(com1[1]);
							return true;
						}
						else if (com1[0].equals("GOTO"))
						{
							goTo(com1[1]);
						}
						else if (com1[0].equals("LOOP"))
						{
							loop(Integer.parseInt(com1[1]));
						}
						else if (com1[0].equals("NEXT"))
						{
							next();
						}
						else if (com1[0].equals("IF"))
						{
							flagJudge(com1[1]);
							// The call ends after IF, so the row jumped to, or the following row,
							// runs on the next call.
							return true;
						}
						else if (com1[0].equals("START"))
						{
							isRun = true;
							return false;
						}
						else if (com1[0].equals("END"))
						{
							// スクリプトの最後に到達
							isRun = false;
							return false;
						}
						else
						{
							// 未知のコマンド
							return false;
						}
					}
					else
					{
						return true;
					}
				}
				else
				{
					// スクリプトの最後に到達
					return false;
				}
			}
		}
		else
		{
			// スクリプトを処理していない
			return true;
		}
	}

	/**
	 * スクリプトデータセット
	 *
	 *	@param Dbs dbs スクリプトデータ
	 */
	public void setDbs(Dbs dbs, int top)
	{
		scriptDbs = dbs;
		// readDb increments before reading, so the first executed row is the one after top.
		readIndex = top;
		topIndex = top;
	}

	/**
	 * スクリプトデータを読み込む
	 *
	 *	@param String[] com1 1列目に文字列を入れる
	 */
	private void readDb(String[] com1)
	{
		if (endCheck())
		{
			readIndex += 1;
			com1[0] = scriptDbs.getStr(readIndex, 0);
			com1[1] = scriptDbs.getStr(readIndex, 1);
		}
	}

	/**
	 * 読み取り終了判定(1列目で判断)
	 *
	 *	@return boolean false　あたいがENDだった場合
	 */
	private boolean endCheck()
	{
		// Checks the row last read. An END row is therefore first returned as a command by exec,
		// and then stops every later call.
		String com1 = scriptDbs.getStr(readIndex, 0);
		boolean ret = true;

		if (com1 != null)
		{
			if (com1.equals("END"))
			{
				isRun	= false;
				ret	= false;
			}
		}

		return ret;
	}

	/**
	 * ライン検索
	 *
	 *	@param String label 検索文字列
	 *	@return boolean 見つかった時true
	 */
	private boolean search(String label)
	{
		String[] temp = {"", ""};

		// The search stops at an END row, so a label placed after END is never found.
		while (endCheck())
		{
			readDb(temp);

			// A row with no command reads as null.
			if (label.equals(temp[0]))
			{
				return true;
			}
		}

		return false;
	}

	/**
	 * ライン移動
	 *	
	 *	@param String label ラベル文字列
	 */
	public void goTo(String label)
	{
		// Labels are matched with a trailing colon: GOTO L1 looks for a row whose command is L1:.
		label = label + ":";
		int prevIndex = readIndex;
		// The search always starts from the top row, so a duplicated label matches its first
		// occurrence.
		readIndex = topIndex;

		if (search(label) == false)
		{
			// 取れなかったら現在の行に戻す
			readIndex = prevIndex;
		}
	}

	/**
	 * ループ処理
	 *
	 *	@param int count ループカウント
	 */
	private void loop(int count)
	{
		for (int i = 0; i < LOOP_MAX; i++)
		{
			if (loopUsed[i] == false)
			{
				loopUsed[i]		= true;
				loopCount[i]	= count;
				// Records the LOOP row itself; NEXT returns there, and the next read takes the
				// first row of the loop body.
				loopPoint[i]	= readIndex;
				break;
			}
		}
	}

	/**
	 * ネクスト処理
	 */
	private void next()
	{
		for (int i = LOOP_MAX - 1; i >= 0; i--)
		{
			if (loopUsed[i])
			{
				// LOOP 3 runs its body three times: NEXT brings the count to 2 and then 1 and
				// jumps back each time, and at 0 it frees the slot. A count of 1 or less runs the
				// body once.
				--loopCount[i];
				if (loopCount[i] > 0)
				{
					// もう1周
					readIndex = loopPoint[i];
				}
				else
				{
					// ループ終了
					loopUsed[i] = false;
				}
				break;
			}
		}
	}

	/**
	 * スクリプト用条件判定
	 *
	 *	@param String パラメータ
	 */
	private void flagJudge(String value)
	{
		// Expects "flag op number label". For example, "BULLET_SELECT >= 2 L1" jumps to L1: when
		// flags[0] is at least 2. An unknown operator makes no jump.
		String[] tmp	= value.split(" ");
		int flagIndex	= 0;

		// フラグ引数が文字列かそうでないかを判断
		if (tmp[0].equals("BULLET_SELECT"))
		{
			flagIndex = FLAG_BULLET_SELECT;
		}
		else if (tmp[0].equals("BULLET_LAUNCH"))
		{
			flagIndex = FLAG_BULLET_LAUNCH;
		}
		else
		{
			flagIndex = Integer.parseInt(tmp[0]);
		}
		int param = getFlag(flagIndex);
		int num = Integer.parseInt(tmp[2]);

		if (tmp[1].equals("=="))
		{
			if (param == num)
			{
				// 移動
				goTo(tmp[3]);
			}
		}
		else if (tmp[1].equals("!="))
		{
			if (param != num)
			{
				goTo(tmp[3]);
			}
		}
		else if (tmp[1].equals(">"))
		{
			if (param > num)
			{
				goTo(tmp[3]);
			}
		}
		else if (tmp[1].equals("<"))
		{
			if (param < num)
			{
				goTo(tmp[3]);
			}
		}
		else if (tmp[1].equals(">="))
		{
			if (param >= num)
			{
				goTo(tmp[3]);
			}
		}
		else if (tmp[1].equals("<="))
		{
			if (param <= num)
			{
				goTo(tmp[3]);
			}
		}
	}

	/**
	 * フラグ設定
	 */
	public void setFlag(int n, int val)
	{
		flags[n] = val;
	}

	/**
	 * フラグ取得
	 */
	public int getFlag(int n)
	{
		return flags[n];
	}

	/**
	 * 実行可否セット
	 */
	public void enable(boolean b)
	{
		bEnable = b;
	}

	/**
	 * 実行可否取得
	 */
	public boolean isEnable()
	{
		return bEnable;
	}

	/**
	 * 実行中か
	 */
	public boolean isRun()
	{
		return isRun;
	}

	/**
	 * スキップセット
	 */
	public void skip(boolean b)
	{
		isSkip = b;
	}

	/**
	 * スキップ中か
	 */
	public boolean isSkip()
	{
		return isSkip;
	}

	/**
	 * 待ちカウントセット
	 */
	public void setWaitCount(int count)
	{
		waitCount = count;
	}
}
