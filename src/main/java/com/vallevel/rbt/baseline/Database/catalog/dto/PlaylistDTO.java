package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * A playlist content item. Equality depends only on the ID inherited from ContentDTO.
 */
public class PlaylistDTO extends ContentDTO implements PotentiallyExplicitItem {
	private static final long serialVersionUID = 568636649044975300L;

	private long cfg;
	private String description;
	private int itemCount;
	private List<ContentDTO> items = new ArrayList<ContentDTO>();
	private int offset;

	private String playlistName;
	private int totalItemCount;
	
	private boolean explicitFlag;

	public PlaylistDTO() {
		super(ContentItemType.PLAYLIST);
	}
	
	public PlaylistDTO(ContentItemType contentItemType) {
		super(contentItemType);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PlaylistDTO other = (PlaylistDTO) obj;

		// Two playlists with null IDs count as equal regardless of any other field.
		if (getID() == null) {
			if (other.getID() != null) {
				return false;
			}
		} else if (!getID().equals(other.getID())) {
			return false;
		}
		return true;
	}

	/**
	 * @return the cfg
	 */
	public long getCfg() {
		return cfg;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * getExplicitFlag
	 */
	@Override
	public boolean getExplicitFlag() {
		return explicitFlag;
	}

	/**
	 * @return the itemCount
	 */
	public int getItemCount() {
		return itemCount;
	}
	
	@Override
	public String getItemName() {
		return playlistName;
	}

	/**
	 * @return the items
	 */
	public List<ContentDTO> getItems() {
		return items;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * @return the playlistName
	 */
	public String getPlaylistName() {
		return playlistName;
	}

	/**
	 * @return the totalItemCount
	 */
	public int getTotalItemCount() {
		return totalItemCount;
	}

	/**
	 * Hashes the ID alone, as equals compares it alone.
	 */
	@Override
	public int hashCode() {
		return (getID() == null) ? 0 : getID().hashCode();
	}

	/**
	 * @param cfg
	 *            the cfg to set
	 */
	public void setCfg(long cfg) {
		this.cfg = cfg;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * setExplicitFlag
	 */
	@Override
	public void setExplicitFlag(boolean explicitFlag) {
		this.explicitFlag = explicitFlag;
	}
	
	/**
	 * @param itemCount
	 *            the itemCount to set
	 */
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<ContentDTO> items) {
		// Stores the caller's list as is, with no copy. Passing null replaces the empty default
		// list.
		this.items = items;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * @param playlistName
	 *            the playlistName to set
	 */
	public void setPlaylistName(String playlistName) {
		this.playlistName = playlistName;
	}
	/**
	 * @param totalItemCount
	 *            the totalItemCount to set
	 */
	public void setTotalItemCount(int totalItemCount) {
		this.totalItemCount = totalItemCount;
	}
}
