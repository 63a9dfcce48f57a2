/*
 * One page of purchase history: a PurchaseRecord list plus offset, item count and total count. All
 * of these are set independently, so itemCount is not derived from the list size and has to be
 * kept in step by whoever fills it.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PurchaseHistoryList
  implements Serializable
{
  private static final long serialVersionUID = 7888956794879912067L;
  private int itemCount;
  private int offset;
  private List<PurchaseRecord> records = new ArrayList();
  private long totalItemCount;
  
  public void addRecord(PurchaseRecord record)
  {
    this.records.add(record);
  }
  
  public int getItemCount()
  {
    return this.itemCount;
  }
  
  public int getOffset()
  {
    return this.offset;
  }
  
  public List<PurchaseRecord> getRecords()
  {
    return this.records;
  }
  
  public long getTotalItemCount()
  {
    return this.totalItemCount;
  }
  
  public void setItemCount(int itemCount)
  {
    this.itemCount = itemCount;
  }
  
  public void setOffset(int offset)
  {
    this.offset = offset;
  }
  
  public void setRecords(List<PurchaseRecord> records)
  {
    // Stores the caller's list itself, so later addRecord calls append to that list. After
    // setRecords(null), addRecord throws NullPointerException.
    this.records = records;
  }
  
  public void setTotalItemCount(long totalItemCount)
  {
    this.totalItemCount = totalItemCount;
  }
}
