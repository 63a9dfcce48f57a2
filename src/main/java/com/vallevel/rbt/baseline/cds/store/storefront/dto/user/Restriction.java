/*
 * Abstract serializable base for the content item and content type restrictions; it adds no
 * members.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.user;

import java.io.Serializable;

public abstract class Restriction
  implements Serializable
{
  private static final long serialVersionUID = 8022489371355334124L;
}
