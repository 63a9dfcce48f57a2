package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubtypeDTO;

import java.io.Serializable;
import java.util.Locale;

/**
 * Base of the items a user can own or set as ringback (songs, stations, shuffle lists).
 *
 * The type is kept as the lower-case string the store sends, so an asset of a type this app does
 * not know still reads; getTypeEnum then returns null.
 */
public class Asset implements Serializable {

	/**
	 * Asset types; the JSON form is the lower-case name.
	 */
	public enum AssetType {
		SONG,
		/** Ringback playlists (shuffles). */
		SHUFFLELIST,
		RBTSTATION
	}

	private static final long serialVersionUID = -1788453541928311675L;

	protected long id;

	private String type;

	private String reference_id;

	private SubtypeDTO subtype;

	public Asset() {
	}

	public Asset(AssetType type) {
		setType(type);
	}

	public long getId() {
		return id;
	}

	public String getReference_id() {
		return reference_id;
	}

	/**
	 * Returns null when the type is unset or not one of AssetType.
	 */
	public AssetType getTypeEnum() {
		if (type == null) {
			return null;
		}
		try {
			return AssetType.valueOf(type.toUpperCase(Locale.US));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Takes int, long and (through unboxing) Integer ids alike.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public void setReference_id(String reference_id) {
		this.reference_id = reference_id;
	}

	public void setSubtype(SubtypeDTO subtype) {
		this.subtype = subtype;
	}

	public void setType(AssetType type) {
		this.type = type == null ? null : type.name().toLowerCase(Locale.US);
	}
}
