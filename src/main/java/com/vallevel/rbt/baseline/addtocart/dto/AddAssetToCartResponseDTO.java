/*
 * Result of adding an asset to the cart: the asset id as a string, the numeric cart entry id and
 * an operations code. The fields carry no SerializedName, so JSON keys must match the field names
 * exactly.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

public class AddAssetToCartResponseDTO {

    String asset_id;
    int cart_asset_id;
    String operations_code;

    public String getAsset_id() {
        return asset_id;
    }

    public int getCart_asset_id() {
        return cart_asset_id;
    }

    public String getOperations_code() {
        return operations_code;
    }

    public void setAsset_id(String asset_id) {
        this.asset_id = asset_id;
    }

    public void setCart_asset_id(int cart_asset_id) {
        this.cart_asset_id = cart_asset_id;
    }

    public void setOperations_code(String operations_code) {
        this.operations_code = operations_code;
    }
}
