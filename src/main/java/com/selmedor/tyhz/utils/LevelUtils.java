/*
 * Translates a badge pair, a level from 1 to 4 and a step from 1 to 9 inside it, into one of 36
 * mipmap resource ids through a two-level switch. The class keeps no state besides its own lazily
 * created single instance, so getMipmapId gives the same answer for the same pair on any thread
 * and in any order of calls.
 */
package com.selmedor.tyhz.utils;

import com.selmedor.tyhz.R;

public class LevelUtils {

    /**
     * Holds the one shared instance; it stays null until getInstance is first called.
     */
    private static LevelUtils instance;

    /**
     * Private so that instances come only from getInstance.
     */
    private LevelUtils() {
    }

    /**
     * Builds the instance on the first call; later calls skip the lock because the outer check
     * already sees it set.
     */
    public static LevelUtils getInstance() {
        if (instance == null) {
            synchronized (LevelUtils.class) {
                // Checked again under the lock because two threads can both pass the outer check
                // before either builds the instance; the second to enter then finds it set and
                // reuses it.
                if (instance == null) {
                    instance = new LevelUtils();
                }
            }
        }

        return instance;
    }

    /**
     * 获取徽章。
     *
     * @param level      级别（1 蓝、2 红、3 绿、4 神）。
     * @param levelIndex 级别内，由低到高。
     * @return 徽章资源 id，无匹配时为 0。
     */
    public int getMipmapId(int level, int levelIndex) {
        // Stays 0 whenever either switch finds no case, for example level 5, or level 2 with
        // levelIndex 10, since neither switch has a default branch.
        int mipmapId = 0;
        // The outer switch picks the colour set and each inner switch the numbered badge in it;
        // for example getMipmapId(3, 5) enters case 3, then inner case 5, and returns
        // R.mipmap.vip5_green.
        switch (level) {
            case 1:
                // Index cases run 1 to 9 in every colour set in the same order, so adding a tenth
                // step means adding case 10 to all four inner switches.
                switch (levelIndex) {
                    case 1:
                        mipmapId = R.mipmap.vip1_blue;
                        break;
                    case 2:
                        mipmapId = R.mipmap.vip2_blue;
                        break;
                    case 3:
                        mipmapId = R.mipmap.vip3_blue;
                        break;
                    case 4:
                        mipmapId = R.mipmap.vip4_blue;
                        break;
                    case 5:
                        mipmapId = R.mipmap.vip5_blue;
                        break;
                    case 6:
                        mipmapId = R.mipmap.vip6_blue;
                        break;
                    case 7:
                        mipmapId = R.mipmap.vip7_blue;
                        break;
                    case 8:
                        mipmapId = R.mipmap.vip8_blue;
                        break;
                    case 9:
                        mipmapId = R.mipmap.vip9_blue;
                        break;
                }
                // This break ends the level case; without it control would fall into case 2, whose
                // inner switch would replace the blue id with the red one for the same index, so
                // (1, 3) would yield vip3_red.
                break;
            case 2:
                switch (levelIndex) {
                    case 1:
                        mipmapId = R.mipmap.vip1_red;
                        break;
                    case 2:
                        mipmapId = R.mipmap.vip2_red;
                        break;
                    case 3:
                        mipmapId = R.mipmap.vip3_red;
                        break;
                    case 4:
                        mipmapId = R.mipmap.vip4_red;
                        break;
                    case 5:
                        mipmapId = R.mipmap.vip5_red;
                        break;
                    case 6:
                        mipmapId = R.mipmap.vip6_red;
                        break;
                    case 7:
                        mipmapId = R.mipmap.vip7_red;
                        break;
                    case 8:
                        mipmapId = R.mipmap.vip8_red;
                        break;
                    case 9:
                        mipmapId = R.mipmap.vip9_red;
                        break;
                }
                break;
            case 3:
                switch (levelIndex) {
                    case 1:
                        mipmapId = R.mipmap.vip1_green;
                        break;
                    case 2:
                        mipmapId = R.mipmap.vip2_green;
                        break;
                    case 3:
                        mipmapId = R.mipmap.vip3_green;
                        break;
                    case 4:
                        mipmapId = R.mipmap.vip4_green;
                        break;
                    case 5:
                        mipmapId = R.mipmap.vip5_green;
                        break;
                    case 6:
                        mipmapId = R.mipmap.vip6_green;
                        break;
                    case 7:
                        mipmapId = R.mipmap.vip7_green;
                        break;
                    case 8:
                        mipmapId = R.mipmap.vip8_green;
                        break;
                    case 9:
                        mipmapId = R.mipmap.vip9_green;
                        break;
                }
                break;
            case 4:
                switch (levelIndex) {
                    case 1:
                        mipmapId = R.mipmap.vip1_god;
                        break;
                    case 2:
                        mipmapId = R.mipmap.vip2_god;
                        break;
                    case 3:
                        mipmapId = R.mipmap.vip3_god;
                        break;
                    case 4:
                        mipmapId = R.mipmap.vip4_god;
                        break;
                    case 5:
                        mipmapId = R.mipmap.vip5_god;
                        break;
                    case 6:
                        mipmapId = R.mipmap.vip6_god;
                        break;
                    case 7:
                        mipmapId = R.mipmap.vip7_god;
                        break;
                    case 8:
                        mipmapId = R.mipmap.vip8_god;
                        break;
                    case 9:
                        mipmapId = R.mipmap.vip9_god;
                        break;
                }
                break;
        }

        return mipmapId;
    }
}
