/*
 * Serves as the root phase: onOpen builds the data cache, initializes the system, game, national
 * and survival data, copies the sound and vibration settings, starts sound control and the network
 * child, then enters the activation phase. onClose saves the three save-data objects and releases
 * everything onOpen created. Other phases share its public fields, and its sound and vibration
 * helpers reach the core only while the cached flags are on.
 */
package com.pelreren.app;

import com.pelreren.app.game.GameData;
import com.pelreren.app.other.SoundControl;
import com.pelreren.app.save.NationalData;
import com.pelreren.app.save.SurvivalData;
import com.pelreren.app.save.SystemData;
import com.pelreren.app.tools.DataCache;
import com.pelreren.app.tools.Slice;
import com.pelreren.client.sega.SegaNetwork;
import com.pelreren.fw.Graphics;
import com.pelreren.fw.Log;
import com.pelreren.fw.PhaseBase;

public class AppMain extends PhaseBase
{
	private DataCache dataCache = null;

	public GameData gGameData = null;
	private boolean gIsPlaySound = false;
	private boolean gIsVibration = false;

	public SystemData gSysData = null;

	public NationalData gNationalData = null;

	public SurvivalData gSurvivalData = null;
	
	public SoundControl gSoundControl = null;
	
	public SegaNetwork gNetwork = null;


	public static final String APP_VERSION = "Ver. 1.0.0";


	public static final boolean NETWORK_ON = true;

	
 	public static final int TRANS_MODE_CUSTOM = 1;
	public static final int TRANS_TIME_CUSTOM_NORMAL = (AppConfig.FPS*1);

	
	@Override
	protected void onOpen()
	{
		Log.i("[AppMain::onOpen]");

		dataCache = new DataCache(core, 5, 30, 5, 30, 0, 20);
		
		gSysData = new SystemData();
		gSysData.init(core);
		
		gGameData = new GameData();
		gGameData.init(core);
		
		gNationalData = new NationalData();
		gNationalData.init(core);

		gSurvivalData = new SurvivalData();
		gSurvivalData.init(core);
		
		// The helpers below read these cached copies, and playSound and vibration update both copy
		// and system data.
		gIsPlaySound = gSysData.isSoundPlay();
		gIsVibration = gSysData.isVibration();
		
		gSoundControl = new SoundControl(); 
		gSoundControl.init(core);
		
		if (NETWORK_ON)
		{
			gNetwork = new SegaNetwork();
			add(gNetwork);
			gNetwork.enable(true);
		}
		
		// start the first phase
		entry(PhaseFactory.PHASE_ACTIVATION);
	}
	
	@Override
	protected void onClose()
	{
		Log.i("[AppMain::onClose]");

		if (gSysData != null)
		{
			// Save objects are written before release, while game data is only released.
			gSysData.save(core);
			gSysData.release();
			gSysData = null;
		}
		if (gNationalData != null)
		{
			gNationalData.save(core);
			gNationalData.release();
			gNationalData = null;
		}
		if (gSurvivalData != null)
		{
			gSurvivalData.save(core);
			gSurvivalData.release();
			gSurvivalData = null;
		}
		
		if (gGameData != null)
		{
			gGameData.release();
			gGameData = null;
		}

		if (gSoundControl != null)
		{
			gSoundControl.release();
			gSoundControl = null;
		}	

		if (gNetwork != null)
		{
			gNetwork.release();
			gNetwork = null;
		}
		// dataCache is released with no null check, so onClose expects onOpen to have run.
		dataCache.release();
		dataCache = null;
	}

	@Override
	protected void onProc(int pc)
	{
		gSoundControl.proc();
	}

	@Override
	protected boolean onEvent(int eventId, int wParam, int lParam)
	{
		// Reports every event as unhandled.
		return false;
	}
	
		
	@Override
	protected void onDraw(Graphics g, int pc)
	{
		
	}
	
	
	@Override
	protected void onDrawOverlay(Graphics g, int pc)
	{
	
	}
	
	
	public void drawTransition(Graphics g, int mode, int state, int count, int time)
	{
		switch (mode)
		{
			case TRANS_MODE_CUSTOM:
				g.setColor(0xffffff);
				// Alpha rises linearly with count over time in integer math: count 15 and time 30
				// give 255*15/30 = 127.
				g.setAlpha(255 * count / time);
				g.fillRect(0, 0, 490, 810);
				g.setAlpha(255);
				break;
		}
	}

	public DataCache getDataCache()
	{
		return dataCache;
	}
	

	/**
	 * Draws num right-aligned in slots dstW wide, lowest digit first, moving left, until the slots
	 * run out or the value left is zero; zeroDraw pads with zeros instead of stopping. Example:
	 * num -42, digit 4, dstW 10, x 0 draws 2 at 30, 4 at 20, then the minus frame at 10.
	 */
	public void drawImageNum(Graphics g, Slice slice, int animeId, int num, int x, int y, int digit, int dstW, boolean zeroDraw)
	{
		boolean bMinus;
		if (num < 0)
			bMinus = true;
		else
			bMinus = false;
		
		if (bMinus)
			num = -num;

		x += (digit-1)*dstW;		
		do
		{
			int d = num%10;	
			slice.drawAnime(g, animeId, x, y, d, false);
			x -= dstW;
			num = num/10;
		} while (--digit != 0 && (num != 0 || zeroDraw));
		
		// frame 10 is the minus sign
		if (bMinus)
		{
			// The sign goes one slot left of the last digit drawn.
			slice.drawAnime(g, animeId, x, y, 10, false);
		}
	}	

	/**
	 * Draws "rank/max" right to left, ending at x: the max digits, then the slash one pixel
	 * higher, then the rank. Example: rank 3, max 12, x 100, dstW 10 puts 2 at 100, 1 at 90, the
	 * slash at 80 and 3 at 70.
	 */
	public void drawImageRankNum(Graphics g, Slice slice, int animeId, int rankNum, int rankMaxNum, int x, int y, int dstW, int slashFrame)
	{
		do
		{
			int d = rankMaxNum%10;	
			slice.drawAnime(g, animeId, x, y, d, false);
			x -= dstW;
			rankMaxNum = rankMaxNum/10;
		} while (rankMaxNum != 0);
		
		
		slice.drawAnime(g, animeId, x, y - 1, slashFrame, false);
		x -= dstW;
	
		
		do
		{
			int d = rankNum%10;	
			slice.drawAnime(g, animeId, x, y, d, false);
			x -= dstW;
			rankNum = rankNum/10;
		} while (rankNum != 0);
	}

	public void playBgm(int idx)
	{
		if (gIsPlaySound == true)
			core.playBgm(idx);
	}

	public void playSe(int idx)
	{
		if (gIsPlaySound == true)
			core.playSe(idx);
	}

	public void playJingle(int idx)
	{
		if (gIsPlaySound == true)
			core.playJingle(idx);
	}

	public void playCV(int idx)
	{
		if (gIsPlaySound == true)
			core.playCV(idx);
	}

	public void playSound(boolean f)
	{
		gIsPlaySound = f;
		// The system data changes in memory and is written by dataSave or onClose.
		gSysData.setSoundPlay(f);
	}
	
	public boolean isPlaySound()
	{
		return gIsPlaySound;
	}


	public void setVibration(int num)
	{
		if (gIsVibration == true)
			core.setVibration(num);
	}
	
	public void setVibrationPattern(long[] pattern, int loop)
	{
		if (gIsVibration == true)
			core.setVibrationPattern(pattern, loop);
	}
	
	public void stopVibration()
	{
		if (gIsVibration == true)
			core.stopVibration();
	}

	

	public void vibration(boolean f)
	{
		gIsVibration = f;
		gSysData.setVibration(f);
	}

	public boolean isVibration()
	{
		return gIsVibration;
	}



	private boolean mIsNetWork = NETWORK_ON;
	public boolean isNetWork()
	{
		return false;
	}
	public void netWork(boolean b)
	{
		mIsNetWork = b;
	}



	private boolean mIsLoginBonus = true;
	public boolean isLoginBonus()
	{
		// Trial builds never offer the login bonus, whatever the flag.
		return core.isTrial() == true ? false : mIsLoginBonus;
	}
	public void loginBonus(boolean b)
	{
		mIsLoginBonus = b;
	}


	private boolean mIsNews = true;
	public boolean isNews()
	{
		return false;
	}
	public void news(boolean b)
	{
		mIsNews = b;
	}
	


	private boolean mIsRanking = true;
	public boolean isRanking()
	{
		return false;
	}
	public void ranking(boolean b)
	{
		mIsRanking = b;
	}
	
	
	public int getAreaMaxNum()
	{
		// Trial mode limits play to 1 area and 9 stages, against 8 areas and 10 stages otherwise.
		return core.isTrial() == true ? 1 : 8;
	}

	public int getStageMaxNum()
	{
		return core.isTrial() == true ? 9 : 10;
	}


	public void dataSave()
	{
		// The null checks let this run after onClose, and game data is not saved here.
		if (gSysData != null)
			gSysData.save(core);
		if (gNationalData != null)
			gNationalData.save(core);
		if (gSurvivalData != null)
			gSurvivalData.save(core);
	}
}
