/*
 * Bundles the details of a preview playback: the ringback item, codec and media identifiers, a
 * list position, the preview type and the player status. It does not extend BaseEvent and has no
 * constructor taking values, so producers fill it entirely through setters.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PlayBackBundleEvent
{
  RingbackDTO ringbackDTO;
  String codecId;
  String mediaId;
  
  /**
   * Stays 0, and every object field stays null, until the matching setter runs, so an unset
   * position cannot be told apart from an explicit 0.
   */
  int position;
  Constants.PreViewType type;
  Constants.PlayerStatus playerStatus;
  

public String getCodecId() {
	return codecId;
}

public String getMediaId() {
	return mediaId;
}



public Constants.PlayerStatus getPlayerStatus() {
	return playerStatus;
}



public int getPosition() {
	return position;
}

public RingbackDTO getRingbackDTO() {
	return ringbackDTO;
}

public Constants.PreViewType getType() {
	return type;
}

public void setCodecId(String codecId) {
	this.codecId = codecId;
}

public void setMediaId(String mediaId) {
	this.mediaId = mediaId;
}
public void setPlayerStatus(Constants.PlayerStatus playerStatus) {
	this.playerStatus = playerStatus;
}
public void setPosition(int position) {
	this.position = position;
}
public void setRingbackDTO(RingbackDTO ringbackDTO) {
	this.ringbackDTO = ringbackDTO;
}
public void setType(Constants.PreViewType type) {
	this.type = type;
}

  
}
