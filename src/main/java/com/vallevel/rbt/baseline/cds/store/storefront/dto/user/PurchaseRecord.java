/*
 * One entry of a purchase history, tying a PurchaseItem to its PurchaseDetails outcome and to zero
 * or more PurchaseDownloadDetails, along with a numeric id, a purchase id string and a source id.
 * No equals or hashCode is defined, so records compare by identity.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseRecord
  implements Serializable
{
  private static final long serialVersionUID = -6120368780617655377L;
  /**
   * Starts as an empty list so addPurchaseDownloadDetails works at once. setDownloadDetails swaps
   * in the caller's list, and passing null makes later adds throw NullPointerException.
   */
  private List<PurchaseDownloadDetails> downloadDetails = new ArrayList();
  private long id;
  /**
   * item and purchaseDetails start null and stay null until set.
   */
  private PurchaseItem item;
  private PurchaseDetails purchaseDetails;
  private String purchaseId;
  private long sourceId;
  
  public void addPurchaseDownloadDetails(PurchaseDownloadDetails details)
  {
    this.downloadDetails.add(details);
  }
  
  public List<PurchaseDownloadDetails> getDownloadDetails()
  {
    return this.downloadDetails;
  }
  
  public long getID()
  {
    return this.id;
  }
  
  public PurchaseItem getItem()
  {
    return this.item;
  }
  
  public PurchaseDetails getPurchaseDetails()
  {
    return this.purchaseDetails;
  }
  
  public String getPurchaseID()
  {
    return this.purchaseId;
  }
  
  public long getSourceID()
  {
    return this.sourceId;
  }
  
  public void setDownloadDetails(List<PurchaseDownloadDetails> downloadDetails)
  {
    this.downloadDetails = downloadDetails;
  }
  
  public void setID(long id)
  {
    this.id = id;
  }
  
  public void setItem(PurchaseItem item)
  {
    this.item = item;
  }
  
  public void setPurchaseDetails(PurchaseDetails purchaseDetails)
  {
    this.purchaseDetails = purchaseDetails;
  }
  
  public void setPurchaseID(String purchaseId)
  {
    this.purchaseId = purchaseId;
  }
  
  public void setSourceID(long sourceId)
  {
    this.sourceId = sourceId;
  }
}
