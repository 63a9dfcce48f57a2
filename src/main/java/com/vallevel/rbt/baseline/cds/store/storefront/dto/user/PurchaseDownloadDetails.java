/*
 * State of downloading a purchased item: a timestamp, a message, maximum and remaining counts, and
 * a status with sub-status. It defines no equals or hashCode, so two instances are equal only when
 * they are the same object.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import java.io.Serializable;
import java.util.Date;

public class PurchaseDownloadDetails
  implements Serializable
{
  private static final long serialVersionUID = 2400577499449567283L;
  private Date datetime;
  /**
   * max and remaining are stored as given; nothing here ties remaining to max.
   */
  private int max;
  private String message;
  private int remaining;
  private Status status;
  private SubStatus subStatus;
  
  public Date getDatetime()
  {
    return this.datetime;
  }
  
  public int getMax()
  {
    return this.max;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public int getRemaining()
  {
    return this.remaining;
  }
  
  public Status getStatus()
  {
    return this.status;
  }
  
  public SubStatus getSubStatus()
  {
    return this.subStatus;
  }
  
  public void setDatetime(Date datetime)
  {
    this.datetime = datetime;
  }
  
  public void setMax(int max)
  {
    this.max = max;
  }
  
  public void setMessage(String message)
  {
    this.message = message;
  }
  
  public void setRemaining(int remaining)
  {
    this.remaining = remaining;
  }
  
  public void setStatus(Status status)
  {
    this.status = status;
  }
  
  public void setSubStatus(SubStatus subStatus)
  {
    this.subStatus = subStatus;
  }
  
  public enum Status
  {
    /**
     * Unlike PurchaseDetails.Status, this has a third value, NOT_COMPLETE, besides COMPLETE and
     * FAILED.
     */
    NOT_COMPLETE,  COMPLETE,  FAILED;
  }
  
  public enum SubStatus
  {
    CATALOG_FAILURE,  CDS_FAILURE,  DAUIS_FAILURE,  CLIENT_CANCELED,  CLIENT_TIMEOUT;
  }
}
