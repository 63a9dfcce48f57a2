/*
 * Serializable record of one credit allotment: counts, its source, a validity window and a set of
 * Restriction objects. equals compares all eight instance fields and hashCode mixes the same
 * fields, so the two agree. The restrictions set is created once and only refilled, so references
 * taken from getRestrictions stay attached to this record.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class CreditSummaryRecord
  implements Serializable
{
  private static final long serialVersionUID = -9044079077245403701L;
  private int available;
  private int count;
  private String creditSource;
  private long creditSourceId;
  /**
   * Dates are stored and returned as the given Date objects, so changing one elsewhere changes
   * this record's equality.
   */
  private Date endDate;
  private long id;
  /**
   * HashSet removes duplicates using each Restriction subclass's equals and hashCode. A
   * restriction whose contents change after it is added may no longer be found by contains or
   * remove.
   */
  private Set<Restriction> restrictions = new HashSet();
  private Date startDate;
  
  public void addRestriction(Restriction restriction)
  {
    this.restrictions.add(restriction);
  }
  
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
    CreditSummaryRecord record = (CreditSummaryRecord)other;
    if (this.available != record.available) {
      return false;
    }
    if (this.count != record.count) {
      return false;
    }
    if (this.creditSource == null)
    {
      if (record.creditSource != null) {
        return false;
      }
    }
    else if (!this.creditSource.equals(record.creditSource)) {
      return false;
    }
    if (this.creditSourceId != record.creditSourceId) {
      return false;
    }
    if (this.endDate == null)
    {
      if (record.endDate != null) {
        return false;
      }
    }
    else if (!this.endDate.equals(record.endDate)) {
      return false;
    }
    if (this.id != record.id) {
      return false;
    }
    if (this.restrictions == null)
    {
      if (record.restrictions != null) {
        return false;
      }
    }
    else if (!this.restrictions.equals(record.restrictions)) {
      return false;
    }
    if (this.startDate == null) {
      return record.startDate == null;
    }
    return this.startDate.equals(record.startDate);
  }
  
  public int getAvailable()
  {
    return this.available;
  }
  
  public int getCount()
  {
    return this.count;
  }
  
  public String getCreditSource()
  {
    return this.creditSource;
  }
  
  public long getCreditSourceID()
  {
    return this.creditSourceId;
  }
  
  public Date getEndDate()
  {
    return this.endDate;
  }
  
  public long getID()
  {
    return this.id;
  }
  
  public Set<Restriction> getRestrictions()
  {
    return this.restrictions;
  }
  
  public Date getStartDate()
  {
    return this.startDate;
  }
  
  public int hashCode()
  {
    // Gives the same result as starting at 1 and repeating result*31 + field, and overflow simply
    // wraps. For available 2 and count 3 this line gives (33*31+3)*31 = 31806.
    int i = ((this.available + 31) * 31 + this.count) * 31;
    // Long ids are folded to int by XOR-ing their upper and lower 32 bits, the same as
    // Long.hashCode.
    i = (i + (this.creditSource == null ? 0 : this.creditSource.hashCode())) * 31 + (int)(this.creditSourceId ^ this.creditSourceId >>> 32);
    i = (i * 31 + (this.endDate == null ? 0 : this.endDate.hashCode())) * 31 + (int)(this.id ^ this.id >>> 32);
    i = (i * 31 + (this.restrictions == null ? 0 : this.restrictions.hashCode())) * 31 + (this.startDate == null ? 0 : this.startDate.hashCode());
    return i;
  }
  
  public void setAvailable(int available)
  {
    this.available = available;
  }
  
  public void setCount(int count)
  {
    this.count = count;
  }
  
  public void setCreditSource(String creditSource)
  {
    this.creditSource = creditSource;
  }
  
  public void setCreditSourceID(long creditSourceId)
  {
    this.creditSourceId = creditSourceId;
  }
  
  public void setEndDate(Date endDate)
  {
    this.endDate = endDate;
  }
  
  public void setID(long id)
  {
    this.id = id;
  }
  
  public void setRestrictions(Set<Restriction> restrictions)
  {
    // Clearing and refilling keeps the same set object; the argument's elements are copied in, not
    // the argument itself. A null argument throws after the set has been emptied.
    this.restrictions.clear();
    this.restrictions.addAll(restrictions);
  }
  
  public void setStartDate(Date startDate)
  {
    this.startDate = startDate;
  }
}
