/*
 * Pairs a key with a media id. equals and hashCode both use exactly these two fields and handle
 * null on either side, so instances work as set members or map keys while they stay unchanged.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import java.io.Serializable;

public class RentalLockerItem
  implements Serializable
{
  private static final long serialVersionUID = -1670889129822225224L;
  private String key;
  private String mediaId;
  
  public boolean equals(Object other)
  {
    if (this == other) {
      return true;
    }
    if (other == null) {
      return false;
    }
    if (getClass() != other.getClass()) {
      return false;
    }
    RentalLockerItem item = (RentalLockerItem)other;
    if (this.key == null)
    {
      if (item.key != null) {
        return false;
      }
    }
    else if (!this.key.equals(item.key)) {
      return false;
    }
    if (this.mediaId == null) {
      return item.mediaId == null;
    }
    return this.mediaId.equals(item.mediaId);
  }
  
  public String getKey()
  {
    return this.key;
  }
  
  public String getMediaID()
  {
    return this.mediaId;
  }
  
  public int hashCode()
  {
    // With both fields null this gives (0+31)*31+0 = 961; for a given key, the result shifts with
    // mediaId's String hash.
    int i = (this.key == null ? 0 : this.key.hashCode()) + 31;
    return i * 31 + (this.mediaId == null ? 0 : this.mediaId.hashCode());
  }
  
  public void setKey(String key)
  {
    this.key = key;
  }
  
  public void setMediaID(String mediaId)
  {
    this.mediaId = mediaId;
  }
}
