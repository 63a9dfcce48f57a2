/*
 * An Asset tagged with the RBTSTATION type; both constructors set that type, and the second also
 * assigns the inherited id.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

/**
 * The Class RBTStation.
 *
 * @see "/rbt/content/station"
 */
public class RBTStation 
    extends Asset {

    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 4234234123412341341L;
    

    public RBTStation(){
    	setType(Asset.AssetType.RBTSTATION);
    }
    public RBTStation(long id){
    	setType(Asset.AssetType.RBTSTATION);
    	this.id = id;
    }
}
