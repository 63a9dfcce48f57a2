/*
 * Restriction over ContentItemType enum values kept in an EnumSet. Values are added one at a time
 * or replaced as a whole. Equality and hashing depend only on the set's members and the exact
 * class, so an instance never equals a ContentItemRestriction, even when both are empty.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;

import java.util.EnumSet;

public class ContentTypeRestriction
  extends Restriction
{
  private static final long serialVersionUID = -3161176963040211027L;
  private EnumSet<ContentItemType> values = EnumSet.noneOf(ContentItemType.class);
  
  public boolean addContentType(ContentItemType contentType)
  {
    return this.values.add(contentType);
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
    ContentTypeRestriction restriction = (ContentTypeRestriction)other;
    if (this.values == null) {
      return restriction.values == null;
    }
    return this.values.equals(restriction.values);
  }
  
  public EnumSet<ContentItemType> getContentTypes()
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
  
  public void setContentTypes(EnumSet<ContentItemType> contentTypes)
  {
    // Unlike the item restriction, this swaps in a fresh copy. Later edits to the argument don't
    // reach this object, and sets returned earlier by getContentTypes no longer track it.
    this.values = EnumSet.copyOf(contentTypes);
  }
}
