/*
 * Signals a player state change with a status, a seek position, a player index and a preview type.
 * It does not extend BaseEvent, and its fields are public, so they can be set directly as well as
 * through the setters.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.helpers.Constants;

public class PlayBackEvent
{
  public int seekPosition = 0;
  public int playerIndex = 0;
  public Constants.PlayerStatus status;
  /**
   * getType and getPreViewType both read this field, and setType and setPreviewType both write it,
   * so either pair works the same way.
   */
  public Constants.PreViewType type = null;

  /**
   * Leaves status and type null and both integers at 0.
   */
  public PlayBackEvent()
  {
  }

  public PlayBackEvent(Constants.PlayerStatus status)
  {
    this.status = status;
  }
  
  public int getPlayerIndex()
  {
    return this.playerIndex;
  }

  public Constants.PreViewType getPreViewType()
  {
    return this.type;
  }

  public int getSeekPosition()
  {
    return this.seekPosition;
  }

  public Constants.PlayerStatus getStatus()
  {
    return this.status;
  }

  public Constants.PreViewType getType()
  {
    return this.type;
  }

  public void setPlayerIndex(int playerIndex)
  {
    this.playerIndex = playerIndex;
  }

  public void setPreviewType(Constants.PreViewType type)
  {
    this.type = type;
  }

  public void setSeekPosition(int position)
  {
    this.seekPosition = position;
  }

  public void setStatus(Constants.PlayerStatus status)
  {
    this.status = status;
  }

  public void setType(Constants.PreViewType type)
  {
    this.type = type;
  }
}
