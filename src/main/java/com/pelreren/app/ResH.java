/*
 * Holds integer indices, grouped by name prefix: PT_ values under the texture heading, AN_ values
 * under the animation headings, and AT_ values for the result screen. Each group starts again at
 * 0, so the same number appears in many groups. An index means something only together with the
 * resource of its own group. Many groups are runs of consecutive values, so code can reach a frame
 * or digit by adding an offset to the first constant; a few groups run downward or are declared
 * out of numeric order. Every field is a static final int set from a literal, so javac copies the
 * value into each class that uses it, and a changed value takes effect in a caller only once that
 * caller is recompiled.
 */
package com.pelreren.app;

/**
 * Declares no constructor, so Java gives it a public no-argument one, but it has no instance
 * fields or methods; all use goes through the static constants, which also qualify as case labels
 * in a switch because they are compile-time constants.
 */
public class ResH {

    // Texture
    public static final int PT_SURVIVAL_000_TITLE = 0;
    /**
     * The PT_SURVIVAL_000 values run from 0 to 60 with no gap or repeat. Inserting or removing an
     * entry in the middle shifts every later value, so the run has to be renumbered together with
     * the texture data it indexes.
     */
    public static final int PT_SURVIVAL_000_MAP=1;
    public static final int PT_SURVIVAL_000_BG=2;
    public static final int PT_SURVIVAL_000_SELECT=3;
    public static final int PT_SURVIVAL_000_TICKET=4;
    public static final int PT_SURVIVAL_000_BOMB=5;
    /**
     * NUM_X sits at 6, directly before the digit run, so it is not part of the NUM_00 + d
     * arithmetic that the digits allow.
     */
    public static final int PT_SURVIVAL_000_NUM_X=6;
    /**
     * The ten digit images are consecutive, so digit d (0 to 9) is NUM_00 + d; for d = 4 that
     * gives 7 + 4 = 11, which is NUM_04. NUM_MAI follows at 17, so a loop over the digits has to
     * stop at 16.
     */
    public static final int PT_SURVIVAL_000_NUM_00=7;
    public static final int PT_SURVIVAL_000_NUM_01=8;
    public static final int PT_SURVIVAL_000_NUM_02=9;
    public static final int PT_SURVIVAL_000_NUM_03=10;
    public static final int PT_SURVIVAL_000_NUM_04=11;
    public static final int PT_SURVIVAL_000_NUM_05=12;
    public static final int PT_SURVIVAL_000_NUM_06=13;
    public static final int PT_SURVIVAL_000_NUM_07=14;
    public static final int PT_SURVIVAL_000_NUM_08=15;
    public static final int PT_SURVIVAL_000_NUM_09=16;
    public static final int PT_SURVIVAL_000_NUM_MAI=17;
    /**
     * CHARA_WINDOW, NUM_LV and NUM_MAX take 18, 19 and 20, between the digit run and the enemy
     * run.
     */
    public static final int PT_SURVIVAL_000_CHARA_WINDOW=18;
    public static final int PT_SURVIVAL_000_NUM_LV=19;
    public static final int PT_SURVIVAL_000_NUM_MAX=20;
    /**
     * The four enemy images are consecutive from 21, so enemy n (0 to 3) is ENEMY_00 + n; n = 2
     * gives 23.
     */
    public static final int PT_SURVIVAL_000_ENEMY_00=21;
    public static final int PT_SURVIVAL_000_ENEMY_01=22;
    public static final int PT_SURVIVAL_000_ENEMY_02=23;
    public static final int PT_SURVIVAL_000_ENEMY_03=24;
    /**
     * LAND is 25 and the eight areas follow it, so area n (0 to 7) is LAND + 1 + n; area 5 gives
     * 31, LAND_AREA_05. AN_SURVIVAL_000_LAND_AREA_0n is 3 + n, so the same area number gives
     * texture 31 and animation 8.
     */
    public static final int PT_SURVIVAL_000_LAND=25;
    public static final int PT_SURVIVAL_000_LAND_AREA_00=26;
    public static final int PT_SURVIVAL_000_LAND_AREA_01=27;
    public static final int PT_SURVIVAL_000_LAND_AREA_02=28;
    public static final int PT_SURVIVAL_000_LAND_AREA_03=29;
    public static final int PT_SURVIVAL_000_LAND_AREA_04=30;
    public static final int PT_SURVIVAL_000_LAND_AREA_05=31;
    public static final int PT_SURVIVAL_000_LAND_AREA_06=32;
    public static final int PT_SURVIVAL_000_LAND_AREA_07=33;
    public static final int PT_SURVIVAL_000_NAHUDA=34;
    public static final int PT_SURVIVAL_000_NAHUDA_NAME=35;
    /**
     * The three POINT images are consecutive at 36 to 38; NONE at 39 closes that stretch.
     */
    public static final int PT_SURVIVAL_000_POINT_00=36;
    public static final int PT_SURVIVAL_000_POINT_01=37;
    public static final int PT_SURVIVAL_000_POINT_02=38;
    public static final int PT_SURVIVAL_000_NONE=39;
    /**
     * AUDI, RANK, KENGAI and MITOUROKU take 40 to 43, single images each, before the second digit
     * run.
     */
    public static final int PT_SURVIVAL_000_AUDI=40;
    public static final int PT_SURVIVAL_000_RANK=41;
    public static final int PT_SURVIVAL_000_KENGAI=42;
    public static final int PT_SURVIVAL_000_MITOUROKU=43;
    /**
     * A second digit set runs from 44, so digit d is NUM_S_00 + d; for d = 9 that is 53, while the
     * first set gives NUM_00 + 9 = 16 for the same digit, a fixed gap of 37. NUM_S_KURAI follows
     * at 54.
     */
    public static final int PT_SURVIVAL_000_NUM_S_00=44;
    public static final int PT_SURVIVAL_000_NUM_S_01=45;
    public static final int PT_SURVIVAL_000_NUM_S_02=46;
    public static final int PT_SURVIVAL_000_NUM_S_03=47;
    public static final int PT_SURVIVAL_000_NUM_S_04=48;
    public static final int PT_SURVIVAL_000_NUM_S_05=49;
    public static final int PT_SURVIVAL_000_NUM_S_06=50;
    public static final int PT_SURVIVAL_000_NUM_S_07=51;
    public static final int PT_SURVIVAL_000_NUM_S_08=52;
    public static final int PT_SURVIVAL_000_NUM_S_09=53;
    public static final int PT_SURVIVAL_000_NUM_S_KURAI=54;
    /**
     * This group holds only BTN_RANK_02 and _03, at 55 and 56, while PT_JAPAN_000 has BTN_RANK_00
     * to _03. The four HOWTO button images then run from 57 to 60, ending the group.
     */
    public static final int PT_SURVIVAL_000_BTN_RANK_02=55;
    public static final int PT_SURVIVAL_000_BTN_RANK_03=56;
    public static final int PT_SURVIVAL_000_BTN_HOWTO_00=57;
    public static final int PT_SURVIVAL_000_BTN_HOWTO_01=58;
    public static final int PT_SURVIVAL_000_BTN_HOWTO_02=59;
    public static final int PT_SURVIVAL_000_BTN_HOWTO_03=60;

    /**
     * SURVIVAL_001 restarts at 0 with a single entry, so its 0 and SURVIVAL_000's 0 stand for
     * different images, chosen only by which group's resource is used.
     */
    public static final int PT_SURVIVAL_001_HOWTO=0;

    /**
     * The headers are numbered out of suffix order: HEADER_04 to _07 are 0 to 3 and HEADER_00 to
     * _03 are 4 to 7. HEADER_0n is therefore n + 4 for n below 4 and n - 4 otherwise; HEADER_02
     * gives 6 and HEADER_06 gives 2.
     */
    public static final int PT_COMMON_000_HEADER_04=0;
    public static final int PT_COMMON_000_HEADER_05=1;
    public static final int PT_COMMON_000_HEADER_06=2;
    public static final int PT_COMMON_000_HEADER_07=3;
    public static final int PT_COMMON_000_HEADER_00=4;
    public static final int PT_COMMON_000_HEADER_01=5;
    public static final int PT_COMMON_000_HEADER_02=6;
    public static final int PT_COMMON_000_HEADER_03=7;
    /**
     * FOOTER is 8 and the two BACK images are 9 and 10; AN_COMMON_000_BACK_00 and _01 are 0 and 1,
     * i.e. PT minus 9.
     */
    public static final int PT_COMMON_000_FOOTER=8;
    public static final int PT_COMMON_000_BACK_00=9;
    public static final int PT_COMMON_000_BACK_01=10;
    /**
     * Four button kinds of four images each follow in steps of four: NEXT from 11, DECIDE from 15,
     * CHALLENGE from 19 and SHUT from 23. Kind k (0 to 3) with image s is 11 + 4k + s, so
     * CHALLENGE_02 is 11 + 8 + 2 = 21.
     */
    public static final int PT_COMMON_000_BTN_NEXT_00=11;
    public static final int PT_COMMON_000_BTN_NEXT_01=12;
    public static final int PT_COMMON_000_BTN_NEXT_02=13;
    public static final int PT_COMMON_000_BTN_NEXT_03=14;
    public static final int PT_COMMON_000_BTN_DECIDE_00=15;
    public static final int PT_COMMON_000_BTN_DECIDE_01=16;
    public static final int PT_COMMON_000_BTN_DECIDE_02=17;
    public static final int PT_COMMON_000_BTN_DECIDE_03=18;
    public static final int PT_COMMON_000_BTN_CHALLENGE_00=19;
    public static final int PT_COMMON_000_BTN_CHALLENGE_01=20;
    public static final int PT_COMMON_000_BTN_CHALLENGE_02=21;
    public static final int PT_COMMON_000_BTN_CHALLENGE_03=22;
    public static final int PT_COMMON_000_BTN_SHUT_00=23;
    public static final int PT_COMMON_000_BTN_SHUT_01=24;
    public static final int PT_COMMON_000_BTN_SHUT_02=25;
    public static final int PT_COMMON_000_BTN_SHUT_03=26;
    /**
     * The common digits are consecutive, NUM_00 + d for d 0 to 9 (27 to 36), and NUM_SLA follows
     * at 37, so a digit loop must stop before it.
     */
    public static final int PT_COMMON_000_NUM_00=27;
    public static final int PT_COMMON_000_NUM_01=28;
    public static final int PT_COMMON_000_NUM_02=29;
    public static final int PT_COMMON_000_NUM_03=30;
    public static final int PT_COMMON_000_NUM_04=31;
    public static final int PT_COMMON_000_NUM_05=32;
    public static final int PT_COMMON_000_NUM_06=33;
    public static final int PT_COMMON_000_NUM_07=34;
    public static final int PT_COMMON_000_NUM_08=35;
    public static final int PT_COMMON_000_NUM_09=36;
    public static final int PT_COMMON_000_NUM_SLA=37;
    /**
     * BG, the two arrows and five NEWS images close the common group at 38 to 45; NEWS_0n is 41 +
     * n.
     */
    public static final int PT_COMMON_000_BG=38;
    public static final int PT_COMMON_000_ARROW_LEFT=39;
    public static final int PT_COMMON_000_ARROW_RIGHT=40;
    public static final int PT_COMMON_000_NEWS_00=41;
    public static final int PT_COMMON_000_NEWS_01=42;
    public static final int PT_COMMON_000_NEWS_02=43;
    public static final int PT_COMMON_000_NEWS_03=44;
    public static final int PT_COMMON_000_NEWS_04=45;

    /**
     * The PT_TRIAL values 0 to 8 form one run even though only the first five carry the 000 part;
     * BG, BOARD and the two WORDS entries continue at 5 to 8, so the value sequence, not the
     * prefix, marks where the group ends.
     */
    public static final int PT_TRIAL_000_LOGIN_00 = 0;
    public static final int PT_TRIAL_000_LOGIN_01 = 1;
    public static final int PT_TRIAL_000_TITLE_00 = 2;
    public static final int PT_TRIAL_000_TITLE_01 = 3;
    public static final int PT_TRIAL_000_SKIP = 4;
    public static final int PT_TRIAL_BG = 5;
    public static final int PT_TRIAL_BOARD = 6;
    public static final int PT_TRIAL_WORDS0 = 7;
    public static final int PT_TRIAL_WORDS1 = 8;

    /**
     * The prologue and epilogue groups share one layout, name for name from BG at 0 to SKIP at 4,
     * and OKURI sits at 3 in both despite lacking the 000 part; either group's constant yields the
     * same number.
     */
    public static final int PT_PROLOGUE_000_BG=0;
    public static final int PT_PROLOGUE_000_FOOTER=1;
    public static final int PT_PROLOGUE_000_HEADER=2;
    public static final int PT_PROLOGUE_OKURI=3;
    public static final int PT_PROLOGUE_000_SKIP=4;

    public static final int PT_EPILOGUE_000_BG=0;
    public static final int PT_EPILOGUE_000_FOOTER=1;
    public static final int PT_EPILOGUE_000_HEADER=2;
    public static final int PT_EPILOGUE_OKURI=3;
    public static final int PT_EPILOGUE_000_SKIP=4;

    /**
     * Three entries, 0 to 2; PT_EVEN_000_BG at 1 sits between the TOP and HOWTO entries of the
     * same run.
     */
    public static final int PT_EVENT_000_TOP=0;
    public static final int PT_EVEN_000_BG=1;
    public static final int PT_EVENT_000_HOWTO=2;

    /**
     * After BG at 0, five buttons take two images each from 1 to 10, 00 before 01. The matching
     * AN_TITLE_000 constants are these values minus one; OPTION_01 is 6 here and 5 there.
     */
    public static final int PT_TITLE_000_BG=0;
    public static final int PT_TITLE_000_ZENKOKU_00=1;
    public static final int PT_TITLE_000_ZENKOKU_01=2;
    public static final int PT_TITLE_000_SURVIVAL_00=3;
    public static final int PT_TITLE_000_SURVIVAL_01=4;
    public static final int PT_TITLE_000_OPTION_00=5;
    public static final int PT_TITLE_000_OPTION_01=6;
    public static final int PT_TITLE_000_EVENT_00=7;
    public static final int PT_TITLE_000_EVENT_01=8;
    public static final int PT_TITLE_000_OFFICIAL_00=9;
    public static final int PT_TITLE_000_OFFICIAL_01=10;
    public static final int PT_TITLE_000_LOGO_TRIAL=11;
    public static final int PT_TITLE_000_LOGO=12;
    public static final int PT_TITLE_000_COPYRIGHT=13;
    public static final int PT_TITLE_000_NINSYOU=14;
    public static final int PT_TITLE_000_ENEMY_00=15;
    public static final int PT_TITLE_000_ENEMY_01=16;
    public static final int PT_TITLE_000_ENEMY_02=17;
    public static final int PT_TITLE_000_BAR=18;
    public static final int PT_TITLE_000_MOREGAME=19;

    /**
     * OPTION, HOWTO, WINDOW and CAPTION take 0 to 3; the four CAP images follow at 4 to 7, CAP_0n
     * = 4 + n.
     */
    public static final int PT_OPTION_000_OPTION=0;
    public static final int PT_OPTION_000_HOWTO=1;
    public static final int PT_OPTION_000_WINDOW=2;
    public static final int PT_OPTION_000_CAPTION=3;
    public static final int PT_OPTION_000_CAP_00=4;
    public static final int PT_OPTION_000_CAP_01=5;
    public static final int PT_OPTION_000_CAP_02=6;
    public static final int PT_OPTION_000_CAP_03=7;
    /**
     * From YES_00 at 8 to BTN_TUTORIAL_01 at 21 every entry is one of a pair, and AN_OPTION_000
     * uses the same names at each value minus eight; BTN_HOWTO_01 is 15 here and 7 there.
     */
    public static final int PT_OPTION_000_YES_00=8;
    public static final int PT_OPTION_000_YES_01=9;
    public static final int PT_OPTION_000_NO_00=10;
    public static final int PT_OPTION_000_NO_01=11;
    public static final int PT_OPTION_000_BTN_SOUND_00=12;
    public static final int PT_OPTION_000_BTN_SOUND_01=13;
    public static final int PT_OPTION_000_BTN_HOWTO_00=14;
    public static final int PT_OPTION_000_BTN_HOWTO_01=15;
    public static final int PT_OPTION_000_BTN_NEWS_00=16;
    public static final int PT_OPTION_000_BTN_NEWS_01=17;
    public static final int PT_OPTION_000_BTN_VIBRATION_00=18;
    public static final int PT_OPTION_000_BTN_VIBRATION_01=19;
    public static final int PT_OPTION_000_BTN_TUTORIAL_00=20;
    public static final int PT_OPTION_000_BTN_TUTORIAL_01=21;
    /**
     * OFF and ON each have an unsuffixed image followed by an _01 image: OFF 22, OFF_01 23, ON 24,
     * ON_01 25. SERIHU at 26 ends the group.
     */
    public static final int PT_OPTION_000_OFF=22;
    public static final int PT_OPTION_000_OFF_01=23;
    public static final int PT_OPTION_000_ON=24;
    public static final int PT_OPTION_000_ON_01=25;
    public static final int PT_OPTION_000_SERIHU=26;

    /**
     * The stage digits run downward: NUM_09 is 0 and NUM_00 is 9, so digit d is STAGE_NUM_00 - d,
     * not plus. For d = 3 that gives 9 - 3 = 6, which is NUM_03.
     */
    public static final int PT_GAME_000_STAGE_NUM_09=0;
    public static final int PT_GAME_000_STAGE_NUM_08=1;
    public static final int PT_GAME_000_STAGE_NUM_07=2;
    public static final int PT_GAME_000_STAGE_NUM_06=3;
    public static final int PT_GAME_000_STAGE_NUM_05=4;
    public static final int PT_GAME_000_STAGE_NUM_04=5;
    public static final int PT_GAME_000_STAGE_NUM_03=6;
    public static final int PT_GAME_000_STAGE_NUM_02=7;
    public static final int PT_GAME_000_STAGE_NUM_01=8;
    public static final int PT_GAME_000_STAGE_NUM_00=9;
    /**
     * Nineteen stage names take 10 to 28 with no numeric suffix, so the value order is the only
     * link between a stage and its name image; an entry added inside the run shifts all those
     * after it.
     */
    public static final int PT_GAME_000_STAGE_NAME_UMI=10;
    public static final int PT_GAME_000_STAGE_NAME_MICHI=11;
    public static final int PT_GAME_000_STAGE_NAME_OKI=12;
    public static final int PT_GAME_000_STAGE_NAME_NAWA=13;
    public static final int PT_GAME_000_STAGE_NAME_KAN=14;
    public static final int PT_GAME_000_STAGE_NAME_KYU=15;
    public static final int PT_GAME_000_STAGE_NAME_SYU=16;
    public static final int PT_GAME_000_STAGE_NAME_NAKAMARU=17;
    public static final int PT_GAME_000_STAGE_NAME_BU=18;
    public static final int PT_GAME_000_STAGE_NAME_CHU=19;
    public static final int PT_GAME_000_STAGE_NAME_SHI=20;
    public static final int PT_GAME_000_STAGE_NAME_KUNI=21;
    public static final int PT_GAME_000_STAGE_NAME_KIN=22;
    public static final int PT_GAME_000_STAGE_NAME_KI=23;
    public static final int PT_GAME_000_STAGE_NAME_TOU=24;
    public static final int PT_GAME_000_STAGE_NAME_HOKU=25;
    public static final int PT_GAME_000_STAGE_NAME_E=26;
    public static final int PT_GAME_000_STAGE_NAME_RI=27;
    public static final int PT_GAME_000_STAGE_NAME_A=28;
    /**
     * The wind images are interleaved: compass L at 29 and 30, R at 31 and 32, then WIND_POWER_00
     * alone at 33 before the animation frames. POWER_00 therefore cannot serve as a base for the
     * other power levels.
     */
    public static final int PT_GAME_000_WIND_COMPASS_L_00=29;
    public static final int PT_GAME_000_WIND_COMPASS_L_01=30;
    public static final int PT_GAME_000_WIND_COMPASS_R_00=31;
    public static final int PT_GAME_000_WIND_COMPASS_R_01=32;
    public static final int PT_GAME_000_WIND_POWER_00=33;
    /**
     * Five compass frames per side: L_ANI0n is 34 + n and R_ANI0n is 39 + n, so each R frame is
     * the matching L frame plus 5.
     */
    public static final int PT_GAME_000_WIND_COMPASS_L_ANI00=34;
    public static final int PT_GAME_000_WIND_COMPASS_L_ANI01=35;
    public static final int PT_GAME_000_WIND_COMPASS_L_ANI02=36;
    public static final int PT_GAME_000_WIND_COMPASS_L_ANI03=37;
    public static final int PT_GAME_000_WIND_COMPASS_L_ANI04=38;
    public static final int PT_GAME_000_WIND_COMPASS_R_ANI00=39;
    public static final int PT_GAME_000_WIND_COMPASS_R_ANI01=40;
    public static final int PT_GAME_000_WIND_COMPASS_R_ANI02=41;
    public static final int PT_GAME_000_WIND_COMPASS_R_ANI03=42;
    public static final int PT_GAME_000_WIND_COMPASS_R_ANI04=43;
    /**
     * Power levels 1 to 5 are 43 + n (44 to 48); level 0 is the separate value 33, so code that
     * maps a power level to an image needs its own case for 0.
     */
    public static final int PT_GAME_000_WIND_POWER_01=44;
    public static final int PT_GAME_000_WIND_POWER_02=45;
    public static final int PT_GAME_000_WIND_POWER_03=46;
    public static final int PT_GAME_000_WIND_POWER_04=47;
    public static final int PT_GAME_000_WIND_POWER_05=48;
    /**
     * KAZAMUKI at 49 is a single image; the GAME_002 group holds its own KAZEMUKI entry at 58.
     */
    public static final int PT_GAME_000_WIND_KAZAMUKI=49;
    /**
     * POSE_00 and _01 are 50 and 51 here, while AN_GAME_000 gives POSE_01 the lower value, 6, and
     * POSE_00 7.
     */
    public static final int PT_GAME_000_POSE_00=50;
    public static final int PT_GAME_000_POSE_01=51;
    public static final int PT_GAME_000_ZENKOKU=52;
    public static final int PT_GAME_000_SURVIVAL=53;
    /**
     * LIFE at 54 stands in the place a LIFE_00 would take, so LIFE_0n is LIFE + n for n 1 to 6;
     * LIFE_04 is 58.
     */
    public static final int PT_GAME_000_LIFE=54;
    public static final int PT_GAME_000_LIFE_01=55;
    public static final int PT_GAME_000_LIFE_02=56;
    public static final int PT_GAME_000_LIFE_03=57;
    public static final int PT_GAME_000_LIFE_04=58;
    public static final int PT_GAME_000_LIFE_05=59;
    public static final int PT_GAME_000_LIFE_06=60;
    /**
     * Three AUDIENCE labels at 61 to 63 precede ten consecutive digits, so audience digit d is
     * AUDIENCE_NUM_00 + d, 64 to 73.
     */
    public static final int PT_GAME_000_AUDIENCE_ITA=61;
    public static final int PT_GAME_000_AUDIENCE=62;
    public static final int PT_GAME_000_AUDIENCE_NIN=63;
    public static final int PT_GAME_000_AUDIENCE_NUM_00=64;
    public static final int PT_GAME_000_AUDIENCE_NUM_01=65;
    public static final int PT_GAME_000_AUDIENCE_NUM_02=66;
    public static final int PT_GAME_000_AUDIENCE_NUM_03=67;
    public static final int PT_GAME_000_AUDIENCE_NUM_04=68;
    public static final int PT_GAME_000_AUDIENCE_NUM_05=69;
    public static final int PT_GAME_000_AUDIENCE_NUM_06=70;
    public static final int PT_GAME_000_AUDIENCE_NUM_07=71;
    public static final int PT_GAME_000_AUDIENCE_NUM_08=72;
    public static final int PT_GAME_000_AUDIENCE_NUM_09=73;
    /**
     * NAVI_WINDOW and MENU come before four two-image buttons. Button k (RESUME 0, GIVEUP 1, RETRY
     * 2, OPTION 3) with image s is 76 + 2k + s. AN_GAME_000 uses the same names at each value
     * minus 67, so RETRY_01 is 81 here and 14 there.
     */
    public static final int PT_GAME_000_NAVI_WINDOW=74;
    public static final int PT_GAME_000_MENU=75;
    public static final int PT_GAME_000_BTN_RESUME_00=76;
    public static final int PT_GAME_000_BTN_RESUME_01=77;
    public static final int PT_GAME_000_BTN_GIVEUP_00=78;
    public static final int PT_GAME_000_BTN_GIVEUP_01=79;
    public static final int PT_GAME_000_BTN_RETRY_00=80;
    public static final int PT_GAME_000_BTN_RETRY_01=81;
    public static final int PT_GAME_000_BTN_OPTION_00=82;
    public static final int PT_GAME_000_BTN_OPTION_01=83;
    /**
     * The two captions differ in length: GAME_OVER has seven frames (84 to 90) and STAGE_CLEAR
     * eight (91 to 98), so a frame loop needs a separate bound for each.
     */
    public static final int PT_GAME_000_CAP_GAME_OVER_00=84;
    public static final int PT_GAME_000_CAP_GAME_OVER_01=85;
    public static final int PT_GAME_000_CAP_GAME_OVER_02=86;
    public static final int PT_GAME_000_CAP_GAME_OVER_03=87;
    public static final int PT_GAME_000_CAP_GAME_OVER_04=88;
    public static final int PT_GAME_000_CAP_GAME_OVER_05=89;
    public static final int PT_GAME_000_CAP_GAME_OVER_06=90;
    public static final int PT_GAME_000_CAP_STAGE_CLEAR_00=91;
    public static final int PT_GAME_000_CAP_STAGE_CLEAR_01=92;
    public static final int PT_GAME_000_CAP_STAGE_CLEAR_02=93;
    public static final int PT_GAME_000_CAP_STAGE_CLEAR_03=94;
    public static final int PT_GAME_000_CAP_STAGE_CLEAR_04=95;
    public static final int PT_GAME_000_CAP_STAGE_CLEAR_05=96;
    public static final int PT_GAME_000_CAP_STAGE_CLEAR_06=97;
    public static final int PT_GAME_000_CAP_STAGE_CLEAR_07=98;
    /**
     * Nine single images take 99 to 107 with no shared suffix, so each is reached only through its
     * own constant.
     */
    public static final int PT_GAME_000_KYA=99;
    public static final int PT_GAME_000_TAMAYA=100;
    public static final int PT_GAME_000_KAGIYA=101;
    public static final int PT_GAME_000_TUNAGARE=102;
    public static final int PT_GAME_000_HYU=103;
    public static final int PT_GAME_000_YATTANE=104;
    public static final int PT_GAME_000_CHOUSI=105;
    public static final int PT_GAME_000_WAO=106;
    public static final int PT_GAME_000_URARA=107;
    /**
     * Six EXPR images take 108 to 113, the combo digits follow as COMB_NUM_00 + d (114 to 123),
     * and RENBAKU sits after the digits at 124.
     */
    public static final int PT_GAME_000_EXPR_00=108;
    public static final int PT_GAME_000_EXPR_01=109;
    public static final int PT_GAME_000_EXPR_02=110;
    public static final int PT_GAME_000_EXPR_03=111;
    public static final int PT_GAME_000_EXPR_04=112;
    public static final int PT_GAME_000_EXPR_05=113;
    public static final int PT_GAME_000_COMB_NUM_00=114;
    public static final int PT_GAME_000_COMB_NUM_01=115;
    public static final int PT_GAME_000_COMB_NUM_02=116;
    public static final int PT_GAME_000_COMB_NUM_03=117;
    public static final int PT_GAME_000_COMB_NUM_04=118;
    public static final int PT_GAME_000_COMB_NUM_05=119;
    public static final int PT_GAME_000_COMB_NUM_06=120;
    public static final int PT_GAME_000_COMB_NUM_07=121;
    public static final int PT_GAME_000_COMB_NUM_08=122;
    public static final int PT_GAME_000_COMB_NUM_09=123;
    public static final int PT_GAME_000_COMB_RENBAKU=124;
    /**
     * The two arrows are 125 and 126 and the four START frames 127 to 130. METER and BAR each have
     * five images back to back, so BAR_0n is METER_0n + 5; METER_02 is 133 and BAR_02 is 138.
     */
    public static final int PT_GAME_000_ARROW_00=125;
    public static final int PT_GAME_000_ARROW_01=126;
    public static final int PT_GAME_000_START_00=127;
    public static final int PT_GAME_000_START_01=128;
    public static final int PT_GAME_000_START_02=129;
    public static final int PT_GAME_000_START_03=130;
    public static final int PT_GAME_000_METER_00=131;
    public static final int PT_GAME_000_METER_01=132;
    public static final int PT_GAME_000_METER_02=133;
    public static final int PT_GAME_000_METER_03=134;
    public static final int PT_GAME_000_METER_04=135;
    public static final int PT_GAME_000_BAR_00=136;
    public static final int PT_GAME_000_BAR_01=137;
    public static final int PT_GAME_000_BAR_02=138;
    public static final int PT_GAME_000_BAR_03=139;
    public static final int PT_GAME_000_BAR_04=140;
    /**
     * Five smoke frames, SMOKE_0n = 141 + n.
     */
    public static final int PT_GAME_000_SMOKE_00=141;
    public static final int PT_GAME_000_SMOKE_01=142;
    public static final int PT_GAME_000_SMOKE_02=143;
    public static final int PT_GAME_000_SMOKE_03=144;
    public static final int PT_GAME_000_SMOKE_04=145;
    /**
     * Three wind kinds of four frames each follow one another, ST from 146, WE from 150 and NO
     * from 154. Kind k (ST 0, WE 1, NO 2) with frame f is 146 + 4k + f, so WE_02 is 146 + 4 + 2 =
     * 152.
     */
    public static final int PT_GAME_000_WIND_ST_00=146;
    public static final int PT_GAME_000_WIND_ST_01=147;
    public static final int PT_GAME_000_WIND_ST_02=148;
    public static final int PT_GAME_000_WIND_ST_03=149;
    public static final int PT_GAME_000_WIND_WE_00=150;
    public static final int PT_GAME_000_WIND_WE_01=151;
    public static final int PT_GAME_000_WIND_WE_02=152;
    public static final int PT_GAME_000_WIND_WE_03=153;
    public static final int PT_GAME_000_WIND_NO_00=154;
    public static final int PT_GAME_000_WIND_NO_01=155;
    public static final int PT_GAME_000_WIND_NO_02=156;
    public static final int PT_GAME_000_WIND_NO_03=157;
    /**
     * The two FEVER images are the last of the group, which spans 0 to 159 with no gap.
     */
    public static final int PT_GAME_000_FEVER_00=158;
    public static final int PT_GAME_000_FEVER_01=159;

    /**
     * Only KYUSYU and CHUBU get four colour images; the other regions have NORMAL alone. The
     * colour order here is NORMAL, BLUE, YELLOW, RED, while the PT_AREA groups use NOMAL 1, RED 2,
     * YELLOW 3, BULE 4, so a colour offset taken from one layout does not carry over to the other.
     */
    public static final int PT_GAME_001_KYUSYU_NORMAL=0;
    public static final int PT_GAME_001_KYUSYU_BLUE=1;
    public static final int PT_GAME_001_KYUSYU_YELLOW=2;
    public static final int PT_GAME_001_KYUSYU_RED=3;
    public static final int PT_GAME_001_CHUGOKU_NORMAL=4;
    public static final int PT_GAME_001_SIKOKU_NORMAL=5;
    public static final int PT_GAME_001_KINKI_NORMAL=6;
    public static final int PT_GAME_001_CHUBU_NORMAL=7;
    public static final int PT_GAME_001_CHUBU_BLUE=8;
    public static final int PT_GAME_001_CHUBU_YELLOW=9;
    public static final int PT_GAME_001_CHUBU_RED=10;
    /**
     * The NORMAL values of the regions, in order, are 0, 4, 5, 6, 7, 11, 12, 13 and 14; the gaps
     * come from the extra colour images, so they are not AN_GAME_001 values plus a fixed offset.
     */
    public static final int PT_GAME_001_KANTO_NORMAL=11;
    public static final int PT_GAME_001_TOHOKU_NORMAL=12;
    public static final int PT_GAME_001_HOKKAIDO_NORMAL=13;
    public static final int PT_GAME_001_SPACE_NORMAL=14;

    /**
     * Each of the nine PT_AREA groups (000 to 008) restarts at 0 with the same five slots: MOON 0,
     * NOMAL 1, RED 2, YELLOW 3, BULE 4. A colour therefore has the same index in every region, and
     * only the resource chosen by group tells the regions apart.
     */
    public static final int PT_AREA_000_KYUSYU_MOON=0;
    public static final int PT_AREA_000_KYUSYU_NOMAL=1;
    public static final int PT_AREA_000_KYUSYU_RED=2;
    public static final int PT_AREA_000_KYUSYU_YELLOW=3;
    public static final int PT_AREA_000_KYUSYU_BULE=4;
    public static final int PT_AREA_001_CHUGOKU_MOON=0;
    public static final int PT_AREA_001_CHUGOKU_NOMAL=1;
    public static final int PT_AREA_001_CHUGOKU_RED=2;
    public static final int PT_AREA_001_CHUGOKU_YELLOW=3;
    public static final int PT_AREA_001_CHUGOKU_BULE=4;
    /**
     * The first entry of group 002 is spelled SHIKOKU and the other four SIKOKU, so a text search
     * for one spelling misses part of the group.
     */
    public static final int PT_AREA_002_SHIKOKU_MOON=0;
    public static final int PT_AREA_002_SIKOKU_NOMAL=1;
    public static final int PT_AREA_002_SIKOKU_RED=2;
    public static final int PT_AREA_002_SIKOKU_YELLOW=3;
    public static final int PT_AREA_002_SIKOKU_BULE=4;
    public static final int PT_AREA_003_KINKI_MOON=0;
    public static final int PT_AREA_003_KINKI_NOMAL=1;
    public static final int PT_AREA_003_KINKI_RED=2;
    public static final int PT_AREA_003_KINKI_YELLOW=3;
    public static final int PT_AREA_003_KINKI_BULE=4;
    public static final int PT_AREA_004_CHUBU_MOON=0;
    public static final int PT_AREA_004_CHUBU_NOMAL=1;
    public static final int PT_AREA_004_CHUBU_RED=2;
    public static final int PT_AREA_004_CHUBU_YELLOW=3;
    public static final int PT_AREA_004_CHUBU_BULE=4;
    public static final int PT_AREA_005_KANTO_MOON=0;
    public static final int PT_AREA_005_KANTO_NOMAL=1;
    public static final int PT_AREA_005_KANTO_RED=2;
    public static final int PT_AREA_005_KANTO_YELLOW=3;
    public static final int PT_AREA_005_KANTO_BULE=4;
    public static final int PT_AREA_006_TOHOKU_MOON=0;
    public static final int PT_AREA_006_TOHOKU_NOMAL=1;
    public static final int PT_AREA_006_TOHOKU_RED=2;
    public static final int PT_AREA_006_TOHOKU_YELLOW=3;
    public static final int PT_AREA_006_TOHOKU_BULE=4;
    public static final int PT_AREA_007_HOKAIDO_MOON=0;
    public static final int PT_AREA_007_HOKAIDO_NOMAL=1;
    public static final int PT_AREA_007_HOKAIDO_RED=2;
    public static final int PT_AREA_007_HOKAIDO_YELLOW=3;
    public static final int PT_AREA_007_HOKAIDO_BULE=4;
    /**
     * Group 008 uses BG where the others use a region name and is the only one with a sixth slot,
     * FEVER at 5. In the same way AN_AREA_008_FEVER is 1 while every other AN_AREA constant is 0.
     */
    public static final int PT_AREA_008_BG_MOON=0;
    public static final int PT_AREA_008_BG_NOMAL=1;
    public static final int PT_AREA_008_BG_RED=2;
    public static final int PT_AREA_008_BG_YELLOW=3;
    public static final int PT_AREA_008_BG_BULE=4;
    public static final int PT_AREA_008_FEVER=5;

    /**
     * The body images form a 3 by 3 grid named BODY_r_c, at index 3r + c; BODY_01_02 is 3 + 2 = 5.
     * Every _S family below repeats this grid from its own base.
     */
    public static final int PT_CHARA_000_BODY_00_00=0;
    public static final int PT_CHARA_000_BODY_00_01=1;
    public static final int PT_CHARA_000_BODY_00_02=2;
    public static final int PT_CHARA_000_BODY_01_00=3;
    public static final int PT_CHARA_000_BODY_01_01=4;
    public static final int PT_CHARA_000_BODY_01_02=5;
    public static final int PT_CHARA_000_BODY_02_00=6;
    public static final int PT_CHARA_000_BODY_02_01=7;
    public static final int PT_CHARA_000_BODY_02_02=8;
    /**
     * The plain _S family starts at 9, so BODY_r_c_S is 9 + 3r + c; BODY_02_01_S gives 9 + 6 + 1 =
     * 16.
     */
    public static final int PT_CHARA_000_BODY_00_00_S=9;
    public static final int PT_CHARA_000_BODY_00_01_S=10;
    public static final int PT_CHARA_000_BODY_00_02_S=11;
    public static final int PT_CHARA_000_BODY_01_00_S=12;
    public static final int PT_CHARA_000_BODY_01_01_S=13;
    public static final int PT_CHARA_000_BODY_01_02_S=14;
    public static final int PT_CHARA_000_BODY_02_00_S=15;
    public static final int PT_CHARA_000_BODY_02_01_S=16;
    public static final int PT_CHARA_000_BODY_02_02_S=17;
    /**
     * The B_S family starts at 18 and the C_S family after it at 27, each as base + 3r + c;
     * B_01_01_S is 22 and C_01_01_S is 31.
     */
    public static final int PT_CHARA_000_BODY_B_00_00_S=18;
    public static final int PT_CHARA_000_BODY_B_00_01_S=19;
    public static final int PT_CHARA_000_BODY_B_00_02_S=20;
    public static final int PT_CHARA_000_BODY_B_01_00_S=21;
    public static final int PT_CHARA_000_BODY_B_01_01_S=22;
    public static final int PT_CHARA_000_BODY_B_01_02_S=23;
    public static final int PT_CHARA_000_BODY_B_02_00_S=24;
    public static final int PT_CHARA_000_BODY_B_02_01_S=25;
    public static final int PT_CHARA_000_BODY_B_02_02_S=26;
    public static final int PT_CHARA_000_BODY_C_00_00_S=27;
    public static final int PT_CHARA_000_BODY_C_00_01_S=28;
    public static final int PT_CHARA_000_BODY_C_00_02_S=29;
    public static final int PT_CHARA_000_BODY_C_01_00_S=30;
    public static final int PT_CHARA_000_BODY_C_01_01_S=31;
    public static final int PT_CHARA_000_BODY_C_01_02_S=32;
    public static final int PT_CHARA_000_BODY_C_02_00_S=33;
    public static final int PT_CHARA_000_BODY_C_02_01_S=34;
    public static final int PT_CHARA_000_BODY_C_02_02_S=35;
    public static final int PT_CHARA_000_BODY_D=36;
    public static final int PT_CHARA_000_BODY_E=37;
    public static final int PT_CHARA_000_BODY_F=38;
    public static final int PT_CHARA_000_BODY_G=39;
    public static final int PT_CHARA_000_BODY_H=40;
    public static final int PT_CHARA_000_BODY_I=41;
    /**
     * The J_S grid starts at 42, so J_r_c_S is 42 + 3r + c; J_02_01_S is 42 + 6 + 1 = 49, and 50
     * is the last value in the group.
     */
    public static final int PT_CHARA_000_BODY_J_00_00_S=42;
    public static final int PT_CHARA_000_BODY_J_00_01_S=43;
    public static final int PT_CHARA_000_BODY_J_00_02_S=44;
    public static final int PT_CHARA_000_BODY_J_01_00_S=45;
    public static final int PT_CHARA_000_BODY_J_01_01_S=46;
    public static final int PT_CHARA_000_BODY_J_01_02_S=47;
    public static final int PT_CHARA_000_BODY_J_02_00_S=48;
    public static final int PT_CHARA_000_BODY_J_02_01_S=49;
    public static final int PT_CHARA_000_BODY_J_02_02_S=50;

    /**
     * Three spaceship frames take 0 to 2. After them, each enemy has four variants A to D, each
     * with a fixed number of frames that differs between enemies, so every enemy block has its own
     * base and stride.
     */
    public static final int PT_ENEMY_000_SPACESHIP_00=0;
    public static final int PT_ENEMY_000_SPACESHIP_01=1;
    public static final int PT_ENEMY_000_SPACESHIP_02=2;
    /**
     * E00 to E03 each have five frames per variant, 20 images per enemy. Enemy e (0 to 3), variant
     * v (A 0 to D 3) and frame f give 3 + 20e + 5v + f; E02_03_C is 3 + 40 + 10 + 3 = 56.
     */
    public static final int PT_ENEMY_000_E00_00_A=3;
    public static final int PT_ENEMY_000_E00_01_A=4;
    public static final int PT_ENEMY_000_E00_02_A=5;
    public static final int PT_ENEMY_000_E00_03_A=6;
    public static final int PT_ENEMY_000_E00_04_A=7;
    public static final int PT_ENEMY_000_E00_00_B=8;
    public static final int PT_ENEMY_000_E00_01_B=9;
    public static final int PT_ENEMY_000_E00_02_B=10;
    public static final int PT_ENEMY_000_E00_03_B=11;
    public static final int PT_ENEMY_000_E00_04_B=12;
    public static final int PT_ENEMY_000_E00_00_C=13;
    public static final int PT_ENEMY_000_E00_01_C=14;
    public static final int PT_ENEMY_000_E00_02_C=15;
    public static final int PT_ENEMY_000_E00_03_C=16;
    public static final int PT_ENEMY_000_E00_04_C=17;
    public static final int PT_ENEMY_000_E00_00_D=18;
    public static final int PT_ENEMY_000_E00_01_D=19;
    public static final int PT_ENEMY_000_E00_02_D=20;
    public static final int PT_ENEMY_000_E00_03_D=21;
    public static final int PT_ENEMY_000_E00_04_D=22;
    public static final int PT_ENEMY_000_E01_00_A=23;
    public static final int PT_ENEMY_000_E01_01_A=24;
    public static final int PT_ENEMY_000_E01_02_A=25;
    public static final int PT_ENEMY_000_E01_03_A=26;
    public static final int PT_ENEMY_000_E01_04_A=27;
    public static final int PT_ENEMY_000_E01_00_B=28;
    public static final int PT_ENEMY_000_E01_01_B=29;
    public static final int PT_ENEMY_000_E01_02_B=30;
    public static final int PT_ENEMY_000_E01_03_B=31;
    public static final int PT_ENEMY_000_E01_04_B=32;
    public static final int PT_ENEMY_000_E01_00_C=33;
    public static final int PT_ENEMY_000_E01_01_C=34;
    public static final int PT_ENEMY_000_E01_02_C=35;
    public static final int PT_ENEMY_000_E01_03_C=36;
    public static final int PT_ENEMY_000_E01_04_C=37;
    public static final int PT_ENEMY_000_E01_00_D=38;
    public static final int PT_ENEMY_000_E01_01_D=39;
    public static final int PT_ENEMY_000_E01_02_D=40;
    public static final int PT_ENEMY_000_E01_03_D=41;
    public static final int PT_ENEMY_000_E01_04_D=42;
    public static final int PT_ENEMY_000_E02_00_A=43;
    public static final int PT_ENEMY_000_E02_01_A=44;
    public static final int PT_ENEMY_000_E02_02_A=45;
    public static final int PT_ENEMY_000_E02_03_A=46;
    public static final int PT_ENEMY_000_E02_04_A=47;
    public static final int PT_ENEMY_000_E02_00_B=48;
    public static final int PT_ENEMY_000_E02_01_B=49;
    public static final int PT_ENEMY_000_E02_02_B=50;
    public static final int PT_ENEMY_000_E02_03_B=51;
    public static final int PT_ENEMY_000_E02_04_B=52;
    public static final int PT_ENEMY_000_E02_00_C=53;
    public static final int PT_ENEMY_000_E02_01_C=54;
    public static final int PT_ENEMY_000_E02_02_C=55;
    public static final int PT_ENEMY_000_E02_03_C=56;
    public static final int PT_ENEMY_000_E02_04_C=57;
    public static final int PT_ENEMY_000_E02_00_D=58;
    public static final int PT_ENEMY_000_E02_01_D=59;
    public static final int PT_ENEMY_000_E02_02_D=60;
    public static final int PT_ENEMY_000_E02_03_D=61;
    public static final int PT_ENEMY_000_E02_04_D=62;
    public static final int PT_ENEMY_000_E03_00_A=63;
    public static final int PT_ENEMY_000_E03_01_A=64;
    public static final int PT_ENEMY_000_E03_02_A=65;
    public static final int PT_ENEMY_000_E03_03_A=66;
    public static final int PT_ENEMY_000_E03_04_A=67;
    public static final int PT_ENEMY_000_E03_00_B=68;
    public static final int PT_ENEMY_000_E03_01_B=69;
    public static final int PT_ENEMY_000_E03_02_B=70;
    public static final int PT_ENEMY_000_E03_03_B=71;
    public static final int PT_ENEMY_000_E03_04_B=72;
    public static final int PT_ENEMY_000_E03_00_C=73;
    public static final int PT_ENEMY_000_E03_01_C=74;
    public static final int PT_ENEMY_000_E03_02_C=75;
    public static final int PT_ENEMY_000_E03_03_C=76;
    public static final int PT_ENEMY_000_E03_04_C=77;
    public static final int PT_ENEMY_000_E03_00_D=78;
    public static final int PT_ENEMY_000_E03_01_D=79;
    public static final int PT_ENEMY_000_E03_02_D=80;
    public static final int PT_ENEMY_000_E03_03_D=81;
    public static final int PT_ENEMY_000_E03_04_D=82;
    /**
     * E04 has seven frames per variant, so its images are 83 + 7v + f, running to 110; E04_05_C is
     * 83 + 14 + 5 = 102.
     */
    public static final int PT_ENEMY_000_E04_00_A=83;
    public static final int PT_ENEMY_000_E04_01_A=84;
    public static final int PT_ENEMY_000_E04_02_A=85;
    public static final int PT_ENEMY_000_E04_03_A=86;
    public static final int PT_ENEMY_000_E04_04_A=87;
    public static final int PT_ENEMY_000_E04_05_A=88;
    public static final int PT_ENEMY_000_E04_06_A=89;
    public static final int PT_ENEMY_000_E04_00_B=90;
    public static final int PT_ENEMY_000_E04_01_B=91;
    public static final int PT_ENEMY_000_E04_02_B=92;
    public static final int PT_ENEMY_000_E04_03_B=93;
    public static final int PT_ENEMY_000_E04_04_B=94;
    public static final int PT_ENEMY_000_E04_05_B=95;
    public static final int PT_ENEMY_000_E04_06_B=96;
    public static final int PT_ENEMY_000_E04_00_C=97;
    public static final int PT_ENEMY_000_E04_01_C=98;
    public static final int PT_ENEMY_000_E04_02_C=99;
    public static final int PT_ENEMY_000_E04_03_C=100;
    public static final int PT_ENEMY_000_E04_04_C=101;
    public static final int PT_ENEMY_000_E04_05_C=102;
    public static final int PT_ENEMY_000_E04_06_C=103;
    public static final int PT_ENEMY_000_E04_00_D=104;
    public static final int PT_ENEMY_000_E04_01_D=105;
    public static final int PT_ENEMY_000_E04_02_D=106;
    public static final int PT_ENEMY_000_E04_03_D=107;
    public static final int PT_ENEMY_000_E04_04_D=108;
    public static final int PT_ENEMY_000_E04_05_D=109;
    public static final int PT_ENEMY_000_E04_06_D=110;
    /**
     * E05 has four frames per variant: 111 + 4v + f, for example E05_02_D = 111 + 12 + 2 = 125.
     */
    public static final int PT_ENEMY_000_E05_00_A=111;
    public static final int PT_ENEMY_000_E05_01_A=112;
    public static final int PT_ENEMY_000_E05_02_A=113;
    public static final int PT_ENEMY_000_E05_03_A=114;
    public static final int PT_ENEMY_000_E05_00_B=115;
    public static final int PT_ENEMY_000_E05_01_B=116;
    public static final int PT_ENEMY_000_E05_02_B=117;
    public static final int PT_ENEMY_000_E05_03_B=118;
    public static final int PT_ENEMY_000_E05_00_C=119;
    public static final int PT_ENEMY_000_E05_01_C=120;
    public static final int PT_ENEMY_000_E05_02_C=121;
    public static final int PT_ENEMY_000_E05_03_C=122;
    public static final int PT_ENEMY_000_E05_00_D=123;
    public static final int PT_ENEMY_000_E05_01_D=124;
    public static final int PT_ENEMY_000_E05_02_D=125;
    public static final int PT_ENEMY_000_E05_03_D=126;
    /**
     * E06 returns to five frames per variant: 127 + 5v + f, covering 127 to 146.
     */
    public static final int PT_ENEMY_000_E06_00_A=127;
    public static final int PT_ENEMY_000_E06_01_A=128;
    public static final int PT_ENEMY_000_E06_02_A=129;
    public static final int PT_ENEMY_000_E06_03_A=130;
    public static final int PT_ENEMY_000_E06_04_A=131;
    public static final int PT_ENEMY_000_E06_00_B=132;
    public static final int PT_ENEMY_000_E06_01_B=133;
    public static final int PT_ENEMY_000_E06_02_B=134;
    public static final int PT_ENEMY_000_E06_03_B=135;
    public static final int PT_ENEMY_000_E06_04_B=136;
    public static final int PT_ENEMY_000_E06_00_C=137;
    public static final int PT_ENEMY_000_E06_01_C=138;
    public static final int PT_ENEMY_000_E06_02_C=139;
    public static final int PT_ENEMY_000_E06_03_C=140;
    public static final int PT_ENEMY_000_E06_04_C=141;
    public static final int PT_ENEMY_000_E06_00_D=142;
    public static final int PT_ENEMY_000_E06_01_D=143;
    public static final int PT_ENEMY_000_E06_02_D=144;
    public static final int PT_ENEMY_000_E06_03_D=145;
    public static final int PT_ENEMY_000_E06_04_D=146;
    /**
     * E07 has four frames per variant: 147 + 4v + f, covering 147 to 162.
     */
    public static final int PT_ENEMY_000_E07_00_A=147;
    public static final int PT_ENEMY_000_E07_01_A=148;
    public static final int PT_ENEMY_000_E07_02_A=149;
    public static final int PT_ENEMY_000_E07_03_A=150;
    public static final int PT_ENEMY_000_E07_00_B=151;
    public static final int PT_ENEMY_000_E07_01_B=152;
    public static final int PT_ENEMY_000_E07_02_B=153;
    public static final int PT_ENEMY_000_E07_03_B=154;
    public static final int PT_ENEMY_000_E07_00_C=155;
    public static final int PT_ENEMY_000_E07_01_C=156;
    public static final int PT_ENEMY_000_E07_02_C=157;
    public static final int PT_ENEMY_000_E07_03_C=158;
    public static final int PT_ENEMY_000_E07_00_D=159;
    public static final int PT_ENEMY_000_E07_01_D=160;
    public static final int PT_ENEMY_000_E07_02_D=161;
    public static final int PT_ENEMY_000_E07_03_D=162;
    /**
     * E08 has five frames per variant: 163 + 5v + f. E08_04_D at 182 is the last of the 183 enemy
     * images.
     */
    public static final int PT_ENEMY_000_E08_00_A=163;
    public static final int PT_ENEMY_000_E08_01_A=164;
    public static final int PT_ENEMY_000_E08_02_A=165;
    public static final int PT_ENEMY_000_E08_03_A=166;
    public static final int PT_ENEMY_000_E08_04_A=167;
    public static final int PT_ENEMY_000_E08_00_B=168;
    public static final int PT_ENEMY_000_E08_01_B=169;
    public static final int PT_ENEMY_000_E08_02_B=170;
    public static final int PT_ENEMY_000_E08_03_B=171;
    public static final int PT_ENEMY_000_E08_04_B=172;
    public static final int PT_ENEMY_000_E08_00_C=173;
    public static final int PT_ENEMY_000_E08_01_C=174;
    public static final int PT_ENEMY_000_E08_02_C=175;
    public static final int PT_ENEMY_000_E08_03_C=176;
    public static final int PT_ENEMY_000_E08_04_C=177;
    public static final int PT_ENEMY_000_E08_00_D=178;
    public static final int PT_ENEMY_000_E08_01_D=179;
    public static final int PT_ENEMY_000_E08_02_D=180;
    public static final int PT_ENEMY_000_E08_03_D=181;
    public static final int PT_ENEMY_000_E08_04_D=182;

    /**
     * The login entries are declared out of numeric order but together cover every value from 0 to
     * 40 once; TITLE 0, CHARA_WINDW 1, the item windows 2 and 3, and NEXT 4 make up the lowest
     * values.
     */
    public static final int PT_LOGIN_000_TITLE=0;
    public static final int PT_LOGIN_000_ITEM_WINDOW_00=2;
    public static final int PT_LOGIN_000_ITEM_WINDOW_01=3;
    public static final int PT_LOGIN_000_NEXT=4;
    /**
     * GET is 26 and its counts run GET_NUM_01 to _05 at 27 to 31, so count n (1 to 5) is GET + n.
     */
    public static final int PT_LOGIN_000_GET=26;
    public static final int PT_LOGIN_000_GET_NUM_01=27;
    public static final int PT_LOGIN_000_GET_NUM_02=28;
    public static final int PT_LOGIN_000_GET_NUM_03=29;
    public static final int PT_LOGIN_000_GET_NUM_04=30;
    public static final int PT_LOGIN_000_GET_NUM_05=31;
    /**
     * The six items are consecutive at 7 to 12, ITEM_000 + n. Their _S images lie exactly 25
     * higher, so ITEM_003 at 10 pairs with ITEM_003_S at 35.
     */
    public static final int PT_LOGIN_000_ITEM_000=7;
    public static final int PT_LOGIN_000_ITEM_001=8;
    public static final int PT_LOGIN_000_ITEM_002=9;
    public static final int PT_LOGIN_000_ITEM_003=10;
    public static final int PT_LOGIN_000_ITEM_004=11;
    public static final int PT_LOGIN_000_ITEM_005=12;
    public static final int PT_LOGIN_000_ITEM_000_S=32;
    public static final int PT_LOGIN_000_ITEM_001_S=33;
    public static final int PT_LOGIN_000_ITEM_002_S=34;
    public static final int PT_LOGIN_000_ITEM_003_S=35;
    public static final int PT_LOGIN_000_ITEM_004_S=36;
    public static final int PT_LOGIN_000_ITEM_005_S=37;
    /**
     * The two item logos take 5 and 6, directly before the items they precede in value.
     */
    public static final int PT_LOGIN_000_ITEM_LOGO_00=5;
    public static final int PT_LOGIN_000_ITEM_LOGO_01=6;
    /**
     * LV is 14 and the level digits follow as 15 + d for d 0 to 9; LV_NUM_MAX takes 25, right
     * after LV_NUM_09, so a digit loop must stop at 24.
     */
    public static final int PT_LOGIN_000_LV=14;
    public static final int PT_LOGIN_000_LV_NUM_00=15;
    public static final int PT_LOGIN_000_LV_NUM_01=16;
    public static final int PT_LOGIN_000_LV_NUM_02=17;
    public static final int PT_LOGIN_000_LV_NUM_03=18;
    public static final int PT_LOGIN_000_LV_NUM_04=19;
    public static final int PT_LOGIN_000_LV_NUM_05=20;
    public static final int PT_LOGIN_000_LV_NUM_06=21;
    public static final int PT_LOGIN_000_LV_NUM_07=22;
    public static final int PT_LOGIN_000_LV_NUM_08=23;
    public static final int PT_LOGIN_000_LV_NUM_09=24;
    public static final int PT_LOGIN_000_LV_NUM_MAX=25;
    /**
     * The three KIRA frames hold the top values of the group, 38 to 40, as KIRA_00 + n.
     */
    public static final int PT_LOGIN_000_KIRA_00=38;
    public static final int PT_LOGIN_000_KIRA_01=39;
    public static final int PT_LOGIN_000_KIRA_02=40;
    /**
     * CHARA_WINDW at 1 and BG at 13 fill the two remaining gaps in the 0 to 40 range.
     */
    public static final int PT_LOGIN_000_CHARA_WINDW=1;
    public static final int PT_LOGIN_000_BG=13;

    /**
     * TITLE, WINDOW and three labels take 0 to 4 ahead of the score digits.
     */
    public static final int PT_RESULT_000_TITLE=0;
    public static final int PT_RESULT_000_WINDOW=1;
    public static final int PT_RESULT_000_SCORE=2;
    public static final int PT_RESULT_000_ZANDAMA=3;
    public static final int PT_RESULT_000_RENBAKU=4;
    /**
     * Score digit d is SCORE_NUM_00 + d, 5 to 14, and the _MAN and _TEN images follow at 15 and
     * 16.
     */
    public static final int PT_RESULT_000_SCORE_NUM_00=5;
    public static final int PT_RESULT_000_SCORE_NUM_01=6;
    public static final int PT_RESULT_000_SCORE_NUM_02=7;
    public static final int PT_RESULT_000_SCORE_NUM_03=8;
    public static final int PT_RESULT_000_SCORE_NUM_04=9;
    public static final int PT_RESULT_000_SCORE_NUM_05=10;
    public static final int PT_RESULT_000_SCORE_NUM_06=11;
    public static final int PT_RESULT_000_SCORE_NUM_07=12;
    public static final int PT_RESULT_000_SCORE_NUM_08=13;
    public static final int PT_RESULT_000_SCORE_NUM_09=14;
    public static final int PT_RESULT_000_SCORE_NUM_MAN=15;
    public static final int PT_RESULT_000_SCORE_NUM_TEN=16;
    /**
     * LINE and STAGE take 17 and 18; the stage digits follow as 19 + d.
     */
    public static final int PT_RESULT_000_LINE=17;
    public static final int PT_RESULT_000_STAGE=18;
    public static final int PT_RESULT_000_STAGE_NUM_00=19;
    public static final int PT_RESULT_000_STAGE_NUM_01=20;
    public static final int PT_RESULT_000_STAGE_NUM_02=21;
    public static final int PT_RESULT_000_STAGE_NUM_03=22;
    public static final int PT_RESULT_000_STAGE_NUM_04=23;
    public static final int PT_RESULT_000_STAGE_NUM_05=24;
    public static final int PT_RESULT_000_STAGE_NUM_06=25;
    public static final int PT_RESULT_000_STAGE_NUM_07=26;
    public static final int PT_RESULT_000_STAGE_NUM_08=27;
    public static final int PT_RESULT_000_STAGE_NUM_09=28;
    /**
     * CHARA_WINDOW at 29 separates the stage digits from the LAST digits, which run 30 + d.
     * LAST_NUM_MAN at 40 follows them; unlike the score digits there is no TEN image here.
     */
    public static final int PT_RESULT_000_CHARA_WINDOW=29;
    public static final int PT_RESULT_000_LAST_NUM_00=30;
    public static final int PT_RESULT_000_LAST_NUM_01=31;
    public static final int PT_RESULT_000_LAST_NUM_02=32;
    public static final int PT_RESULT_000_LAST_NUM_03=33;
    public static final int PT_RESULT_000_LAST_NUM_04=34;
    public static final int PT_RESULT_000_LAST_NUM_05=35;
    public static final int PT_RESULT_000_LAST_NUM_06=36;
    public static final int PT_RESULT_000_LAST_NUM_07=37;
    public static final int PT_RESULT_000_LAST_NUM_08=38;
    public static final int PT_RESULT_000_LAST_NUM_09=39;
    public static final int PT_RESULT_000_LAST_NUM_MAN=40;
    /**
     * Five star images at 41 to 45, LAST_STAR_00 + n, then LAST_ITA, CAP_SURVIVAL and MISS at 46
     * to 48.
     */
    public static final int PT_RESULT_000_LAST_STAR_00=41;
    public static final int PT_RESULT_000_LAST_STAR_01=42;
    public static final int PT_RESULT_000_LAST_STAR_02=43;
    public static final int PT_RESULT_000_LAST_STAR_03=44;
    public static final int PT_RESULT_000_LAST_STAR_04=45;
    public static final int PT_RESULT_000_LAST_ITA=46;
    public static final int PT_RESULT_000_CAP_SURVIVAL=47;
    public static final int PT_RESULT_000_MISS=48;
    /**
     * The AUDI images form six tiers of uneven length: tiers 00 to 02 have one image, 03 has three
     * and 04 and 05 have four. The first images sit at 49, 50, 51, 52, 55 and 59, so there is no
     * single stride; frame j of tier 04 is 55 + j. AT_RESULT_AUDI_0n, 4 + n, names the tier.
     */
    public static final int PT_RESULT_000_AUDI_00_00=49;
    public static final int PT_RESULT_000_AUDI_01_00=50;
    public static final int PT_RESULT_000_AUDI_02_00=51;
    public static final int PT_RESULT_000_AUDI_03_00=52;
    public static final int PT_RESULT_000_AUDI_03_01=53;
    public static final int PT_RESULT_000_AUDI_03_02=54;
    public static final int PT_RESULT_000_AUDI_04_00=55;
    public static final int PT_RESULT_000_AUDI_04_01=56;
    public static final int PT_RESULT_000_AUDI_04_02=57;
    public static final int PT_RESULT_000_AUDI_04_03=58;
    public static final int PT_RESULT_000_AUDI_05_00=59;
    public static final int PT_RESULT_000_AUDI_05_01=60;
    public static final int PT_RESULT_000_AUDI_05_02=61;
    public static final int PT_RESULT_000_AUDI_05_03=62;

    /**
     * TITLE, MAP, BG, SELECT and CAP_SELECT take 0 to 4; the eight CAP_NAME images follow as 5 + n
     * for n 0 to 7.
     */
    public static final int PT_JAPAN_000_TITLE=0;
    public static final int PT_JAPAN_000_MAP=1;
    public static final int PT_JAPAN_000_BG=2;
    public static final int PT_JAPAN_000_SELECT=3;
    public static final int PT_JAPAN_000_CAP_SELECT=4;
    public static final int PT_JAPAN_000_CAP_NAME_00=5;
    public static final int PT_JAPAN_000_CAP_NAME_01=6;
    public static final int PT_JAPAN_000_CAP_NAME_02=7;
    public static final int PT_JAPAN_000_CAP_NAME_03=8;
    public static final int PT_JAPAN_000_CAP_NAME_04=9;
    public static final int PT_JAPAN_000_CAP_NAME_05=10;
    public static final int PT_JAPAN_000_CAP_NAME_06=11;
    public static final int PT_JAPAN_000_CAP_NAME_07=12;
    /**
     * PLAY, STAR and SCORE are 13 to 15. RANKING, declared first, is 17, and TOTAL, declared after
     * it, is 16, so declaration order here is not value order.
     */
    public static final int PT_JAPAN_000_PLAY=13;
    public static final int PT_JAPAN_000_STAR=14;
    public static final int PT_JAPAN_000_SCORE=15;
    public static final int PT_JAPAN_000_RANKING=17;
    public static final int PT_JAPAN_000_TOTAL=16;
    /**
     * The digits run 18 + d for d 0 to 9, followed by NUM_MAN 28, NUM_RANK 29 and NUM_SLA 30.
     */
    public static final int PT_JAPAN_000_NUM_00=18;
    public static final int PT_JAPAN_000_NUM_01=19;
    public static final int PT_JAPAN_000_NUM_02=20;
    public static final int PT_JAPAN_000_NUM_03=21;
    public static final int PT_JAPAN_000_NUM_04=22;
    public static final int PT_JAPAN_000_NUM_05=23;
    public static final int PT_JAPAN_000_NUM_06=24;
    public static final int PT_JAPAN_000_NUM_07=25;
    public static final int PT_JAPAN_000_NUM_08=26;
    public static final int PT_JAPAN_000_NUM_09=27;
    public static final int PT_JAPAN_000_NUM_MAN=28;
    public static final int PT_JAPAN_000_NUM_RANK=29;
    public static final int PT_JAPAN_000_NUM_SLA=30;
    /**
     * CLEARED and NOTCLEAR are adjacent at 31 and 32, then KENGAI, MITOUTOKU and CHARA_WINDOW at
     * 33 to 35.
     */
    public static final int PT_JAPAN_000_CLEARED=31;
    public static final int PT_JAPAN_000_NOTCLEAR=32;
    public static final int PT_JAPAN_000_KENGAI=33;
    public static final int PT_JAPAN_000_MITOUTOKU=34;
    public static final int PT_JAPAN_000_CHARA_WINDOW=35;
    /**
     * Four enemies at 36 to 39, ENEMY_00 + n, directly before the stage digits.
     */
    public static final int PT_JAPAN_000_ENEMY_00=36;
    public static final int PT_JAPAN_000_ENEMY_01=37;
    public static final int PT_JAPAN_000_ENEMY_02=38;
    public static final int PT_JAPAN_000_ENEMY_03=39;
    /**
     * Stage digit d is 40 + d. The second digit set, STAGE_NUM_B, runs from 72, so the same digit
     * there is exactly 32 higher; digit 7 gives 47 and 79.
     */
    public static final int PT_JAPAN_000_STAGE_NUM_00=40;
    public static final int PT_JAPAN_000_STAGE_NUM_01=41;
    public static final int PT_JAPAN_000_STAGE_NUM_02=42;
    public static final int PT_JAPAN_000_STAGE_NUM_03=43;
    public static final int PT_JAPAN_000_STAGE_NUM_04=44;
    public static final int PT_JAPAN_000_STAGE_NUM_05=45;
    public static final int PT_JAPAN_000_STAGE_NUM_06=46;
    public static final int PT_JAPAN_000_STAGE_NUM_07=47;
    public static final int PT_JAPAN_000_STAGE_NUM_08=48;
    public static final int PT_JAPAN_000_STAGE_NUM_09=49;
    /**
     * STAGE_STAR is 50 and the two STAGE_ITA images take 51 and 52.
     */
    public static final int PT_JAPAN_000_STAGE_STAR=50;
    public static final int PT_JAPAN_000_STAGE_ITA_00=51;
    public static final int PT_JAPAN_000_STAGE_ITA_01=52;
    /**
     * LAND is 53 and area n (0 to 7) is 54 + n, which is LAND + 1 + n. AN_JAPAN_000_LAND_AREA_0n
     * is 6 + n, so area 3 gives texture 57 and animation 9.
     */
    public static final int PT_JAPAN_000_LAND=53;
    public static final int PT_JAPAN_000_LAND_AREA_00=54;
    public static final int PT_JAPAN_000_LAND_AREA_01=55;
    public static final int PT_JAPAN_000_LAND_AREA_02=56;
    public static final int PT_JAPAN_000_LAND_AREA_03=57;
    public static final int PT_JAPAN_000_LAND_AREA_04=58;
    public static final int PT_JAPAN_000_LAND_AREA_05=59;
    public static final int PT_JAPAN_000_LAND_AREA_06=60;
    public static final int PT_JAPAN_000_LAND_AREA_07=61;
    /**
     * Unlike the survival group, this one has a third NAHUDA image, NAHUDA_BACK; the three take 62
     * to 64, before the POINT images at 65 to 67.
     */
    public static final int PT_JAPAN_000_NAHUDA=62;
    public static final int PT_JAPAN_000_NAHUDA_NAME=63;
    public static final int PT_JAPAN_000_NAHUDA_BACK=64;
    public static final int PT_JAPAN_000_POINT_00=65;
    public static final int PT_JAPAN_000_POINT_01=66;
    public static final int PT_JAPAN_000_POINT_02=67;
    /**
     * NONE at 68 and three WAKU frames at 69 to 71, WAKU_00 + n.
     */
    public static final int PT_JAPAN_000_NONE=68;
    public static final int PT_JAPAN_000_WAKU_00=69;
    public static final int PT_JAPAN_000_WAKU_01=70;
    public static final int PT_JAPAN_000_WAKU_02=71;
    public static final int PT_JAPAN_000_STAGE_NUM_B_00=72;
    public static final int PT_JAPAN_000_STAGE_NUM_B_01=73;
    public static final int PT_JAPAN_000_STAGE_NUM_B_02=74;
    public static final int PT_JAPAN_000_STAGE_NUM_B_03=75;
    public static final int PT_JAPAN_000_STAGE_NUM_B_04=76;
    public static final int PT_JAPAN_000_STAGE_NUM_B_05=77;
    public static final int PT_JAPAN_000_STAGE_NUM_B_06=78;
    public static final int PT_JAPAN_000_STAGE_NUM_B_07=79;
    public static final int PT_JAPAN_000_STAGE_NUM_B_08=80;
    public static final int PT_JAPAN_000_STAGE_NUM_B_09=81;
    /**
     * GO is 82, then four rank buttons at 83 to 86. AN_JAPAN_000_BTN_RANK0n is 16 + n, i.e. these
     * values minus 67.
     */
    public static final int PT_JAPAN_000_GO=82;
    public static final int PT_JAPAN_000_BTN_RANK_00=83;
    public static final int PT_JAPAN_000_BTN_RANK_01=84;
    public static final int PT_JAPAN_000_BTN_RANK_02=85;
    public static final int PT_JAPAN_000_BTN_RANK_03=86;

    /**
     * Eight area banners of two images each: AREABANAR_a_b is 2a + b, so 05_01 is 11. AN_JAPAN_001
     * gives every banner the same number as here, so the value can be used in both groups.
     */
    public static final int PT_JAPAN_001_AREABANAR_00_00=0;
    public static final int PT_JAPAN_001_AREABANAR_00_01=1;
    public static final int PT_JAPAN_001_AREABANAR_01_00=2;
    public static final int PT_JAPAN_001_AREABANAR_01_01=3;
    public static final int PT_JAPAN_001_AREABANAR_02_00=4;
    public static final int PT_JAPAN_001_AREABANAR_02_01=5;
    public static final int PT_JAPAN_001_AREABANAR_03_00=6;
    public static final int PT_JAPAN_001_AREABANAR_03_01=7;
    public static final int PT_JAPAN_001_AREABANAR_04_00=8;
    public static final int PT_JAPAN_001_AREABANAR_04_01=9;
    public static final int PT_JAPAN_001_AREABANAR_05_00=10;
    public static final int PT_JAPAN_001_AREABANAR_05_01=11;
    public static final int PT_JAPAN_001_AREABANAR_06_00=12;
    public static final int PT_JAPAN_001_AREABANAR_06_01=13;
    public static final int PT_JAPAN_001_AREABANAR_07_00=14;
    public static final int PT_JAPAN_001_AREABANAR_07_01=15;
    /**
     * The three WAKU frames take 16 to 18 and GO ends the group at 19. AN_JAPAN_001_WAKU is also
     * 16 and covers all three frames.
     */
    public static final int PT_JAPAN_001_WAKU_00=16;
    public static final int PT_JAPAN_001_WAKU_01=17;
    public static final int PT_JAPAN_001_WAKU_02=18;
    public static final int PT_JAPAN_001_GO=19;

    /**
     * Three TXT images take 0 to 2. The bomb count digits after them run downward, BOM_NUM_05 at 3
     * to BOM_NUM_00 at 8, so count n (0 to 5) is BOM_NUM_00 - n; n = 2 gives 6.
     */
    public static final int PT_GAME_002_TXT_00=0;
    public static final int PT_GAME_002_TXT_01=1;
    public static final int PT_GAME_002_TXT_02=2;
    public static final int PT_GAME_002_BOM_NUM_05=3;
    public static final int PT_GAME_002_BOM_NUM_04=4;
    public static final int PT_GAME_002_BOM_NUM_03=5;
    public static final int PT_GAME_002_BOM_NUM_02=6;
    public static final int PT_GAME_002_BOM_NUM_01=7;
    public static final int PT_GAME_002_BOM_NUM_00=8;
    /**
     * Five two-image buttons follow from 9: button k (JIGEN 0, OODAMA 1, KANTSU 2, RIMOKON 3,
     * HUTUU 4) with image s is 9 + 2k + s, so RIMOKON_01 is 9 + 6 + 1 = 16.
     */
    public static final int PT_GAME_002_BTN_JIGEN_00=9;
    public static final int PT_GAME_002_BTN_JIGEN_01=10;
    public static final int PT_GAME_002_BTN_OODAMA_00=11;
    public static final int PT_GAME_002_BTN_OODAMA_01=12;
    public static final int PT_GAME_002_BTN_KANTSU_00=13;
    public static final int PT_GAME_002_BTN_KANTSU_01=14;
    public static final int PT_GAME_002_BTN_RIMOKON_00=15;
    public static final int PT_GAME_002_BTN_RIMOKON_01=16;
    public static final int PT_GAME_002_BTN_HUTUU_00=17;
    public static final int PT_GAME_002_BTN_HUTUU_01=18;
    /**
     * Three WAKU frames at 19 to 21 and BG at 22 separate the buttons from the METEO run.
     */
    public static final int PT_GAME_002_WAKU_00=19;
    public static final int PT_GAME_002_WAKU_01=20;
    public static final int PT_GAME_002_WAKU_02=21;
    public static final int PT_GAME_002_BG=22;
    /**
     * Eleven METEO frames take 23 to 33; the two-digit suffix keeps METEO_0n equal to 23 + n,
     * ending with METEO_10 = 33.
     */
    public static final int PT_GAME_002_METEO_00=23;
    public static final int PT_GAME_002_METEO_01=24;
    public static final int PT_GAME_002_METEO_02=25;
    public static final int PT_GAME_002_METEO_03=26;
    public static final int PT_GAME_002_METEO_04=27;
    public static final int PT_GAME_002_METEO_05=28;
    public static final int PT_GAME_002_METEO_06=29;
    public static final int PT_GAME_002_METEO_07=30;
    public static final int PT_GAME_002_METEO_08=31;
    public static final int PT_GAME_002_METEO_09=32;
    public static final int PT_GAME_002_METEO_10=33;
    /**
     * Five PLATE frames (34 to 38), nine METEO_S frames (39 to 47) and four STAR frames (48 to 51)
     * follow back to back, each as base + n.
     */
    public static final int PT_GAME_002_PLATE_00=34;
    public static final int PT_GAME_002_PLATE_01=35;
    public static final int PT_GAME_002_PLATE_02=36;
    public static final int PT_GAME_002_PLATE_03=37;
    public static final int PT_GAME_002_PLATE_04=38;
    public static final int PT_GAME_002_METEO_S_00=39;
    public static final int PT_GAME_002_METEO_S_01=40;
    public static final int PT_GAME_002_METEO_S_02=41;
    public static final int PT_GAME_002_METEO_S_03=42;
    public static final int PT_GAME_002_METEO_S_04=43;
    public static final int PT_GAME_002_METEO_S_05=44;
    public static final int PT_GAME_002_METEO_S_06=45;
    public static final int PT_GAME_002_METEO_S_07=46;
    public static final int PT_GAME_002_METEO_S_08=47;
    public static final int PT_GAME_002_STAR_00=48;
    public static final int PT_GAME_002_STAR_01=49;
    public static final int PT_GAME_002_STAR_02=50;
    public static final int PT_GAME_002_STAR_03=51;
    /**
     * LIGHT, RED and three CLOUD images take 52 to 56. Value 57 belongs to SKIP, declared at the
     * end of the group.
     */
    public static final int PT_GAME_002_LIGHT=52;
    public static final int PT_GAME_002_RED=53;
    public static final int PT_GAME_002_CLOUD=54;
    public static final int PT_GAME_002_CLOUD1=55;
    public static final int PT_GAME_002_CLOUD2=56;
    /**
     * KAZEMUKI 58 and TUTU 59 come before three SOUTEN frames at 60 to 62, then NONE at 63.
     */
    public static final int PT_GAME_002_KAZEMUKI=58;
    public static final int PT_GAME_002_TUTU=59;
    public static final int PT_GAME_002_SOUTEN_00=60;
    public static final int PT_GAME_002_SOUTEN_01=61;
    public static final int PT_GAME_002_SOUTEN_02=62;
    public static final int PT_GAME_002_NONE=63;
    /**
     * The four MOJI letters are declared E, F, R, V, but sorted by value they run F 64, E 65, V
     * 66, R 67, so code that steps through the values meets them in that order. The group ends at
     * 67.
     */
    public static final int PT_GAME_002_MOJI_E=65;
    public static final int PT_GAME_002_MOJI_F=64;
    public static final int PT_GAME_002_MOJI_R=67;
    public static final int PT_GAME_002_MOJI_V=66;
    public static final int PT_GAME_002_SKIP=57;

    /**
     * Six HANABI groups each restart at 0: BALL has 17 frames (0 to 16) and each colour 18 (0 to
     * 17). Frame n of any colour is simply n, so frame 12 is 12 for BLUE, GREEN, RED, WHITE and
     * YELLOW alike; only the resource picked chooses the colour.
     */
    public static final int PT_HANABI_BALL_00 = 0;
    public static final int PT_HANABI_BALL_01 = 1;
    public static final int PT_HANABI_BALL_02 = 2;
    public static final int PT_HANABI_BALL_03 = 3;
    public static final int PT_HANABI_BALL_04 = 4;
    public static final int PT_HANABI_BALL_05 = 5;
    public static final int PT_HANABI_BALL_06 = 6;
    public static final int PT_HANABI_BALL_07 = 7;
    public static final int PT_HANABI_BALL_08 = 8;
    public static final int PT_HANABI_BALL_09 = 9;
    public static final int PT_HANABI_BALL_10 = 10;
    public static final int PT_HANABI_BALL_11 = 11;
    public static final int PT_HANABI_BALL_12 = 12;
    public static final int PT_HANABI_BALL_13 = 13;
    public static final int PT_HANABI_BALL_14 = 14;
    public static final int PT_HANABI_BALL_15 = 15;
    public static final int PT_HANABI_BALL_16 = 16;
    /**
     * The colour groups all share the length 18, one more than BALL, so a frame counter sized for
     * a colour runs past the last BALL frame at 16.
     */
    public static final int PT_HANABI_BLUE_00 = 0;
    public static final int PT_HANABI_BLUE_01 = 1;
    public static final int PT_HANABI_BLUE_02 = 2;
    public static final int PT_HANABI_BLUE_03 = 3;
    public static final int PT_HANABI_BLUE_04 = 4;
    public static final int PT_HANABI_BLUE_05 = 5;
    public static final int PT_HANABI_BLUE_06 = 6;
    public static final int PT_HANABI_BLUE_07 = 7;
    public static final int PT_HANABI_BLUE_08 = 8;
    public static final int PT_HANABI_BLUE_09 = 9;
    public static final int PT_HANABI_BLUE_10 = 10;
    public static final int PT_HANABI_BLUE_11 = 11;
    public static final int PT_HANABI_BLUE_12 = 12;
    public static final int PT_HANABI_BLUE_13 = 13;
    public static final int PT_HANABI_BLUE_14 = 14;
    public static final int PT_HANABI_BLUE_15 = 15;
    public static final int PT_HANABI_BLUE_16 = 16;
    public static final int PT_HANABI_BLUE_17 = 17;
    public static final int PT_HANABI_GREEN_00 = 0;
    public static final int PT_HANABI_GREEN_01 = 1;
    public static final int PT_HANABI_GREEN_02 = 2;
    public static final int PT_HANABI_GREEN_03 = 3;
    public static final int PT_HANABI_GREEN_04 = 4;
    public static final int PT_HANABI_GREEN_05 = 5;
    public static final int PT_HANABI_GREEN_06 = 6;
    public static final int PT_HANABI_GREEN_07 = 7;
    public static final int PT_HANABI_GREEN_08 = 8;
    public static final int PT_HANABI_GREEN_09 = 9;
    public static final int PT_HANABI_GREEN_10 = 10;
    public static final int PT_HANABI_GREEN_11 = 11;
    public static final int PT_HANABI_GREEN_12 = 12;
    public static final int PT_HANABI_GREEN_13 = 13;
    public static final int PT_HANABI_GREEN_14 = 14;
    public static final int PT_HANABI_GREEN_15 = 15;
    public static final int PT_HANABI_GREEN_16 = 16;
    public static final int PT_HANABI_GREEN_17 = 17;
    public static final int PT_HANABI_RED_00 = 0;
    public static final int PT_HANABI_RED_01 = 1;
    public static final int PT_HANABI_RED_02 = 2;
    public static final int PT_HANABI_RED_03 = 3;
    public static final int PT_HANABI_RED_04 = 4;
    public static final int PT_HANABI_RED_05 = 5;
    public static final int PT_HANABI_RED_06 = 6;
    public static final int PT_HANABI_RED_07 = 7;
    public static final int PT_HANABI_RED_08 = 8;
    public static final int PT_HANABI_RED_09 = 9;
    public static final int PT_HANABI_RED_10 = 10;
    public static final int PT_HANABI_RED_11 = 11;
    public static final int PT_HANABI_RED_12 = 12;
    public static final int PT_HANABI_RED_13 = 13;
    public static final int PT_HANABI_RED_14 = 14;
    public static final int PT_HANABI_RED_15 = 15;
    public static final int PT_HANABI_RED_16 = 16;
    public static final int PT_HANABI_RED_17 = 17;
    public static final int PT_HANABI_WHITE_00 = 0;
    public static final int PT_HANABI_WHITE_01 = 1;
    public static final int PT_HANABI_WHITE_02 = 2;
    public static final int PT_HANABI_WHITE_03 = 3;
    public static final int PT_HANABI_WHITE_04 = 4;
    public static final int PT_HANABI_WHITE_05 = 5;
    public static final int PT_HANABI_WHITE_06 = 6;
    public static final int PT_HANABI_WHITE_07 = 7;
    public static final int PT_HANABI_WHITE_08 = 8;
    public static final int PT_HANABI_WHITE_09 = 9;
    public static final int PT_HANABI_WHITE_10 = 10;
    public static final int PT_HANABI_WHITE_11 = 11;
    public static final int PT_HANABI_WHITE_12 = 12;
    public static final int PT_HANABI_WHITE_13 = 13;
    public static final int PT_HANABI_WHITE_14 = 14;
    public static final int PT_HANABI_WHITE_15 = 15;
    public static final int PT_HANABI_WHITE_16 = 16;
    public static final int PT_HANABI_WHITE_17 = 17;
    public static final int PT_HANABI_YELLOW_00 = 0;
    public static final int PT_HANABI_YELLOW_01 = 1;
    public static final int PT_HANABI_YELLOW_02 = 2;
    public static final int PT_HANABI_YELLOW_03 = 3;
    public static final int PT_HANABI_YELLOW_04 = 4;
    public static final int PT_HANABI_YELLOW_05 = 5;
    public static final int PT_HANABI_YELLOW_06 = 6;
    public static final int PT_HANABI_YELLOW_07 = 7;
    public static final int PT_HANABI_YELLOW_08 = 8;
    public static final int PT_HANABI_YELLOW_09 = 9;
    public static final int PT_HANABI_YELLOW_10 = 10;
    public static final int PT_HANABI_YELLOW_11 = 11;
    public static final int PT_HANABI_YELLOW_12 = 12;
    public static final int PT_HANABI_YELLOW_13 = 13;
    public static final int PT_HANABI_YELLOW_14 = 14;
    public static final int PT_HANABI_YELLOW_15 = 15;
    public static final int PT_HANABI_YELLOW_16 = 16;
    public static final int PT_HANABI_YELLOW_17 = 17;

    // Animation
    public static final int AN_ENEMY_000_SPACESHIP_00=0;
    /**
     * SPACESHIP_00 takes 0. E00 to E03 have one animation per variant, so enemy e (0 to 3) with
     * variant v (A 0 to D 3) is 1 + 4e + v; E02_C is 1 + 8 + 2 = 11.
     */
    public static final int AN_ENEMY_000_E00_A=1;
    public static final int AN_ENEMY_000_E00_B=2;
    public static final int AN_ENEMY_000_E00_C=3;
    public static final int AN_ENEMY_000_E00_D=4;
    public static final int AN_ENEMY_000_E01_A=5;
    public static final int AN_ENEMY_000_E01_B=6;
    public static final int AN_ENEMY_000_E01_C=7;
    public static final int AN_ENEMY_000_E01_D=8;
    public static final int AN_ENEMY_000_E02_A=9;
    public static final int AN_ENEMY_000_E02_B=10;
    public static final int AN_ENEMY_000_E02_C=11;
    public static final int AN_ENEMY_000_E02_D=12;
    public static final int AN_ENEMY_000_E03_A=13;
    public static final int AN_ENEMY_000_E03_B=14;
    public static final int AN_ENEMY_000_E03_C=15;
    public static final int AN_ENEMY_000_E03_D=16;
    /**
     * E04 has three animations per variant, so its values are 17 + 3v + k for k 0 to 2; E04_C_01
     * is 17 + 6 + 1 = 24.
     */
    public static final int AN_ENEMY_000_E04_A_00=17;
    public static final int AN_ENEMY_000_E04_A_01=18;
    public static final int AN_ENEMY_000_E04_A_02=19;
    public static final int AN_ENEMY_000_E04_B_00=20;
    public static final int AN_ENEMY_000_E04_B_01=21;
    public static final int AN_ENEMY_000_E04_B_02=22;
    public static final int AN_ENEMY_000_E04_C_00=23;
    public static final int AN_ENEMY_000_E04_C_01=24;
    public static final int AN_ENEMY_000_E04_C_02=25;
    public static final int AN_ENEMY_000_E04_D_00=26;
    public static final int AN_ENEMY_000_E04_D_01=27;
    public static final int AN_ENEMY_000_E04_D_02=28;
    /**
     * E05 to E08 return to one animation per variant, at 29 + 4(e - 5) + v; E08_D is 29 + 12 + 3 =
     * 44, the last enemy animation.
     */
    public static final int AN_ENEMY_000_E05_A=29;
    public static final int AN_ENEMY_000_E05_B=30;
    public static final int AN_ENEMY_000_E05_C=31;
    public static final int AN_ENEMY_000_E05_D=32;
    public static final int AN_ENEMY_000_E06_A=33;
    public static final int AN_ENEMY_000_E06_B=34;
    public static final int AN_ENEMY_000_E06_C=35;
    public static final int AN_ENEMY_000_E06_D=36;
    public static final int AN_ENEMY_000_E07_A=37;
    public static final int AN_ENEMY_000_E07_B=38;
    public static final int AN_ENEMY_000_E07_C=39;
    public static final int AN_ENEMY_000_E07_D=40;
    public static final int AN_ENEMY_000_E08_A=41;
    public static final int AN_ENEMY_000_E08_B=42;
    public static final int AN_ENEMY_000_E08_C=43;
    public static final int AN_ENEMY_000_E08_D=44;


    /**
     * These AN_GAME_000 values start at 2 because ARROW_00 and _01 take 0 and 1 further down;
     * counting those, the group covers 0 to 28 with no gap.
     */
    public static final int AN_GAME_000_STAGE_NUM=2;
    public static final int AN_GAME_000_WIND_POWER=3;
    public static final int AN_GAME_000_WIND_COMPASS_R=4;
    public static final int AN_GAME_000_WIND_COMPASS_L=5;
    /**
     * POSE_01 has the lower value, 6, and POSE_00 the higher, 7, the reverse of the texture pair
     * at 50 and 51.
     */
    public static final int AN_GAME_000_POSE_01=6;
    public static final int AN_GAME_000_POSE_00=7;

    public static final int AN_GAME_000_AUDIENCE_NUM=8;
    /**
     * The eight menu button animations, 9 to 16, follow the same order as the textures at 76 to
     * 83, each 67 lower.
     */
    public static final int AN_GAME_000_BTN_RESUME_00=9;
    public static final int AN_GAME_000_BTN_RESUME_01=10;
    public static final int AN_GAME_000_BTN_GIVEUP_00=11;
    public static final int AN_GAME_000_BTN_GIVEUP_01=12;
    public static final int AN_GAME_000_BTN_RETRY_00=13;
    public static final int AN_GAME_000_BTN_RETRY_01=14;
    public static final int AN_GAME_000_BTN_OPTION_00=15;
    public static final int AN_GAME_000_BTN_OPTION_01=16;
    public static final int AN_GAME_000_STATUS_BG=17;
    public static final int AN_GAME_000_EXPR=18;
    public static final int AN_GAME_000_COMB_NUM=19;
    public static final int AN_GAME_000_ARROW_00=0;
    public static final int AN_GAME_000_ARROW_01=1;
    /**
     * LIFE_LOSS, LIFE_METER_FIRE, TUTU and SMOKE take 20 to 23, after ARROW_01 in declaration
     * order but above it in value.
     */
    public static final int AN_GAME_000_LIFE_LOSS=20;
    public static final int AN_GAME_000_LIFE_METER_FIRE=21;
    public static final int AN_GAME_000_TUTU=22;
    public static final int AN_GAME_000_SMOKE=23;
    /**
     * The compass animations put L before R, 24 and 25, while the static compass entries above put
     * R at 4 and L at 5.
     */
    public static final int AN_GAME_000_COMPASS_L_ANI=24;
    public static final int AN_GAME_000_COMPASS_R_ANI=25;
    /**
     * The three wind kinds keep the texture order ST, WE, NO: animation 26 + k, where the matching
     * texture frames start at 146 + 4k.
     */
    public static final int AN_GAME_000_WIND_ST=26;
    public static final int AN_GAME_000_WIND_WE=27;
    public static final int AN_GAME_000_WIND_NO=28;

    /**
     * Prologue and epilogue animations share one layout: OKURI 0 and SKIP 1.
     */
    public static final int AN_PROLOGUE_000_OKURI=0;
    public static final int AN_PROLOGUE_000_SKIP=1;

    public static final int AN_EPILOGUE_000_OKURI=0;
    public static final int AN_EPILOGUE_000_SKIP=1;

    /**
     * SKIP is 0 here, while PT_TRIAL_000_SKIP is 4, and the LOGIN and TITLE pairs sit one higher
     * than their textures, so trial animation and texture values cannot be mapped by one offset.
     */
    public static final int AN_TRIAL_000_SKIP = 0;
    public static final int AN_TRIAL_000_LOGIN_00 = 1;
    public static final int AN_TRIAL_000_LOGIN_01 = 2;
    public static final int AN_TRIAL_000_TITLE_00 = 3;
    public static final int AN_TRIAL_000_TITLE_01 = 4;

    /**
     * The ten title button animations are their texture values minus one; EVENT_01 is texture 8
     * and animation 7. ENEMY at 10 is one animation for all three enemy textures, and MOREGAME
     * ends the group at 11.
     */
    public static final int AN_TITLE_000_ZENKOKU_00=0;
    public static final int AN_TITLE_000_ZENKOKU_01=1;
    public static final int AN_TITLE_000_SURVIVAL_00=2;
    public static final int AN_TITLE_000_SURVIVAL_01=3;
    public static final int AN_TITLE_000_OPTION_00=4;
    public static final int AN_TITLE_000_OPTION_01=5;
    public static final int AN_TITLE_000_EVENT_00=6;
    public static final int AN_TITLE_000_EVENT_01=7;
    public static final int AN_TITLE_000_OFFICIAL_00=8;
    public static final int AN_TITLE_000_OFFICIAL_01=9;
    public static final int AN_TITLE_000_ENEMY=10;
    public static final int AN_TITLE_000_MOREGAME=11;

    /**
     * All fourteen option animations equal the texture value of the same name minus eight: YES_00
     * at 8 becomes 0 and BTN_TUTORIAL_01 at 21 becomes 13.
     */
    public static final int AN_OPTION_000_YES_00=0;
    public static final int AN_OPTION_000_YES_01=1;
    public static final int AN_OPTION_000_NO_00=2;
    public static final int AN_OPTION_000_NO_01=3;
    public static final int AN_OPTION_000_BTN_SOUND_00=4;
    public static final int AN_OPTION_000_BTN_SOUND_01=5;
    public static final int AN_OPTION_000_BTN_HOWTO_00=6;
    public static final int AN_OPTION_000_BTN_HOWTO_01=7;
    public static final int AN_OPTION_000_BTN_NEWS_00=8;
    public static final int AN_OPTION_000_BTN_NEWS_01=9;
    public static final int AN_OPTION_000_BTN_VIBRATION_00=10;
    public static final int AN_OPTION_000_BTN_VIBRATION_01=11;
    public static final int AN_OPTION_000_BTN_TUTORIAL_00=12;
    public static final int AN_OPTION_000_BTN_TUTORIAL_01=13;

    /**
     * Single animations cover both digit sets and the enemies at 0 to 2; the eight land areas
     * follow as 3 + n.
     */
    public static final int AN_SURVIVAL_000_NUM=0;
    public static final int AN_SURVIVAL_000_NUM_S=1;
    public static final int AN_SURVIVAL_000_ENEMY=2;
    public static final int AN_SURVIVAL_000_LAND_AREA_00=3;
    public static final int AN_SURVIVAL_000_LAND_AREA_01=4;
    public static final int AN_SURVIVAL_000_LAND_AREA_02=5;
    public static final int AN_SURVIVAL_000_LAND_AREA_03=6;
    public static final int AN_SURVIVAL_000_LAND_AREA_04=7;
    public static final int AN_SURVIVAL_000_LAND_AREA_05=8;
    public static final int AN_SURVIVAL_000_LAND_AREA_06=9;
    public static final int AN_SURVIVAL_000_LAND_AREA_07=10;
    /**
     * POINT is 11. The rank buttons, 02 and 03, take 12 and 13, and only two HOWTO animations
     * follow at 14 and 15, against four HOWTO textures.
     */
    public static final int AN_SURVIVAL_000_POINT=11;
    public static final int AN_SURVIVAL_000_BTN_RANK02=12;
    public static final int AN_SURVIVAL_000_BTN_RANK03=13;
    public static final int AN_SURVIVAL_000_BTN_HOWTO00=14;
    public static final int AN_SURVIVAL_000_BTN_HOWTO01=15;

    /**
     * Single animations for the digits, enemies and both stage digit sets take 0 to 3, and the two
     * STAGE_ITA animations 4 and 5.
     */
    public static final int AN_JAPAN_000_NUM=0;
    public static final int AN_JAPAN_000_ENEMY=1;
    public static final int AN_JAPAN_000_STAGE_NUM=2;
    public static final int AN_JAPAN_000_STAGE_NUM_B=3;
    public static final int AN_JAPAN_000_STAGE_ITA_00=4;
    public static final int AN_JAPAN_000_STAGE_ITA_01=5;
    /**
     * Area n is 6 + n for n 0 to 7, so area 7 is 13.
     */
    public static final int AN_JAPAN_000_LAND_AREA_00=6;
    public static final int AN_JAPAN_000_LAND_AREA_01=7;
    public static final int AN_JAPAN_000_LAND_AREA_02=8;
    public static final int AN_JAPAN_000_LAND_AREA_03=9;
    public static final int AN_JAPAN_000_LAND_AREA_04=10;
    public static final int AN_JAPAN_000_LAND_AREA_05=11;
    public static final int AN_JAPAN_000_LAND_AREA_06=12;
    public static final int AN_JAPAN_000_LAND_AREA_07=13;
    /**
     * POINT and WAKU take 14 and 15; the rank buttons follow as 16 + n, ending the group at 19.
     */
    public static final int AN_JAPAN_000_POINT=14;
    public static final int AN_JAPAN_000_WAKU=15;
    public static final int AN_JAPAN_000_BTN_RANK00=16;
    public static final int AN_JAPAN_000_BTN_RANK01=17;
    public static final int AN_JAPAN_000_BTN_RANK02=18;
    public static final int AN_JAPAN_000_BTN_RANK03=19;

    /**
     * Each banner animation has the value of the texture of the same name, 2a + b; 03_00 is 6 in
     * both groups.
     */
    public static final int AN_JAPAN_001_AREABANAR_00_00=0;
    public static final int AN_JAPAN_001_AREABANAR_00_01=1;
    public static final int AN_JAPAN_001_AREABANAR_01_00=2;
    public static final int AN_JAPAN_001_AREABANAR_01_01=3;
    public static final int AN_JAPAN_001_AREABANAR_02_00=4;
    public static final int AN_JAPAN_001_AREABANAR_02_01=5;
    public static final int AN_JAPAN_001_AREABANAR_03_00=6;
    public static final int AN_JAPAN_001_AREABANAR_03_01=7;
    public static final int AN_JAPAN_001_AREABANAR_04_00=8;
    public static final int AN_JAPAN_001_AREABANAR_04_01=9;
    public static final int AN_JAPAN_001_AREABANAR_05_00=10;
    public static final int AN_JAPAN_001_AREABANAR_05_01=11;
    public static final int AN_JAPAN_001_AREABANAR_06_00=12;
    public static final int AN_JAPAN_001_AREABANAR_06_01=13;
    public static final int AN_JAPAN_001_AREABANAR_07_00=14;
    public static final int AN_JAPAN_001_AREABANAR_07_01=15;
    public static final int AN_JAPAN_001_WAKU=16;

    /**
     * Four login animations 0 to 3. LV_NUM and GET_NUM are single entries, although their textures
     * have ten and five images.
     */
    public static final int AN_LOGIN_000_LV_NUM=0;
    public static final int AN_LOGIN_000_GET_NUM=1;
    public static final int AN_LOGIN_000_KIRA=2;
    public static final int AN_LOGIN_000_NEXT=3;

    /**
     * The common animations run 0 to 18 with no gap. BUTTON_00 at 4 sits between the NEXT pair and
     * the DECIDE pair; after it each button pair is one lower than it would be if BUTTON_00 were
     * absent.
     */
    public static final int AN_COMMON_000_BACK_00=0;
    public static final int AN_COMMON_000_BACK_01=1;
    public static final int AN_COMMON_000_BTN_NEXT_00=2;
    public static final int AN_COMMON_000_BTN_NEXT_01=3;
    public static final int AN_COMMON_000_BUTTON_00=4;
    public static final int AN_COMMON_000_BTN_DECIDE_00=5;
    public static final int AN_COMMON_000_BTN_DECIDE_01=6;
    public static final int AN_COMMON_000_BTN_CHALLENGE_00=7;
    public static final int AN_COMMON_000_BTN_CHALLENGE_01=8;
    public static final int AN_COMMON_000_BTN_SHUT_00=9;
    public static final int AN_COMMON_000_BTN_SHUT_01=10;
    /**
     * NUM at 11 is one animation for the eleven texture images from 27 to 37, and the arrows and
     * two headers follow at 12 to 15.
     */
    public static final int AN_COMMON_000_NUM=11;
    public static final int AN_COMMON_000_ARROW_LEFT=12;
    public static final int AN_COMMON_000_ARROW_RIGHT=13;
    public static final int AN_COMMON_000_HEADER_00=14;
    public static final int AN_COMMON_000_HEADER_01=15;
    /**
     * The three _ANI entries, 16 to 18, close the group and are kept apart from the two-value
     * DECIDE, CHALLENGE and SHUT pairs at 5 to 10.
     */
    public static final int AN_COMMON_000_BTN_DECIDE_ANI_00=16;
    public static final int AN_COMMON_000_BTN_CHALL_ANI_00=17;
    public static final int AN_COMMON_000_BTN_SHUT_ANI_00=18;

    /**
     * Every area animation is 0, the same layout in each of the nine groups; only group 008 has a
     * second entry, FEVER at 1, matching its extra texture slot.
     */
    public static final int AN_AREA_000_KYUSYU=0;
    public static final int AN_AREA_001_CHUGOKU=0;
    public static final int AN_AREA_002_SIKOKU=0;
    public static final int AN_AREA_003_KINKI=0;
    public static final int AN_AREA_004_CHUBU=0;
    public static final int AN_AREA_005_KANTO=0;
    public static final int AN_AREA_006_TOHOKU=0;
    public static final int AN_AREA_007_HOKAIDO=0;
    public static final int AN_AREA_008_BG=0;
    public static final int AN_AREA_008_FEVER=1;

    /**
     * BODY_00 and BODY_01 are 0 and 1, and the _S families follow in pairs at 2 to 7, so pair p
     * (plain 0, B 1, C 2) with member m is 2 + 2p + m.
     */
    public static final int AN_CHARA_000_BODY_00=0;
    public static final int AN_CHARA_000_BODY_01=1;
    public static final int AN_CHARA_000_BODY_00_S=2;
    public static final int AN_CHARA_000_BODY_01_S=3;
    public static final int AN_CHARA_000_BODY_B_00_S=4;
    public static final int AN_CHARA_000_BODY_B_01_S=5;
    public static final int AN_CHARA_000_BODY_C_00_S=6;
    public static final int AN_CHARA_000_BODY_C_01_S=7;
    public static final int AN_CHARA_000_BODY_D=8;
    public static final int AN_CHARA_000_BODY_E=9;
    public static final int AN_CHARA_000_BODY_F=10;
    public static final int AN_CHARA_000_BODY_G=11;
    public static final int AN_CHARA_000_BODY_H=12;
    public static final int AN_CHARA_000_BODY_I=13;
    public static final int AN_CHARA_000_BODY_J_00_S=14;
    public static final int AN_CHARA_000_BODY_J_01_S=15;

    // animation
    public static final int AN_HANABI_BLUE_00 = 0;
    /**
     * Each colour has two animations, 0 and 1, in its own group, while BALL has one at 0.
     */
    public static final int AN_HANABI_BLUE_01 = 1;
    public static final int AN_HANABI_RED_00 = 0;
    public static final int AN_HANABI_RED_01 = 1;
    public static final int AN_HANABI_GREEN_00 = 0;
    public static final int AN_HANABI_GREEN_01 = 1;
    public static final int AN_HANABI_YELLOW_00 = 0;
    public static final int AN_HANABI_YELLOW_01 = 1;
    public static final int AN_HANABI_WHITE_00 = 0;
    public static final int AN_HANABI_WHITE_01 = 1;
    public static final int AN_HANABI_BALL_00 = 0;

    /**
     * The regions are declared out of order, but sorted by value they run KYUSYU 0, CHUGOKU 1,
     * SIKOKU 2, KINKI 3, CHUBU 4, KANTO 5, TOHOKU 6, HOKKAIDO 7 and SPACE 8; for the first eight
     * the value equals the PT_AREA group number, so KANTO is 5 and its area group is 005.
     */
    public static final int AN_GAME_001_KYUSYU=0;
    public static final int AN_GAME_001_CHUGOKU=1;
    public static final int AN_GAME_001_HOKKAIDO=7;
    public static final int AN_GAME_001_SPACE=8;
    public static final int AN_GAME_001_SIKOKU=2;
    public static final int AN_GAME_001_KINKI=3;
    public static final int AN_GAME_001_CHUBU=4;
    public static final int AN_GAME_001_KANTO=5;
    public static final int AN_GAME_001_TOHOKU=6;

    /**
     * The AN_GAME_002 values cover 0 to 20, but 1 is taken by BOM_NUM_00, declared after the
     * buttons, and 12 by AN_GAME_WAKU, declared outside the group.
     */
    public static final int AN_GAME_002_TXT_00=0;
    /**
     * JIGEN_01 takes 2 and JIGEN_00 3, the reverse of their textures at 9 and 10; the other four
     * buttons keep 00 below 01, from 4 to 11.
     */
    public static final int AN_GAME_002_BTN_JIGEN_01=2;
    public static final int AN_GAME_002_BTN_JIGEN_00=3;
    public static final int AN_GAME_002_BTN_OODAMA_00=4;
    public static final int AN_GAME_002_BTN_OODAMA_01=5;
    public static final int AN_GAME_002_BTN_KANTSU_00=6;
    public static final int AN_GAME_002_BTN_KANTSU_01=7;
    public static final int AN_GAME_002_BTN_RIMOKON_00=8;
    public static final int AN_GAME_002_BTN_RIMOKON_01=9;
    public static final int AN_GAME_002_BTN_HUTUU_00=10;
    public static final int AN_GAME_002_BTN_HUTUU_01=11;
    public static final int AN_GAME_002_BOM_NUM_00=1;
    /**
     * METEO, PLATE, METEO_S and STAR take 13 to 18, one or two animations where the textures have
     * several frames each.
     */
    public static final int AN_GAME_002_METEO_00=13;
    public static final int AN_GAME_002_METEO_01=14;
    public static final int AN_GAME_002_PLATE_00=15;
    public static final int AN_GAME_002_METEO_S_00=16;
    public static final int AN_GAME_002_METEO_S_01=17;
    public static final int AN_GAME_002_STAR_00=18;
    /**
     * SOUTEN is 20 and SKIP 19, declared in the opposite order to their values.
     */
    public static final int AN_GAME_002_SOUTEN=20;
    public static final int AN_GAME_002_SKIP=19;

    /**
     * AN_GAME_WAKU, at 12, fills the one value in 0 to 20 that AN_GAME_002 leaves empty, between
     * BTN_HUTUU_01 at 11 and METEO_00 at 13.
     */
    public static final int AN_GAME_WAKU=12;

    // Result screen
    public static final int AT_RESULT_000_SCORE_NUM=0;
    /**
     * Score, stage and last-score digits each have one AT index, 0 to 2, although their textures
     * hold ten or more images each, and STAR at 3 covers five star images.
     */
    public static final int AT_RESULT_000_STAGE_NUM=1;
    public static final int AT_RESULT_000_LAST_NUM=2;
    public static final int AT_RESULT_000_STAR=3;
    /**
     * AUDI tier n is 4 + n for n 0 to 5, one per tier regardless of tier length; tier 04, with
     * four textures from 55, maps to 8.
     */
    public static final int AT_RESULT_AUDI_00=4;
    public static final int AT_RESULT_AUDI_01=5;
    public static final int AT_RESULT_AUDI_02=6;
    public static final int AT_RESULT_AUDI_03=7;
    public static final int AT_RESULT_AUDI_04=8;
    public static final int AT_RESULT_AUDI_05=9;

}
