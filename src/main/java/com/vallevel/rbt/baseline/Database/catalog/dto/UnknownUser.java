package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * Used to indicate that the user is not known.
 *
 */
public class UnknownUser extends BaseContentUser {

}
