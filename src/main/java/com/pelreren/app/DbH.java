/*
 * Defines only compile-time int constants, grouped by the table each group addresses: enemy
 * fields, firework shell fields and shell ids, player positions, firework effect columns, event
 * command pairs, stage words fields, login list and schedule positions, word ids, rank ids, script
 * ids, and help fields and ids. None of this holds state or runs code, so the values matter only
 * as positions into tables that must be laid out in the same order. Most groups are dense runs
 * starting at zero, so a group's largest value plus one gives the row or column count it expects.
 * Several groups reuse the same small numbers, so a value alone does not say which group it came
 * from.
 */
package com.pelreren.app;

/**
 * Every member is a public static final int with a constant initializer, so the Java compiler
 * inlines each value into the classes that read it. Changing a number here means those classes
 * must be recompiled too, or they keep the old value. The class has no instance members, and no
 * instance is needed to read the constants.
 */
public class DbH
{
	// エネミーデータ
	// DB_ENEMY_DATA[,][0]	:HP
	// DB_ENEMY_DATA[,][1]	:半径
	// DB_ENEMY_DATA[,][2]	:花火エフェクト
	public static final int DB_ENEMY_DATA_HP                              = 0x00;
	/**
	 * The three enemy fields take positions 0, 1 and 2, so a row indexed by them needs at least
	 * three entries. A new field should take 3 rather than reuse one of these.
	 */
	public static final int DB_ENEMY_DATA_HIT_RAD                         = 0x01;
	/**
	 * FIRE_WORKS_EFFECT is the last enemy field, at 2. The shell parameters below put their own
	 * SET_FIRE_WORKS field at 1, so the effect field sits at a different position in enemy rows
	 * than in shell rows.
	 */
	public static final int DB_ENEMY_DATA_FIRE_WORKS_EFFECT               = 0x02;
	
	// ファイアワークス(花火玉)パラメータ
	// 爆発範囲
	public static final int DB_FIRE_WORKS_BULLET_HIT_RAD                  = 0x00;
	// 花火エフェクト
	public static final int DB_FIRE_WORKS_BULLET_SET_FIRE_WORKS           = 0x01;
	
	// ファイアワークス(花火玉)ナンバー
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_0             = 0x00;
	/**
	 * The shell parameters above use only 0 and 1, the same ints as NORMAL_0 and NORMAL_1 here, so
	 * a parameter position and a shell id cannot be told apart by value. The shell ids run
	 * NORMAL_0 = 0 through NORMAL_20 = 0x14 = 20, twenty-one ids in steps of one. Four special
	 * shells then fill 0x15 to 0x18, so the full set is the 25 contiguous values 0 to 24.
	 */
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_1             = 0x01;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_2             = 0x02;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_3             = 0x03;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_4             = 0x04;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_5             = 0x05;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_6             = 0x06;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_7             = 0x07;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_8             = 0x08;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_9             = 0x09;
	/**
	 * The hex literals switch to letters here, and 0x0A is 10. NORMAL_n equals n across the whole
	 * run, for example NORMAL_15 = 0x0F = 15 and NORMAL_16 = 0x10 = 16.
	 */
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_10            = 0x0A;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_11            = 0x0B;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_12            = 0x0C;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_13            = 0x0D;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_14            = 0x0E;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_15            = 0x0F;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_16            = 0x10;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_17            = 0x11;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_18            = 0x12;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_19            = 0x13;
	public static final int DB_FIRE_WORKS_BULLET_NORMAL_20            = 0x14;
	/**
	 * The four special shells are declared out of numeric order: BIG is 0x17 = 23, PIERCE is 0x16
	 * = 22, REMOCON is 0x15 = 21 and STAGNATION is 0x18 = 24. Sorted by value they run REMOCON,
	 * PIERCE, BIG, STAGNATION.
	 */
	public static final int DB_FIRE_WORKS_BULLET_BIG                  = 0x17;
	public static final int DB_FIRE_WORKS_BULLET_PIERCE               = 0x16;
	/**
	 * REMOCON takes 21, the first value after NORMAL_20 = 20, so there is no gap between normal
	 * and special ids. A normal shell numbered 21 would collide with it.
	 */
	public static final int DB_FIRE_WORKS_BULLET_REMOCON              = 0x15;
	/**
	 * STAGNATION = 24 is the largest shell id, so a table with one entry per shell id needs 25
	 * rows to reach it.
	 */
	public static final int DB_FIRE_WORKS_BULLET_STAGNATION           = 0x18;
	
	// プレイヤーデータのデータ位置
	public static final int DB_PLAYER_DATA_DATA                   = 0x00;
	/**
	 * RELOAD_TIME, BULLET_NUM and DEAD_LINE follow DATA at 1, 2 and 3, giving four consecutive
	 * player positions, 0 to 3.
	 */
	public static final int DB_PLAYER_DATA_RELOAD_TIME            = 0x01;
	public static final int DB_PLAYER_DATA_BULLET_NUM             = 0x02;
	public static final int DB_PLAYER_DATA_DEAD_LINE              = 0x03;
	/**
	 * LIFE holds 0, the same value as DATA. Reading position 0 of one array gives the same slot
	 * whichever of the two names is used; the two differ only when they index different arrays.
	 */
	public static final int DB_PLAYER_DATA_LIFE                   = 0x00;
	
	// 配列dbFireWorksEffect[,]内の順番
	public static final int DB_FIRE_WORKS_EFFECT_NUM                      = 0x00;
	/**
	 * The ten effect columns run 0 to 9 in declaration order, so an effect row indexed by them
	 * needs ten entries. For example, EXPLOSION_POW is column 3 and FADE_OUT_FLAG is column 9.
	 */
	public static final int DB_FIRE_WORKS_EFFECT_TYPE                     = 0x01;
	public static final int DB_FIRE_WORKS_EFFECT_EXPLOSION_RAD            = 0x02;
	public static final int DB_FIRE_WORKS_EFFECT_EXPLOSION_POW            = 0x03;
	public static final int DB_FIRE_WORKS_EFFECT_STAGNATION_FRAME         = 0x04;
	public static final int DB_FIRE_WORKS_EFFECT_AFTER_GLOW_FRAME         = 0x05;
	public static final int DB_FIRE_WORKS_EFFECT_WEIGHT                   = 0x06;
	/**
	 * The three flag columns, BLINK, FIRST_BLINK and FADE_OUT, sit together at the tail as 7, 8
	 * and 9. They come after the two frame columns at 4 and 5 and WEIGHT at 6.
	 */
	public static final int DB_FIRE_WORKS_EFFECT_BLINK_FLAG               = 0x07;
	public static final int DB_FIRE_WORKS_EFFECT_FIRST_BLINK_FLAG         = 0x08;
	public static final int DB_FIRE_WORKS_EFFECT_FADE_OUT_FLAG            = 0x09;
	
	// イベントコマンドデータ
	public static final int DB_EVENT_CMD                              = 0x00;
	/**
	 * Each event command entry has two positions, the command at 0 and its value at 1. Both slots
	 * are read as a pair, and the value belongs to the command stored next to it.
	 */
	public static final int DB_EVENT_VALUE                            = 0x01;
	
	// ステージのワーズ
	public static final int DB_WORDS_TEXT                                 = 0;
	/**
	 * A stage words entry has three positions: the text at 0, then the ANIME_WAIT and ANIME_TALK
	 * fields at 1 and 2.
	 */
	public static final int DB_WORDS_ANIME_WAIT                           = 1;
	public static final int DB_WORDS_ANIME_TALK                           = 2;
	
	// ログインデータ
	public static final int DB_LOGIN_LIST_ID                               = 0x00;
	/**
	 * The login list fields take 0 to 2 in the order ID, NUM, MSG.
	 */
	public static final int DB_LOGIN_LIST_NUM                              = 0x01;
	public static final int DB_LOGIN_LIST_MSG                              = 0x02;
	public static final int DB_LOGIN_SCHEDULE_TOP                          = 0x00;
	/**
	 * DAY1 is defined through SCHEDULE_TOP rather than a literal, so the first day moves with TOP.
	 * Every later day is a literal and does not follow it.
	 */
	public static final int DB_LOGIN_SCHEDULE_DAY1                         = DB_LOGIN_SCHEDULE_TOP;
	/**
	 * Each schedule day is one less than its day number, DAYn = n - 1, because DAY1 takes position
	 * 0. For example, DAY2 = 0x001 = 1 and DAY17 = 0x010 = 16. The three-digit hex literals carry
	 * no extra meaning: 0x001 and 0x01 are the same int.
	 */
	public static final int DB_LOGIN_SCHEDULE_DAY2                         = 0x001;
	public static final int DB_LOGIN_SCHEDULE_DAY3                         = 0x002;
	public static final int DB_LOGIN_SCHEDULE_DAY4                         = 0x003;
	public static final int DB_LOGIN_SCHEDULE_DAY5                         = 0x004;
	public static final int DB_LOGIN_SCHEDULE_DAY6                         = 0x005;
	public static final int DB_LOGIN_SCHEDULE_DAY7                         = 0x006;
	public static final int DB_LOGIN_SCHEDULE_DAY8                         = 0x007;
	public static final int DB_LOGIN_SCHEDULE_DAY9                         = 0x008;
	public static final int DB_LOGIN_SCHEDULE_DAY10                        = 0x009;
	public static final int DB_LOGIN_SCHEDULE_DAY11                        = 0x00A;
	public static final int DB_LOGIN_SCHEDULE_DAY12                        = 0x00B;
	public static final int DB_LOGIN_SCHEDULE_DAY13                        = 0x00C;
	public static final int DB_LOGIN_SCHEDULE_DAY14                        = 0x00D;
	public static final int DB_LOGIN_SCHEDULE_DAY15                        = 0x00E;
	public static final int DB_LOGIN_SCHEDULE_DAY16                        = 0x00F;
	public static final int DB_LOGIN_SCHEDULE_DAY17                        = 0x010;
	public static final int DB_LOGIN_SCHEDULE_DAY18                        = 0x011;
	public static final int DB_LOGIN_SCHEDULE_DAY19                        = 0x012;
	public static final int DB_LOGIN_SCHEDULE_DAY20                        = 0x013;
	public static final int DB_LOGIN_SCHEDULE_DAY21                        = 0x014;
	public static final int DB_LOGIN_SCHEDULE_DAY22                        = 0x015;
	public static final int DB_LOGIN_SCHEDULE_DAY23                        = 0x016;
	public static final int DB_LOGIN_SCHEDULE_DAY24                        = 0x017;
	public static final int DB_LOGIN_SCHEDULE_DAY25                        = 0x018;
	public static final int DB_LOGIN_SCHEDULE_DAY26                        = 0x019;
	public static final int DB_LOGIN_SCHEDULE_DAY27                        = 0x01A;
	public static final int DB_LOGIN_SCHEDULE_DAY28                        = 0x01B;
	public static final int DB_LOGIN_SCHEDULE_DAY29                        = 0x01C;
	public static final int DB_LOGIN_SCHEDULE_DAY30                        = 0x01D;
	public static final int DB_LOGIN_SCHEDULE_DAY31                        = 0x01E;
	public static final int DB_LOGIN_SCHEDULE_DAY32                        = 0x01F;
	public static final int DB_LOGIN_SCHEDULE_DAY33                        = 0x020;
	public static final int DB_LOGIN_SCHEDULE_DAY34                        = 0x021;
	public static final int DB_LOGIN_SCHEDULE_DAY35                        = 0x022;
	public static final int DB_LOGIN_SCHEDULE_DAY36                        = 0x023;
	public static final int DB_LOGIN_SCHEDULE_DAY37                        = 0x024;
	public static final int DB_LOGIN_SCHEDULE_DAY38                        = 0x025;
	public static final int DB_LOGIN_SCHEDULE_DAY39                        = 0x026;
	public static final int DB_LOGIN_SCHEDULE_DAY40                        = 0x027;
	public static final int DB_LOGIN_SCHEDULE_DAY41                        = 0x028;
	public static final int DB_LOGIN_SCHEDULE_DAY42                        = 0x029;
	public static final int DB_LOGIN_SCHEDULE_DAY43                        = 0x02A;
	public static final int DB_LOGIN_SCHEDULE_DAY44                        = 0x02B;
	public static final int DB_LOGIN_SCHEDULE_DAY45                        = 0x02C;
	public static final int DB_LOGIN_SCHEDULE_DAY46                        = 0x02D;
	public static final int DB_LOGIN_SCHEDULE_DAY47                        = 0x02E;
	public static final int DB_LOGIN_SCHEDULE_DAY48                        = 0x02F;
	public static final int DB_LOGIN_SCHEDULE_DAY49                        = 0x030;
	public static final int DB_LOGIN_SCHEDULE_DAY50                        = 0x031;
	public static final int DB_LOGIN_SCHEDULE_DAY51                        = 0x032;
	public static final int DB_LOGIN_SCHEDULE_DAY52                        = 0x033;
	public static final int DB_LOGIN_SCHEDULE_DAY53                        = 0x034;
	public static final int DB_LOGIN_SCHEDULE_DAY54                        = 0x035;
	public static final int DB_LOGIN_SCHEDULE_DAY55                        = 0x036;
	public static final int DB_LOGIN_SCHEDULE_DAY56                        = 0x037;
	public static final int DB_LOGIN_SCHEDULE_DAY57                        = 0x038;
	public static final int DB_LOGIN_SCHEDULE_DAY58                        = 0x039;
	public static final int DB_LOGIN_SCHEDULE_DAY59                        = 0x03A;
	public static final int DB_LOGIN_SCHEDULE_DAY60                        = 0x03B;
	public static final int DB_LOGIN_SCHEDULE_DAY61                        = 0x03C;
	public static final int DB_LOGIN_SCHEDULE_DAY62                        = 0x03D;
	public static final int DB_LOGIN_SCHEDULE_DAY63                        = 0x03E;
	public static final int DB_LOGIN_SCHEDULE_DAY64                        = 0x03F;
	/**
	 * DAY65 = 0x040 = 64, still one below its day number.
	 */
	public static final int DB_LOGIN_SCHEDULE_DAY65                        = 0x040;
	public static final int DB_LOGIN_SCHEDULE_DAY66                        = 0x041;
	public static final int DB_LOGIN_SCHEDULE_DAY67                        = 0x042;
	public static final int DB_LOGIN_SCHEDULE_DAY68                        = 0x043;
	public static final int DB_LOGIN_SCHEDULE_DAY69                        = 0x044;
	public static final int DB_LOGIN_SCHEDULE_DAY70                        = 0x045;
	public static final int DB_LOGIN_SCHEDULE_DAY71                        = 0x046;
	public static final int DB_LOGIN_SCHEDULE_DAY72                        = 0x047;
	public static final int DB_LOGIN_SCHEDULE_DAY73                        = 0x048;
	public static final int DB_LOGIN_SCHEDULE_DAY74                        = 0x049;
	public static final int DB_LOGIN_SCHEDULE_DAY75                        = 0x04A;
	public static final int DB_LOGIN_SCHEDULE_DAY76                        = 0x04B;
	public static final int DB_LOGIN_SCHEDULE_DAY77                        = 0x04C;
	public static final int DB_LOGIN_SCHEDULE_DAY78                        = 0x04D;
	public static final int DB_LOGIN_SCHEDULE_DAY79                        = 0x04E;
	public static final int DB_LOGIN_SCHEDULE_DAY80                        = 0x04F;
	public static final int DB_LOGIN_SCHEDULE_DAY81                        = 0x050;
	public static final int DB_LOGIN_SCHEDULE_DAY82                        = 0x051;
	public static final int DB_LOGIN_SCHEDULE_DAY83                        = 0x052;
	public static final int DB_LOGIN_SCHEDULE_DAY84                        = 0x053;
	public static final int DB_LOGIN_SCHEDULE_DAY85                        = 0x054;
	public static final int DB_LOGIN_SCHEDULE_DAY86                        = 0x055;
	public static final int DB_LOGIN_SCHEDULE_DAY87                        = 0x056;
	public static final int DB_LOGIN_SCHEDULE_DAY88                        = 0x057;
	public static final int DB_LOGIN_SCHEDULE_DAY89                        = 0x058;
	public static final int DB_LOGIN_SCHEDULE_DAY90                        = 0x059;
	public static final int DB_LOGIN_SCHEDULE_DAY91                        = 0x05A;
	public static final int DB_LOGIN_SCHEDULE_DAY92                        = 0x05B;
	public static final int DB_LOGIN_SCHEDULE_DAY93                        = 0x05C;
	public static final int DB_LOGIN_SCHEDULE_DAY94                        = 0x05D;
	public static final int DB_LOGIN_SCHEDULE_DAY95                        = 0x05E;
	public static final int DB_LOGIN_SCHEDULE_DAY96                        = 0x05F;
	public static final int DB_LOGIN_SCHEDULE_DAY97                        = 0x060;
	public static final int DB_LOGIN_SCHEDULE_DAY98                        = 0x061;
	public static final int DB_LOGIN_SCHEDULE_DAY99                        = 0x062;
	/**
	 * DAY100 = 0x063 = 99, so the n - 1 rule holds past two decimal digits.
	 */
	public static final int DB_LOGIN_SCHEDULE_DAY100                       = 0x063;
	public static final int DB_LOGIN_SCHEDULE_DAY101                       = 0x064;
	public static final int DB_LOGIN_SCHEDULE_DAY102                       = 0x065;
	public static final int DB_LOGIN_SCHEDULE_DAY103                       = 0x066;
	public static final int DB_LOGIN_SCHEDULE_DAY104                       = 0x067;
	public static final int DB_LOGIN_SCHEDULE_DAY105                       = 0x068;
	public static final int DB_LOGIN_SCHEDULE_DAY106                       = 0x069;
	public static final int DB_LOGIN_SCHEDULE_DAY107                       = 0x06A;
	public static final int DB_LOGIN_SCHEDULE_DAY108                       = 0x06B;
	public static final int DB_LOGIN_SCHEDULE_DAY109                       = 0x06C;
	/**
	 * DAY110 = 0x06D = 109 is the last day defined, so a schedule covering every named day needs
	 * 110 entries, positions 0 to 109. No constant exists for any later day.
	 */
	public static final int DB_LOGIN_SCHEDULE_DAY110                       = 0x06D;
	
	/**
	 * The word ids 0x00 to 0x1B form one run of 28 values without gaps. They reuse the numbers of
	 * the stage words fields above, so a word id and a field position can hold the same int. The
	 * three NAVI entries come first, at 0, 1 and 2.
	 */
	public static final int DB_WORDS_AREA_NAVI_0                         = 0x00;
	public static final int DB_WORDS_STAGE_NAVI_0                         = 0x01;
	public static final int DB_WORDS_OPTION_NAVI_0                        = 0x02;
	/**
	 * STAGE_CLEAR words are numbered by area and then entry. Area 0 has three entries, at 3 to 5,
	 * while areas 1, 2 and 3 have five each. Each area's block starts where the previous one
	 * ended, for example CLEAR_1_0 = 6 and CLEAR_2_0 = 0x0B = 11.
	 */
	public static final int DB_WORDS_STAGE_CLEAR_0_0                      = 0x03;
	public static final int DB_WORDS_STAGE_CLEAR_0_1                      = 0x04;
	public static final int DB_WORDS_STAGE_CLEAR_0_2                      = 0x05;
	public static final int DB_WORDS_STAGE_CLEAR_1_0                      = 0x06;
	public static final int DB_WORDS_STAGE_CLEAR_1_1                      = 0x07;
	public static final int DB_WORDS_STAGE_CLEAR_1_2                      = 0x08;
	public static final int DB_WORDS_STAGE_CLEAR_1_3                      = 0x09;
	public static final int DB_WORDS_STAGE_CLEAR_1_4                      = 0x0A;
	public static final int DB_WORDS_STAGE_CLEAR_2_0                      = 0x0B;
	public static final int DB_WORDS_STAGE_CLEAR_2_1                      = 0x0C;
	public static final int DB_WORDS_STAGE_CLEAR_2_2                      = 0x0D;
	public static final int DB_WORDS_STAGE_CLEAR_2_3                      = 0x0E;
	public static final int DB_WORDS_STAGE_CLEAR_2_4                      = 0x0F;
	/**
	 * CLEAR_3_0 = 0x10 = 16 opens the last area block here, which ends at CLEAR_3_4 = 0x14 = 20.
	 */
	public static final int DB_WORDS_STAGE_CLEAR_3_0                      = 0x10;
	public static final int DB_WORDS_STAGE_CLEAR_3_1                      = 0x11;
	public static final int DB_WORDS_STAGE_CLEAR_3_2                      = 0x12;
	public static final int DB_WORDS_STAGE_CLEAR_3_3                      = 0x13;
	public static final int DB_WORDS_STAGE_CLEAR_3_4                      = 0x14;
	/**
	 * SURVIVAL_TOP_0 takes 0x15 = 21, right after the last stage clear entry. The five survival
	 * levels follow in rising order, from LOW at 22 to HIGH at 26.
	 */
	public static final int DB_WORDS_SURVIVAL_TOP_0                       = 0x15;
	public static final int DB_WORDS_SURVIVAL_LOW                         = 0x16;
	public static final int DB_WORDS_SURVIVAL_MEDIUM_LOW                  = 0x17;
	public static final int DB_WORDS_SURVIVAL_MIDDLE                      = 0x18;
	public static final int DB_WORDS_SURVIVAL_MEDIUM_HIGH                 = 0x19;
	public static final int DB_WORDS_SURVIVAL_HIGH                        = 0x1A;
	/**
	 * GAME_OVER = 0x1B = 27 is the highest word id, so a words table that reaches it needs 28
	 * entries.
	 */
	public static final int DB_WORDS_GAME_OVER                            = 0x1B;
	
	/**
	 * HIGH and MIDDLE take 0 and 1, the same ints as RANK_AREA_0_0 and RANK_AREA_0_1 just below. A
	 * value alone does not say which of the two kinds it means.
	 */
	public static final int DB_RANK_HIGH                               = 0x00;
	public static final int DB_RANK_MIDDLE                             = 0x01;
	/**
	 * Area rank ids follow AREA_a_b = 10a + b, with ten slots per area. For example, AREA_3_7 =
	 * 0x25 = 37 and AREA_6_2 = 0x3E = 62. The formula holds only while each area keeps exactly ten
	 * slots; an eleventh slot would take the value of the next area's slot 0.
	 */
	public static final int DB_RANK_AREA_0_0                           = 0x00;
	public static final int DB_RANK_AREA_0_1                           = 0x01;
	public static final int DB_RANK_AREA_0_2                           = 0x02;
	public static final int DB_RANK_AREA_0_3                           = 0x03;
	public static final int DB_RANK_AREA_0_4                           = 0x04;
	public static final int DB_RANK_AREA_0_5                           = 0x05;
	public static final int DB_RANK_AREA_0_6                           = 0x06;
	public static final int DB_RANK_AREA_0_7                           = 0x07;
	public static final int DB_RANK_AREA_0_8                           = 0x08;
	public static final int DB_RANK_AREA_0_9                           = 0x09;
	/**
	 * AREA_1_0 = 0x0A = 10 starts the second area's block right after AREA_0_9 = 9.
	 */
	public static final int DB_RANK_AREA_1_0                           = 0x0A;
	public static final int DB_RANK_AREA_1_1                           = 0x0B;
	public static final int DB_RANK_AREA_1_2                           = 0x0C;
	public static final int DB_RANK_AREA_1_3                           = 0x0D;
	public static final int DB_RANK_AREA_1_4                           = 0x0E;
	public static final int DB_RANK_AREA_1_5                           = 0x0F;
	public static final int DB_RANK_AREA_1_6                           = 0x10;
	public static final int DB_RANK_AREA_1_7                           = 0x11;
	public static final int DB_RANK_AREA_1_8                           = 0x12;
	public static final int DB_RANK_AREA_1_9                           = 0x13;
	public static final int DB_RANK_AREA_2_0                           = 0x14;
	public static final int DB_RANK_AREA_2_1                           = 0x15;
	public static final int DB_RANK_AREA_2_2                           = 0x16;
	public static final int DB_RANK_AREA_2_3                           = 0x17;
	public static final int DB_RANK_AREA_2_4                           = 0x18;
	public static final int DB_RANK_AREA_2_5                           = 0x19;
	public static final int DB_RANK_AREA_2_6                           = 0x1A;
	public static final int DB_RANK_AREA_2_7                           = 0x1B;
	public static final int DB_RANK_AREA_2_8                           = 0x1C;
	public static final int DB_RANK_AREA_2_9                           = 0x1D;
	public static final int DB_RANK_AREA_3_0                           = 0x1E;
	public static final int DB_RANK_AREA_3_1                           = 0x1F;
	public static final int DB_RANK_AREA_3_2                           = 0x20;
	public static final int DB_RANK_AREA_3_3                           = 0x21;
	public static final int DB_RANK_AREA_3_4                           = 0x22;
	public static final int DB_RANK_AREA_3_5                           = 0x23;
	public static final int DB_RANK_AREA_3_6                           = 0x24;
	public static final int DB_RANK_AREA_3_7                           = 0x25;
	public static final int DB_RANK_AREA_3_8                           = 0x26;
	public static final int DB_RANK_AREA_3_9                           = 0x27;
	public static final int DB_RANK_AREA_4_0                           = 0x28;
	public static final int DB_RANK_AREA_4_1                           = 0x29;
	public static final int DB_RANK_AREA_4_2                           = 0x2A;
	public static final int DB_RANK_AREA_4_3                           = 0x2B;
	public static final int DB_RANK_AREA_4_4                           = 0x2C;
	public static final int DB_RANK_AREA_4_5                           = 0x2D;
	public static final int DB_RANK_AREA_4_6                           = 0x2E;
	public static final int DB_RANK_AREA_4_7                           = 0x2F;
	public static final int DB_RANK_AREA_4_8                           = 0x30;
	public static final int DB_RANK_AREA_4_9                           = 0x31;
	public static final int DB_RANK_AREA_5_0                           = 0x32;
	public static final int DB_RANK_AREA_5_1                           = 0x33;
	public static final int DB_RANK_AREA_5_2                           = 0x34;
	public static final int DB_RANK_AREA_5_3                           = 0x35;
	public static final int DB_RANK_AREA_5_4                           = 0x36;
	public static final int DB_RANK_AREA_5_5                           = 0x37;
	public static final int DB_RANK_AREA_5_6                           = 0x38;
	public static final int DB_RANK_AREA_5_7                           = 0x39;
	public static final int DB_RANK_AREA_5_8                           = 0x3A;
	public static final int DB_RANK_AREA_5_9                           = 0x3B;
	public static final int DB_RANK_AREA_6_0                           = 0x3C;
	public static final int DB_RANK_AREA_6_1                           = 0x3D;
	public static final int DB_RANK_AREA_6_2                           = 0x3E;
	public static final int DB_RANK_AREA_6_3                           = 0x3F;
	public static final int DB_RANK_AREA_6_4                           = 0x40;
	public static final int DB_RANK_AREA_6_5                           = 0x41;
	public static final int DB_RANK_AREA_6_6                           = 0x42;
	public static final int DB_RANK_AREA_6_7                           = 0x43;
	public static final int DB_RANK_AREA_6_8                           = 0x44;
	public static final int DB_RANK_AREA_6_9                           = 0x45;
	public static final int DB_RANK_AREA_7_0                           = 0x46;
	public static final int DB_RANK_AREA_7_1                           = 0x47;
	public static final int DB_RANK_AREA_7_2                           = 0x48;
	public static final int DB_RANK_AREA_7_3                           = 0x49;
	public static final int DB_RANK_AREA_7_4                           = 0x4A;
	public static final int DB_RANK_AREA_7_5                           = 0x4B;
	public static final int DB_RANK_AREA_7_6                           = 0x4C;
	public static final int DB_RANK_AREA_7_7                           = 0x4D;
	public static final int DB_RANK_AREA_7_8                           = 0x4E;
	/**
	 * AREA_7_9 = 0x4F = 79 closes eight area blocks, areas 0 to 7, for 80 area rank ids in total.
	 */
	public static final int DB_RANK_AREA_7_9                           = 0x4F;
	/**
	 * The survival ranks continue the same run at 80 to 84, but in falling order, from HIGH at
	 * 0x50 = 80 down to LOW at 0x54 = 84. This is the reverse of the survival word ids, which rise
	 * from LOW 22 to HIGH 26. No single offset turns one into the other: HIGH is 80 here and 26
	 * there, while LOW is 84 here and 22 there.
	 */
	public static final int DB_RANK_SURVIVAL_HIGH                            = 0x50;
	public static final int DB_RANK_SURVIVAL_MEDIUM_HIGH                     = 0x51;
	public static final int DB_RANK_SURVIVAL_MIDDLE                          = 0x52;
	public static final int DB_RANK_SURVIVAL_MEDIUM_LOW                      = 0x53;
	/**
	 * LOW = 0x54 = 84 is the last rank id. A table with one entry per rank id, area and survival
	 * ranks together, needs 85 entries.
	 */
	public static final int DB_RANK_SURVIVAL_LOW                             = 0x54;
	
	/**
	 * SCRIPT_TOP and TUTORIAL_FIRST both equal 0, so the first tutorial script is the start of the
	 * script run. The ids then rise by one through the tutorial scripts to TRIAL_END at 7, eight
	 * ids in all.
	 */
	public static final int DB_SCRIPT_TOP                              = 0x00;
	public static final int DB_SCRIPT_TUTORIAL_FIRST                   = 0x00;
	public static final int DB_SCRIPT_TUTORIAL_REMOCON                 = 0x01;
	public static final int DB_SCRIPT_TUTORIAL_PIERCE                  = 0x02;
	public static final int DB_SCRIPT_TUTORIAL_BIG                     = 0x03;
	public static final int DB_SCRIPT_TUTORIAL_STAGNATION              = 0x04;
	public static final int DB_SCRIPT_TUTORIAL_SCORE                   = 0x05;
	public static final int DB_SCRIPT_TUTORIAL_SURVIVAL                = 0x06;
	/**
	 * TRIAL_END = 7 is the only script id without the TUTORIAL prefix, and it is the highest value
	 * in the group.
	 */
	public static final int DB_SCRIPT_TRIAL_END                        = 0x07;
	
	/**
	 * A help entry has two positions, the title at 0 and the text at 1.
	 */
	public static final int DB_HELP_TITLE                              = 0x00;
	public static final int DB_HELP_TEXT                               = 0x01;
	/**
	 * The help ids HELP_00 to HELP_08 run 0 to 8, nine entries. HELP_00 and HELP_01 share their
	 * values with TITLE and TEXT, so the field positions and the entry ids are separate axes that
	 * use the same numbers.
	 */
	public static final int DB_HELP_HELP_00                            = 0x00;
	public static final int DB_HELP_HELP_01                            = 0x01;
	public static final int DB_HELP_HELP_02                            = 0x02;
	public static final int DB_HELP_HELP_03                            = 0x03;
	public static final int DB_HELP_HELP_04                            = 0x04;
	public static final int DB_HELP_HELP_05                            = 0x05;
	public static final int DB_HELP_HELP_06                            = 0x06;
	public static final int DB_HELP_HELP_07                            = 0x07;
	/**
	 * HELP_08 = 8 is the last help id, so a table holding one entry per help id needs nine rows.
	 */
	public static final int DB_HELP_HELP_08                            = 0x08;
}
