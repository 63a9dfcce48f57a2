/*
 * Restriction holding a set of string identifiers. One HashSet instance lives as long as the
 * object: addContentType and setContentTypes fill it, getItemIDs exposes it directly, and equality
 * and hashing follow its contents.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import java.util.HashSet;
import java.util.Set;

public class ContentItemRestriction
  extends Restriction
{
  private static final long serialVersionUID = -4566747510775653282L;
  private Set<String> values = new HashSet();
  
  public boolean addContentType(String value)
  {
    return this.values.add(value);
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
    ContentItemRestriction restriction = (ContentItemRestriction)other;
    if (this.values == null) {
      return restriction.values == null;
    }
    return this.values.equals(restriction.values);
  }
  
  /**
   * Returns the backing set itself, so changes the caller makes alter this restriction's equals
   * and hashCode.
   */
  public Set<String> getItemIDs()
  {
    return this.values;
  }
  
  public int hashCode()
  {
    int i;
    if (this.values == null) {
      i = 0;
    } else {
      i = this.values.hashCode();
    }
    i += 31;
    return i;
  }
  
  /**
   * Clearing and refilling keeps the same set object. A null argument throws from addAll after the
   * set has already been emptied.
   */
  public void setContentTypes(Set<String> values)
  {
    this.values.clear();
    this.values.addAll(values);
  }
}
