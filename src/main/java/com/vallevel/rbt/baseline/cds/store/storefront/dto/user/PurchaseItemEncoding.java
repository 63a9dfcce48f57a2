/*
 * One encoding offered for a purchase item, given by codec id, codec name and retail price.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import java.io.Serializable;

public class PurchaseItemEncoding
  implements Serializable
{
  private static final long serialVersionUID = -3948407833395826942L;
  private String codecId;
  private String codecName;
  /**
   * The price stays a String, so any numeric parsing or currency handling happens in the code that
   * reads it.
   */
  private String retailPrice;
  
  public String getCodecID()
  {
    return this.codecId;
  }
  
  public String getCodecName()
  {
    return this.codecName;
  }
  
  public String getRetailPrice()
  {
    return this.retailPrice;
  }
  
  public void setCodecID(String codecId)
  {
    this.codecId = codecId;
  }
  
  public void setCodecName(String codecName)
  {
    this.codecName = codecName;
  }
  
  public void setRetailPrice(String retailPrice)
  {
    this.retailPrice = retailPrice;
  }
}
