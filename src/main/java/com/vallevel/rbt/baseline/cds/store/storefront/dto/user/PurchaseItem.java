/*
 * Catalog details of a purchased item as held by a PurchaseRecord: ids, names, track position, an
 * image reference, and lists of encodings and subscriptions. It is a plain bean with no equality
 * or validation, and every setter stores its value as given.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import java.io.Serializable;
import java.util.List;

public class PurchaseItem
  implements Serializable
{
  private static final long serialVersionUID = -4939555182612706734L;
  /**
   * Numeric ids are int here, while the item's own id is a String.
   */
  private int albumId;
  private String caption;
  /**
   * Neither list is initialized, so both getters return null until set, unlike the lists in
   * PurchaseRecord and PurchaseHistoryList.
   */
  private List<PurchaseItemEncoding> encodings;
  private String id;
  private int primaryArtistId;
  private String primaryArtistName;
  private String primaryImage;
  private List<Subscription> subscriptions;
  /**
   * trackCount, trackNumber and volumeNumber default to 0 when never set, which can't be told
   * apart from an explicit 0.
   */
  private int trackCount;
  private String trackName;
  private int trackNumber;
  private String type;
  private int volumeNumber;
  
  public int getAlbumID()
  {
    return this.albumId;
  }
  
  public String getCaption()
  {
    return this.caption;
  }
  
  public List<PurchaseItemEncoding> getEncodings()
  {
    return this.encodings;
  }
  
  public String getID()
  {
    return this.id;
  }
  
  public int getPrimaryArtistID()
  {
    return this.primaryArtistId;
  }
  
  public String getPrimaryArtistName()
  {
    return this.primaryArtistName;
  }
  
  public String getPrimaryImage()
  {
    return this.primaryImage;
  }
  
  public List<Subscription> getSubscriptions()
  {
    return this.subscriptions;
  }
  
  public int getTrackCount()
  {
    return this.trackCount;
  }
  
  public String getTrackName()
  {
    return this.trackName;
  }
  
  public int getTrackNumber()
  {
    return this.trackNumber;
  }
  
  public String getType()
  {
    return this.type;
  }
  
  public int getVolumeNumber()
  {
    return this.volumeNumber;
  }
  
  public void setAlbumID(int albumId)
  {
    this.albumId = albumId;
  }
  
  public void setCaption(String caption)
  {
    this.caption = caption;
  }
  
  /**
   * The list reference is kept, not copied, so the caller and this item share one list.
   */
  public void setEncodings(List<PurchaseItemEncoding> encodings)
  {
    this.encodings = encodings;
  }
  
  public void setID(String id)
  {
    this.id = id;
  }
  
  public void setPrimaryArtistID(int primaryArtistId)
  {
    this.primaryArtistId = primaryArtistId;
  }
  
  public void setPrimaryArtistName(String primaryArtistName)
  {
    this.primaryArtistName = primaryArtistName;
  }
  
  public void setPrimaryImage(String primaryImage)
  {
    this.primaryImage = primaryImage;
  }
  
  /**
   * Shares the given list in the same way as setEncodings.
   */
  public void setSubscriptions(List<Subscription> subscriptions)
  {
    this.subscriptions = subscriptions;
  }
  
  public void setTrackCount(int trackCount)
  {
    this.trackCount = trackCount;
  }
  
  public void setTrackName(String trackName)
  {
    this.trackName = trackName;
  }
  
  public void setTrackNumber(int trackNumber)
  {
    this.trackNumber = trackNumber;
  }
  
  public void setType(String type)
  {
    this.type = type;
  }
  
  public void setVolumeNumber(int volumeNumber)
  {
    this.volumeNumber = volumeNumber;
  }
}
