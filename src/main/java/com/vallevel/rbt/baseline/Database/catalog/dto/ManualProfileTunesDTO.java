package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Profile tune entry with its schedule and state.
 */
public class ManualProfileTunesDTO {

	private String chartID;
    private String songName;
	private String songId;
	private String ref_id;
	private String songDescription;
	private int isEnabled;
    private String callersList;
    private long startTime;
    private long endTime;
    private int notificationReceived;
    private int setTune;
    private long expDuration;
    
    private String language;
    private String imageUrl;
    private String voice;

    public ManualProfileTunesDTO() {
    }

    /**
     * Builds an entry without a chart id. The other fields are copied as given, and language,
     * image URL, voice and callers list stay null until their setters are called.
     */
    public ManualProfileTunesDTO(String songName, String songId, String songDescription, int isEnabled, long startTime,
                                 long endTime, int notificationReceived, int setTune, long expDuration, String ref_id) {
        chartID = chartID;
		this.ref_id = ref_id;
		this.songName = songName;
		this.songId = songId;
		this.songDescription = songDescription;
		this.isEnabled = isEnabled;
		this.startTime = startTime;
        this.endTime = endTime;
        this.notificationReceived = notificationReceived;
        this.setTune = setTune;
        this.expDuration = expDuration;
	}

    /**
     * Same as the other constructor but also takes the chart id. Note that chartId comes first and
     * ref_id comes last, so callers must keep this argument order.
     */
    public ManualProfileTunesDTO(String chartId,String songName, String songId, String songDescription, int isEnabled,
                                 long startTime, long endTime, int notificationReceived, int setTune, long expDuration, String ref_id) {
      this.chartID = chartId;
		this.songName = songName;
		this.songId = songId;
		this.songDescription = songDescription;
		this.isEnabled = isEnabled;
		this.startTime = startTime;
        this.endTime = endTime;
        this.notificationReceived = notificationReceived;
        this.setTune = setTune;
        this.expDuration = expDuration;
		this.ref_id = ref_id;
	}
	/**
     * Gets the profile's chart id
     * @return
     */
    public String getChartID() {
        // Returns null when the entry was built with the constructor that takes no chart id and
        // setChartID was never called.
        return chartID;
    }

    /**
     * Sets the profile's chart id
     */
    public void setChartID(String chartID) {
        this.chartID = chartID;
    }
    /**
     * Gets the end time
     * @return
     */
    public long getEndTime() {
        return endTime;
    }
    /**
     * Sets the end time
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    
    /**
     * Gets the expiry duration
     * @return
     */
    public long getExpDuration() {
        // Stored as a raw long with no unit applied here. The caller decides what the number means
        // relative to start and end time.
        return expDuration;
    }
    
    /**
     * Sets the expiry duration
     */
    public void setExpDuration(long expDuration) {
    	this.expDuration = expDuration;
    }
    
    /**
     * Gets the imageUrl of the song
     * @return
     */
    public String getImageUrl() {
        return imageUrl;
    }
    
    /**
     * Sets the imageUrl of the song
     * @param imageUrl
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    
    /**
     * Gets the enabled flag
     * @return
     */
    public int getIsEnabled() {
        // Kept as an int rather than a boolean, so callers compare it against their own agreed
        // values. Nothing here limits it to 0 or 1.
        return isEnabled;
    }
    
    /**
     * Sets the enabled flag
     * @param isEnabled
     */
    public void setIsEnabled(int isEnabled) {
        this.isEnabled = isEnabled;
    }
    
    /**
     * Gets the language of the song
     * @return
     */
    public String getLanguage() {
        return language;
    }
    
    /**
     * Sets the language of the song
     */
    public void setLanguage(String language) {
        this.language = language;
    }
    
    /**
     * Gets the notification received state
     * @return
     */
    public int getNotificationReceived() {
        // An int state, not a boolean. No range is enforced by this class.
        return notificationReceived;
    }
    
    /**
     * Sets the notification received state
     */
    public void setNotificationReceived(int notificationReceived) {
        this.notificationReceived = notificationReceived;
    }
    /**
     * The name keeps the underscore form of the field. Renaming it would change the bean property
     * name seen by anything that reads this class by reflection.
     */
    public String getRef_id() {
		return ref_id;
	}
	public void setRef_id(String string) {
		this.ref_id = string;
	}
    /**
     * Gets the set tune flag
     * @return
     */
    public int getSetTune() {
        // An int flag with no range check. Callers decide what each value means.
        return setTune;
    }
    
    /**
     * Sets the set tune flag
     */
    public void setSetTune(int setTune) {
        this.setTune = setTune;
    }

    /**
     * Gets the start time
     * @return
     */
    public long getStartTime() {
        // A raw long timestamp. This class does not check that it falls before the end time.
        return startTime;
    }

    /**
     * Sets the start time
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    
    /**
     * Gets the voice
     * @return
     */
    public String getVoice() {
        return voice;
    }
    
    /**
     * Sets the voice
     */
    public void setVoice(String voice) {
        this.voice = voice;
    }

    /**
     * Gets the song id
     * @return
     */
    public String getSongId() {
        return songId;
    }

    /**
     * Sets the song id
     * @param songId
     */
    public void setSongId(String songId) {
        this.songId = songId;
    }

    /**
     * Gets the song name
     * @return
     */
    public String getSongName() {
        return songName;
    }

    /**
     * Sets the song name
     * @param songName
     */
    public void setSongName(String songName) {
        this.songName = songName;
    }

    /**
     * Gets the song description
     * @return
     */
    public String getSongDescription() {
        return songDescription;
    }

    /**
     * Sets the song description
     */
    public void setSongDescription(String description) {
        this.songDescription = description;
    }
    /**
     * Gets the callersList
     * @return the callersList
     */
    public String getCallersList() {
        // Held as one String. Any splitting into separate callers happens outside this class.
        return callersList;
    }
    /**
     * Sets the callersList
     * @param callersList the callersList to set
     */
    public void setCallersList(String callersList) {
        this.callersList = callersList;
    }
    
}
