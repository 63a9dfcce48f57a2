/*
 * Outcome of a purchase: when it happened, a message, a COMPLETE or FAILED status and a sub-status
 * naming the failing stage. equals and hashCode both cover all four fields, so instances can serve
 * as set members or map keys while they stay unchanged.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import java.io.Serializable;
import java.util.Date;

public class PurchaseDetails
  implements Serializable
{
  private static final long serialVersionUID = 5547735975820429812L;
  private Date datetime;
  private String message;
  private Status status;
  private SubStatus subStatus;
  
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
    PurchaseDetails details = (PurchaseDetails)other;
    if (this.datetime == null)
    {
      if (details.datetime != null) {
        return false;
      }
    }
    else if (!this.datetime.equals(details.datetime)) {
      return false;
    }
    if (this.message == null)
    {
      if (details.message != null) {
        return false;
      }
    }
    else if (!this.message.equals(details.message)) {
      return false;
    }
    // The enums are compared with == because each constant is a single instance; null matches only
    // null.
    if (this.status != details.status) {
      return false;
    }
    return this.subStatus == details.subStatus;
  }
  
  public Date getDatetime()
  {
    return this.datetime;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  public Status getStatus()
  {
    return this.status;
  }
  
  public SubStatus getSubStatus()
  {
    return this.subStatus;
  }
  
  public int hashCode()
  {
    // Seeding with 31 matches the usual 1*31 start. An instance with all fields null hashes to 31,
    // then 961, then 29791, then 923521.
    int i = (this.datetime == null ? 0 : this.datetime.hashCode()) + 31;
    i = i * 31 + (this.message == null ? 0 : this.message.hashCode());
    // Enum hashCode is identity-based, so these hashes can differ between runs and should not be
    // persisted.
    i = i * 31 + (this.status == null ? 0 : this.status.hashCode());
    i = i * 31 + (this.subStatus == null ? 0 : this.subStatus.hashCode());
    return i;
  }
  
  public void setDatetime(Date datetime)
  {
    this.datetime = datetime;
  }
  
  public void setMessage(String message)
  {
    this.message = message;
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
    COMPLETE,  FAILED;
  }
  
  /**
   * Separate from PurchaseDownloadDetails.SubStatus, which has a different set of constants.
   */
  public enum SubStatus
  {
    BILLING_FAILURE,  CATALOG_FAILURE,  CDS_FAILURE,  RBT_FAILURE,  CLIENT_FAILURE,  CLIENT_TIMEOUT;
  }
}
