package com.vallevel.rbt.baseline.Database.catalog.dto;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Holds auto-detect profiles both in insertion order and as a lookup from track name to track id;
 * setProfile keeps the two in step.
 */
public class AutoDetectProfileDtoList implements Serializable{
	public ArrayList<ProfileTrackId> autoDetectProfileDtoList = new ArrayList<ProfileTrackId>();
	public HashMap<String,String> autoProfileMap = new HashMap<String,String>();
	
	/**
	 * 
	 * @param key
	 * @return value of profile type
	 */
	public String getAutoProfileTypeById(String key){
		// Returns null when no profile with this track name has been added.
		return autoProfileMap.get(key);
	}
	
	/**
	 * 
	 * @param position
	 * @return Profile at particular position
	 */
	public ProfileTrackId getProfileAt(int position){
		// Throws IndexOutOfBoundsException when position is outside 0 to size minus one.
		return this.autoDetectProfileDtoList.get(position);
	}
	
	
	/**
	 * 
	 * @return Profile List
	 */
	public  ArrayList<ProfileTrackId> getProfileList(){
		// Returns the live list, so changes made by the caller show up here but not in
		// autoProfileMap.
		return autoDetectProfileDtoList;
	}
	
	
	/**
	 * Maps profile Trackid based on profile type
	 * @param profileDto 
	 */
	public void setProfile(ProfileTrackId profileDto){
		// A repeated track name overwrites the earlier id in the map while the list keeps both
		// entries.
		autoProfileMap.put(profileDto.getTrackName(), profileDto.getTrackId());
		Log.v("**********","");
		Log.v("Auto Profile Type", profileDto.getTrackName());
		Log.v("Auto Profile Id", profileDto.getTrackId());
		Log.v("**********","");
		this.autoDetectProfileDtoList.add(profileDto);
	}
}
