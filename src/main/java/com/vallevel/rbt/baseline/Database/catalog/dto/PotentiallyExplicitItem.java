/*
 * Lets any content item expose and change an explicit-content flag.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

public interface PotentiallyExplicitItem {

	public boolean getExplicitFlag();
	public void setExplicitFlag(boolean explicitFlag);


}
