/*
 * Stores the home screen tab positions in the private MyPrefs shared preferences, one int per tab
 * key. Each getter reads its key, caches the value in the matching static field and returns it;
 * each setter updates the field and commits the value. getTabTitle compares a position against the
 * static fields as they stand at call time, so the getters or setters must run first for stored
 * positions to affect the titles.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;

public class TabSettings {
    /**
     * Shared by every setter, and each setter replaces both before writing.
     */
    static  SharedPreferences prefs;
    static SharedPreferences.Editor editor;
    /**
     * Starting positions, used until a getter or setter overwrites them. Three getters fall back
     * to different defaults: 4 for My Tunes, 3 for azan and 5 for My RBT.
     */
    public static int musicTab = 0;
    public static int profileTab = 1;
    public static int nameTuneTab = 2;
    public static int shuffleTab = 3;
    public static int azanTab = 4;
    public static int myTunesTab = 5;
    public static int myRbtTab = 6;

    /**
     * Preference key under which each tab's position is stored.
     */
    public static String musicTabKey = "music_tab";
    public static String profileTabKey = "profile_tab";
    public static String nameTuneTabKey = "nametune_tab";
    public static String shuffleTabKey = "shuffle_tab";
    public static String myTunesTabKey = "mytunes_tab";
    public static String azanTabKey = "azan_tab";
    /**
     * Its own key: Home holds the azan tab and the My RBT tab side by side.
     */
    public static String myRbtTabKey = "myrbt_tab";

    /**
     * Reads 0 when the key is absent.
     */
    public static int getMusicTab() {
        //getting stored int value
        musicTab = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt(musicTabKey, 0);
        return musicTab;
    }

    /**
     * commit writes to storage before it returns.
     */
    public static void setMusicTab(int musicTab) {
        TabSettings.musicTab = musicTab;
        prefs = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(musicTabKey, TabSettings.musicTab);
        editor.commit();
    }

    /**
     * Reads 0 when the key is absent, the same default as the music tab.
     */
    public static int getShuffleTab() {
        //getting stored int value
        shuffleTab = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt(shuffleTabKey, 0);

        return shuffleTab;
    }

    public static void setShuffleTab(int _shuffleTab) {
        TabSettings.shuffleTab = _shuffleTab;
        prefs = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(shuffleTabKey, TabSettings.shuffleTab);
        editor.commit();
    }

    /**
     * Reads 1 when the key is absent.
     */
    public static int getProfileTab() {
        //getting stored int value
        profileTab = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt(profileTabKey, 1);

        return profileTab;
    }

    public static void setProfileTab(int _profileTab) {
        TabSettings.profileTab = _profileTab;
        prefs = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(profileTabKey, TabSettings.profileTab);
        editor.commit();
    }

    /**
     * Reads 2 when the key is absent.
     */
    public static int getNameTuneTab() {
        //getting stored int value
        nameTuneTab = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt(nameTuneTabKey, 2);
        return nameTuneTab;
    }

    public static void setNameTuneTab(int _nameTuneTab) {
        TabSettings.nameTuneTab = _nameTuneTab;
        prefs = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(nameTuneTabKey, TabSettings.nameTuneTab);
        editor.commit();
    }


    /**
     * Falls back to 4 when the key is absent, while the field starts at 5.
     */
    public static int getMyTunesTab() {
        //getting stored int value
        myTunesTab = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt(myTunesTabKey, 4);
        return myTunesTab;
    }

    public static void setMyTunesTab(int _myTunesTab) {
        TabSettings.myTunesTab = _myTunesTab;
        prefs = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(myTunesTabKey, TabSettings.myTunesTab);
        editor.commit();
    }

    /**
     * Falls back to 3 when the key is absent, while the field starts at 4.
     */
    public static int getAzanTab() {
        //getting stored int value
        azanTab = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt(azanTabKey, 3);

        return azanTab;
    }

    public static void setAzanTab(int _azanTab) {
        TabSettings.azanTab = _azanTab;
        prefs = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(azanTabKey, TabSettings.azanTab);
        editor.commit();
    }

    /**
     * Falls back to 5 when the key is absent, while the field starts at 6.
     */
    public static int getMyRbtTab() {
        //getting stored int value
        myRbtTab = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt(myRbtTabKey, 5);
        return myRbtTab;
    }

    public static void setMyRbtTab(int _myRbtTab) {

        TabSettings.myRbtTab = _myRbtTab;
        prefs = BaselineApp.getInstance().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        editor = prefs.edit();
        editor.putInt(myRbtTabKey, TabSettings.myRbtTab);
        editor.commit();
    }

    /**
     * Checks the music, profile, name tune and azan positions in that order and gives the My RBT
     * title to any other position, including the shuffle and My Tunes positions. With the starting
     * field values, position 3 matches none of the four and gets the My RBT title. If two fields
     * hold the same value, the earlier check wins.
     */
    public static String getTabTitle(int pos)
    {
        String title = "";
        if(pos==TabSettings.musicTab)
        {
            title = BaselineApp.getInstance().getResources().getString(R.string.home_page_tab_music);
        }
        else if(pos==TabSettings.profileTab)
        {
            title = BaselineApp.getInstance().getResources().getString(R.string.home_page_tab_profile_title);
        }
        else if(pos==TabSettings.nameTuneTab)
        {
            title = BaselineApp.getInstance().getResources().getString(R.string.home_page_tab_name_tune);
        }
        else if(pos==TabSettings.azanTab)
        {
            title = BaselineApp.getInstance().getResources().getString(R.string.home_page_tab_azan);
        }
        else
        {
            title = BaselineApp.getInstance().getResources().getString(R.string.home_page_tab_my_rbt);
        }
        return title;
    }
}
