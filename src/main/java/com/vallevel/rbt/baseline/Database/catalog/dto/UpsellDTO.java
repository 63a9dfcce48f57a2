package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * An upsell or downgrade option listed on content and subscriptions. Only carried in those lists;
 * no caller reads its fields.
 */
public class UpsellDTO implements Serializable {
}
