/*
 * Maps integer sound ids to audio files, opens them through Core, plays them, and keeps one volume
 * for BGM and SE that jumps back to full whenever a voice clip plays. Ids fall into three
 * half-open ranges: BGM 0–5, CV 6–23 and SE 24–32. set, play, release and setVolume each choose
 * what to do by that range. init must run first, because it stores core and opens every CV and SE
 * sound; BGM is opened only on demand by set or setBGM, which also record it in nowPlayingBGM for
 * restarBGM. proc, called repeatedly, counts quietCount down and moves volumeBGM toward
 * fixedVolume.
 */
package com.pelreren.app.other;

import com.pelreren.fw.Core;

public class SoundControl {
public static final int SND_BGM_TITLE        =   0;
public static final int SND_BGM_MENU         =   1;
public static final int SND_BGM_CLEAR        =   2;
public static final int SND_BGM_PLAY         =   3;
public static final int SND_BGM_SURVIVAL     =   4;
public static final int SND_BGM_RESULT       =   5;
/**
 * Exclusive end of the BGM range and equal to SND_CV_START, so BGM ids are 0 through 5.
 */
private static final int SND_BGM_END         =   0+6;
public static final int SND_CV_INTRODUCTION  =   6;
public static final int SND_CV_SURVIVALRULE  =   7;
public static final int SND_CV_RULE          =   8;
public static final int SND_CV_LIFE3         =   9;
public static final int SND_CV_LIFE5         =  10;
public static final int SND_CV_RANKMAX       =  11;
public static final int SND_CV_HIT00         =  12;
public static final int SND_CV_HIT01         =  13;
public static final int SND_CV_HIGH_SCORE00  =  14;
public static final int SND_CV_HIGH_SCORE01  =  15;
public static final int SND_CV_HIGH_SCORE02  =  16;
public static final int SND_CV_COMBO00       =  17;
public static final int SND_CV_COMBO01       =  18;
public static final int SND_CV_COMBO02       =  19;
public static final int SND_CV_DAMAGE        =  20;
public static final int SND_CV_RESULT        =  21;
public static final int SND_CV_TOUCH         =  22;
public static final int SND_CV_TITLE         =  23;
/**
 * Exclusive end of the CV range, 24, which is also SND_SE_START, so voice ids are 6 through 23.
 */
private static final int SND_CV_END          =  17+7;
public static final int SND_SE_SHOT          =  24;
public static final int SND_SE_SENDING_UP    =  25;
public static final int SND_SE_BURST         =  26;
public static final int SND_SE_BLAST         =  27;
public static final int SND_SE_FALL          =  28;
public static final int SND_SE_MISS          =  29;
public static final int SND_SE_SELECT        =  30;
public static final int SND_SE_DAMAGE        =  31;
public static final int SND_SE_RESULT        =  32;
/**
 * Exclusive end of the SE range, so the last SE id is 32, the last index of the file table in set.
 */
private static final int SND_SE_END          =  24+9;

private static final int SND_SE_START        =  24;
private static final int SND_BGM_START       =   0;
private static final int SND_CV_START        =   6;

/**
 * Number of remaining proc calls during which isQuietTime returns true; play sets it for each
 * voice clip.
 */
private int quietCount;
/**
 * Current volume that proc sends to Core for both BGM and SE on every call.
 */
private float volumeBGM;
/**
 * Target that volumeBGM moves toward; proc resets it to VOLUME_LOUD whenever quietCount is zero.
 */
private float fixedVolume;
/**
 * Last BGM id passed to set, which restarBGM reopens and replays; it stays 0, the title track, if
 * no BGM was ever set.
 */
private int nowPlayingBGM;
private static final float VOLUME_LOUD = 1.0f;
private static final float VOLUME_QUIET = 1.0f;

Core core = null;


/**
 * Opens every CV and SE id (6 to 32) but no BGM, then resets the countdown and volumes; every
 * other method goes through core, so this must run first.
 */
public void init(Core core){
	this.core = core;
	
	//効果音(CV)を全て読み込む
	for(int i=SND_CV_START;i<SND_CV_END;i++){
		set(i);
	}
	//効果音(SE)を全部読み込む
	for(int i=SND_SE_START;i<SND_SE_END;i++){
		set(i);
	}
	
	quietCount = 0;
	volumeBGM = VOLUME_LOUD;
	fixedVolume = VOLUME_LOUD;
	core.volumeCV(VOLUME_LOUD);
}
/**
 * Closes the same CV and SE ids that init opened, then nulls core, so later calls other than init
 * throw NullPointerException until init runs again.
 */
public void release(){
	//読みこんだ効果音(CV)を全て開放する
	for(int i=SND_CV_START;i<SND_CV_END;i++){
		release(i);
	}
	//読み込んだ効果音(SE)を全て開放する
	for(int i=SND_SE_START;i<SND_SE_END;i++){
		release(i);
	}
	
	core = null;
}
/**
 * 音を開放する
 */
public void release(int snd){
	core.closeSound(snd);
}
/**
 * Each call moves volumeBGM by 0.002 toward fixedVolume and clamps it so it never overshoots.
 * Example: after setVolume on a BGM id with 0.5 and quietCount at zero, fixedVolume returns to 1.0
 * here and volumeBGM climbs 0.5, 0.502 and so on, reaching 1.0 after 250 calls.
 */
public void proc(){
	// 音量操作
	if(quietCount>0){
		// 静かにしていなければいけない時間
		quietCount--;
	}
	else{
		fixedVolume = VOLUME_LOUD;
	}
	if(fixedVolume > volumeBGM){
		volumeBGM+=0.002f;
		if(fixedVolume<volumeBGM){
			volumeBGM = fixedVolume;
		}
	}else{
		// When the two values are equal this branch still subtracts 0.002, and the clamp below
		// puts volumeBGM straight back to fixedVolume.
		volumeBGM-=0.002f;
		if(fixedVolume>volumeBGM){
			volumeBGM = fixedVolume;
		}
	}
	core.volumeBgm(volumeBGM);
	core.volumeSe(volumeBGM);
}
/**
 * Opens the file for one id; the table index always equals the id. BGM uses openSoundEx, CV uses
 * two-argument openSound, and SE uses openSound with false, except SND_SE_RESULT, which uses the
 * two-argument form. An id with no case opens nothing, and any BGM id is also stored as
 * nowPlayingBGM.
 */
public void set(int snd){
	// Indexed by sound id, so entry order must follow the constant values: 0–5 BGM, 6–23 CV, 24–32
	// SE.
	final String sound_id[] = {//試しに読み込んでみる用
		"bgm00.ogg",
		"bgm01.ogg",
		"bgm02.ogg",
		"bgm03.ogg",
		"bgm04.ogg",
		"bgm05.ogg",
		"0001.ogg",
		"0006.ogg",
		"0007.ogg",
		"0009.ogg",
		"0016.ogg",
		"0026.ogg",
		"0027.ogg",
		"0028.ogg",
		"0029.ogg",
		"0030.ogg",
		"0031.ogg",
		"0032.ogg",
		"0033.ogg",
		"0034.ogg",
		"0035.ogg",
		"0037.ogg",
		"0038.ogg",
		"0043.ogg",
		"se00_02.wav",
		"se01_02.wav",
		"se02_03.wav",
		"se04_01.wav",
		"se05_01.wav",
		"se06_01.wav",
		"se13_02.wav",
		"se20_01.wav",
		"se25.wav"
	};
	switch(snd){
		case SND_BGM_TITLE://bgm_00
			core.openSoundEx(SND_BGM_TITLE, sound_id[0]);
			break;
		case SND_BGM_MENU://bgm_01
			core.openSoundEx(SND_BGM_MENU, sound_id[1]);
			break;
		case SND_BGM_CLEAR://bgm_02
			core.openSoundEx(SND_BGM_CLEAR, sound_id[2]);
			break;
		case SND_BGM_PLAY://bgm_03
			core.openSoundEx(SND_BGM_PLAY, sound_id[3]);
			break;
		case SND_CV_INTRODUCTION://0001
			core.openSound(SND_CV_INTRODUCTION, sound_id[6]);
			break;
		case SND_BGM_SURVIVAL://bgm_04
			core.openSoundEx(SND_BGM_SURVIVAL, sound_id[4]);
			break;
		case SND_CV_SURVIVALRULE://0006
			core.openSound(SND_CV_SURVIVALRULE, sound_id[7]);
			break;
		case SND_CV_RULE://0007
			core.openSound(SND_CV_RULE, sound_id[8]);
			break;
		case SND_BGM_RESULT://bgm_05
			core.openSoundEx(SND_BGM_RESULT, sound_id[5]);
			break;
		case SND_CV_LIFE3://0009
			core.openSound(SND_CV_LIFE3, sound_id[9]);
			break;
		case SND_CV_LIFE5://0016
			core.openSound(SND_CV_LIFE5, sound_id[10]);
			break;
		case SND_CV_RANKMAX://0026
			core.openSound(SND_CV_RANKMAX, sound_id[11]);
			break;
		case SND_CV_HIT00://0027
			core.openSound(SND_CV_HIT00, sound_id[12]);
			break;
		case SND_CV_HIT01://0028
			core.openSound(SND_CV_HIT01, sound_id[13]);
			break;
		case SND_CV_HIGH_SCORE00://0029
			core.openSound(SND_CV_HIGH_SCORE00, sound_id[14]);
			break;
		case SND_CV_HIGH_SCORE01://0030
			core.openSound(SND_CV_HIGH_SCORE01, sound_id[15]);
			break;
		case SND_CV_HIGH_SCORE02://0031
			core.openSound(SND_CV_HIGH_SCORE02, sound_id[16]);
			break;
		case SND_CV_COMBO00://0032
			core.openSound(SND_CV_COMBO00, sound_id[17]);
			break;
		case SND_CV_COMBO01://0033
			core.openSound(SND_CV_COMBO01, sound_id[18]);
			break;
		case SND_CV_COMBO02://0034
			core.openSound(SND_CV_COMBO02, sound_id[19]);
			break;
		case SND_CV_DAMAGE://0035
			core.openSound(SND_CV_DAMAGE, sound_id[20]);
			break;
		case SND_CV_RESULT://0037
			core.openSound(SND_CV_RESULT, sound_id[21]);
			break;
		case SND_CV_TOUCH://0038
			core.openSound(SND_CV_TOUCH, sound_id[22]);
			break;
		case SND_CV_TITLE://0043
			core.openSound(SND_CV_TITLE, sound_id[23]);
			break;
		//SE
		case SND_SE_SHOT://se00_02.wav
			core.openSound(SND_SE_SHOT,  sound_id[24], false);
			break;
		case SND_SE_SENDING_UP://se01_02.wav
			core.openSound(SND_SE_SENDING_UP,  sound_id[25], false);
			break;
		case SND_SE_BURST://se02_03.wav
			core.openSound(SND_SE_BURST,  sound_id[26], false);
			break;
		case SND_SE_BLAST://se04_01.wav
			core.openSound(SND_SE_BLAST,  sound_id[27], false);
			break;
		case SND_SE_FALL://se05_01.wav
			core.openSound(SND_SE_FALL, sound_id[28], false);
			break;
		case SND_SE_MISS://se06_01.wav
			core.openSound(SND_SE_MISS,  sound_id[29], false);
			break;
		case SND_SE_SELECT://se13_02.wav
			core.openSound(SND_SE_SELECT,  sound_id[30], false);
			break;
		case SND_SE_DAMAGE://se20_01.wav
			core.openSound(SND_SE_DAMAGE,  sound_id[31], false);
			break;
		case SND_SE_RESULT://se25.wav
			core.openSound(SND_SE_RESULT,  sound_id[32]);
			break;
	}
	//現在読み込んでいるBGMとして格納
	if(snd >= SND_BGM_START && snd < SND_BGM_END)
	{	nowPlayingBGM = snd; }
}
/**
 * 開きなおしてから再生
 */
public void restarBGM()
{
	// Holds only the BGM files, indexed by BGM id; the switch below reopens nowPlayingBGM with
	// openSound, and the method then plays it at full volume.
	final String sound_id[] = {//試しに読み込んでみる用
		"bgm00.ogg",
		"bgm01.ogg",
		"bgm02.ogg",
		"bgm03.ogg",
		"bgm04.ogg",
		"bgm05.ogg"
	};
	
	//現在読み込んでいるBGMを再生する
	switch(nowPlayingBGM){
	case SND_BGM_TITLE://bgm_00
		core.openSound(SND_BGM_TITLE, sound_id[0]);
		break;
	case SND_BGM_MENU://bgm_01
		core.openSound(SND_BGM_MENU, sound_id[1]);
		break;
	case SND_BGM_CLEAR://bgm_02
		core.openSound(SND_BGM_CLEAR, sound_id[2]);
		break;
	case SND_BGM_PLAY://bgm_03
		core.openSound(SND_BGM_PLAY, sound_id[3]);
		break;
	case SND_BGM_SURVIVAL://bgm_04
		core.openSound(SND_BGM_SURVIVAL, sound_id[4]);
		break;
	case SND_BGM_RESULT://bgm_05
		core.openSound(SND_BGM_RESULT, sound_id[5]);
		break;
	}
	
	// nowPlayingBGM only ever holds a BGM id, so play routes it to playBgm.
	play(nowPlayingBGM);
	// Also sets fixedVolume and volumeBGM, so proc does not ramp from an older value.
	setVolume(nowPlayingBGM, VOLUME_LOUD);
}
/**
 * The three ranges are disjoint, so at most one branch runs; an id outside 0 to 32 does nothing.
 */
public void play(int snd){
	//CVかBGMだったら
	if(snd>=SND_BGM_START && snd<SND_BGM_END)
	{
		// BGM
		core.getApp().playBgm(snd);
	}
	else
	if(snd>=SND_CV_START && snd<SND_CV_END){
		// Each voice id then sets quietCount, the number of proc calls during which isQuietTime
		// stays true; for example SND_CV_RULE gives 240.
		core.getApp().playCV(snd);
		// 音声が鳴った直後のBGM音量低減時間を指定
		switch(snd){
		case SND_CV_INTRODUCTION: //0001
			quietCount = 60;
			break;
		case SND_CV_SURVIVALRULE: //0006
			quietCount = 150;
			break;
		case SND_CV_RULE: //0007
			quietCount = 240;
			break;
		case SND_CV_LIFE3: //0009
			quietCount = 90;
			break;
		case SND_CV_LIFE5: //0016
			quietCount = 120;
			break;
		case SND_CV_RANKMAX: //0026
			quietCount = 150;
			break;
		case SND_CV_HIT00: //0027
			quietCount = 30;
			break;
		case SND_CV_HIT01: //0028
			quietCount = 30;
			break;
		case SND_CV_HIGH_SCORE00: //0029
			quietCount = 90;
			break;
		case SND_CV_HIGH_SCORE01: //0030
			quietCount = 60;
			break;
		case SND_CV_HIGH_SCORE02: //0031
			quietCount = 60;
			break;
		case SND_CV_COMBO00: //0032
			quietCount = 60;
			break;
		case SND_CV_COMBO01: //0033
			quietCount = 60;
			break;
		case SND_CV_COMBO02: //0034
			quietCount = 90;
			break;
		case SND_CV_DAMAGE: //0035
			quietCount = 30;
			break;
		case SND_CV_RESULT: //0037
			quietCount = 30;
			break;
		case SND_CV_TOUCH: //0038
			quietCount = 90;
			break;
		case SND_CV_TITLE: //0043
			quietCount = 30;
			break;
		}
		// A voice clip puts BGM and SE back at VOLUME_LOUD at once and overrides any ramp in
		// progress.
		core.volumeBgm(VOLUME_LOUD);
		core.volumeSe(VOLUME_LOUD);
		fixedVolume = VOLUME_LOUD;
		volumeBGM = VOLUME_LOUD;
	}
	// SEなら即使う
	if(snd>=SND_SE_START && snd<SND_SE_END){
		// SE plays at once and leaves quietCount and the volumes unchanged.
		core.getApp().playSe(snd);
	}
}
/**
 * Leaves nowPlayingBGM unchanged, so restarBGM can bring back the same track.
 */
public void stopBGM()
{	core.stopBgm(); }
// 鳴らしたいBGMをセットし、直後すぐに鳴らす。
public void setBGM(int bgmId)
{
	set(bgmId);
	// set must come first, so the file is opened and nowPlayingBGM updated before playBgm.
	play(bgmId);
	setVolume(bgmId, VOLUME_LOUD);
}
public void stopSE()
{	core.stopSe(); }
public void stopSE(int seId)
{	core.stopSe(seId);  }
public void stopCV(){
	core.stopCV();
}
/**
 * CVの停止
 */
public void stopCV(int cvId)
{	core.stopCV(cvId); }
/**
 * For a BGM id, applies val at once and makes it both the current and target volume; proc keeps it
 * only while quietCount is above zero, then ramps back toward VOLUME_LOUD. For a CV id, only the
 * CV volume changes. SE ids and other values are ignored.
 */
public void setVolume(int cvId, float val){
	// SEは効果無い
	if(cvId>=SND_BGM_START && cvId<SND_BGM_END){
		core.volumeBgm(val);
		fixedVolume = val;
		volumeBGM = val;
	}
	else if(cvId>=SND_CV_START && cvId<SND_CV_END){
		core.volumeCV(val);
	}
}
/**
 * True until proc has counted down the quiet time set by the last voice clip in play.
 */
public boolean isQuietTime()
{	return quietCount>0;	}

}
