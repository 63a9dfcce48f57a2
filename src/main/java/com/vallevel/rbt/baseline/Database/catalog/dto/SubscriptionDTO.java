package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;
import com.vallevel.rbt.baseline.account.SongPrices;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * Represents a subscription offered to a user.
 *
 * The subscription type is one of ringback, rental, stream or purchase.
 * 
 */
public class SubscriptionDTO implements Serializable {

    private static final long serialVersionUID = -7201622450784312937L;
    
    private boolean           automaticRenewal;
    /**
     * An outer list of inner lists of conditions; how the levels combine is decided by the caller.
     */
    @SerializedName(value = "available_if")
    private List<List<SubscriptionConditionDTO>> availableIf;
    private String            availableUntil;

    @SerializedName(value = "catalog_subscription_id")
    private long              catalogSubscriptionId;
    private boolean           clearData;
    private List<CreditDTO>   credits;
    private String            description;
    @SerializedName(value = "disclaimer")
    String disclaimerText;

    @SerializedName(value = "discount")
    List<SubscriptionDiscount> discountList;

    private List<UpsellDTO>   downgradeOptions;
    private String            endDate;
    private String            externalId;
    private PeriodDTO         gracePeriod;
    private long              id;
    private String            name;
    private BannerDTO         next;
    @SerializedName(value = "next_subscription")
    private Long              nextSubscription;
    private PeriodDTO         period;

    @SerializedName("retail_price")
    private RetailPriceDTO retailPrice;

    private boolean           returnedClient;

    private List<Right>       rights;

    @SerializedName(value = "short_description")
    private String            shortDescription;

    @SerializedName(value = "song_prices")
    List<SongPrices> songPricesList;

    private String            startDate;
    private SubscriptionStatus        status;
    private SubscriptionType        type;
    private List<UpsellDTO>   upsell;

    /**
     * Constructor, needed by GSON.
     * 
     */
    public SubscriptionDTO() {
        super();
    }

    /**
     * Only the identity and text fields, status and type are compared; prices, periods, dates,
     * lists and flags are ignored.
     */
    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final SubscriptionDTO other = (SubscriptionDTO) obj;
        if (this.catalogSubscriptionId != other.catalogSubscriptionId) {
            return false;
        }
        if (this.description == null) {
            if (other.description != null) {
                return false;
            }
        } else if (!this.description.equals(other.description)) {
            return false;
        }
        if (this.nextSubscription == null) {
            if (other.nextSubscription != null) {
                return false;
            }
        } else if (!this.nextSubscription.equals(other.nextSubscription)) {
            return false;
        }
        if (this.id != other.id) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.shortDescription == null) {
            if (other.shortDescription != null) {
                return false;
            }
        } else if (!this.shortDescription.equals(other.shortDescription)) {
            return false;
        }
        if (this.status != other.status) {
            return false;
        }
        if (this.type != other.type) {
            return false;
        }
        return true;
    }


    /**
     * Returns the availableIf.
     * 
     * @return the availableIf
     */
    public List<List<SubscriptionConditionDTO>> getAvailableIf() {
        return this.availableIf;
    }


    /**
     * Returns the availableUntil.
     * 
     * @return the availableUntil
     */
    public String getAvailableUntil() {
        return this.availableUntil;
    }


    /**
     * Returns the catalogSubscriptionId.
     * 
     * @return the catalogSubscriptionId
     */
    public long getCatalogSubscriptionId() {
        return this.catalogSubscriptionId;
    }


    /**
     * Returns the credits.
     * 
     * @return the credits
     */
    public List<CreditDTO> getCredits() {
        return this.credits;
    }


    /**
     * Returns the description.
     * 
     * @return the description
     */
    public String getDescription() {
        return this.description;
    }


    /**
     * @return the disclaimerText
     */
    public String getDisclaimerText() {
        // A missing disclaimer is turned into "" and stored, so after this call the field is never
        // null.
        if (disclaimerText == null) {
            disclaimerText = "";
        }
        return disclaimerText;
    }

    public List<SubscriptionDiscount> getDiscountList() {
        return discountList;
    }

    public List<UpsellDTO> getDowngradeOptions() {
        return downgradeOptions;
    }


    /**
     * Returns the endDate.
     * 
     * @return the endDate
     */
    public String getEndDate() {
        return this.endDate;
    }


    /**
     * Returns the externalId.
     * 
     * @return the externalId
     */
    public String getExternalId() {
        return this.externalId;
    }


    /**
     * Returns the gracePeriod.
     * 
     * @return the gracePeriod
     */
    public PeriodDTO getGracePeriod() {
        // Creates an empty PeriodDTO and stores it, so later calls return that same instance.
        if (gracePeriod == null) {
            gracePeriod = new PeriodDTO();
        }
        return this.gracePeriod;
    }


    /**
     * Returns the iD.
     * 
     * @return the iD
     */
    public long getID() {
        return this.id;
    }


    /**
     * @return the name
     */
    public String getName() {
        // Writes "" back into the field; because equals and hashCode read the field directly,
        // calling this changes null into "" for later comparisons.
        if (name == null) {
            name = "";
        }
        return this.name;
    }


    /**
     * Returns the next banner.
     * 
     * @return the next banner
     */
    public BannerDTO getNext() {
        return this.next;
    }


    /**
     * Returns the nextSubscription.
     * 
     * @return the nextSubscription
     */
    public Long getNextSubscription() {
        return this.nextSubscription;
    }


    /**
     * Returns the Period.
     * 
     * @return the Period
     */
    public PeriodDTO getPeriod() {
        return this.period;
    }


    public RetailPriceDTO getRetailPrice() {
        return retailPrice;
    }


    /**
     * Returns the rights.
     * 
     * @return the rights
     */
    public List<Right> getRights() {
        return this.rights;
    }


    /**
     * @return the shortDescription
     */
    public String getShortDescription() {
        // Same write-back as getName: once this runs, a null shortDescription becomes "" in equals
        // and hashCode.
        if (this.shortDescription == null) {
            this.shortDescription = "";
        }
        return this.shortDescription;
    }

    public List<SongPrices> getSongPricesList() {
        return songPricesList;
    }


    /**
     * Returns the startDate.
     * 
     * @return the startDate
     */
    public String getStartDate() {
        return this.startDate;
    }


    /**
     * Returns the status.
     * 
     * @return the status
     */
    public SubscriptionStatus getStatus() {
        return this.status;
    }


    /**
     * 
     * @return the subscription type
     */
    public SubscriptionType getType() {
        return this.type;
    }


    /**
     * Returns the upsell.
     * 
     * @return the upsell
     */
    public List<UpsellDTO> getUpsell() {
        return this.upsell;
    }


    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds the 64-bit id into 32 bits, the same way Long.hashCode does.
        result = prime * result + (int) (this.catalogSubscriptionId ^ (this.catalogSubscriptionId >>> 32));
        result = (prime * result) + ((this.description == null) ? 0 : this.description.hashCode());
        result = (prime * result) + ((this.nextSubscription == null) ? 0 : this.nextSubscription.hashCode());
        result = prime * result + (int) (this.id ^ (this.id >>> 32));
        result = (prime * result) + ((this.name == null) ? 0 : this.name.hashCode());
        result = (prime * result) + ((this.shortDescription == null) ? 0 : this.shortDescription.hashCode());
        // Enum hashCode depends on identity, so it can differ between JVM runs; do not persist
        // these hashes.
        result = (prime * result) + ((this.status == null) ? 0 : this.status.hashCode());
        result = (prime * result) + ((this.type == null) ? 0 : this.type.hashCode());
        return result;
    }


    public boolean isAutomaticRenewal() {
        return this.automaticRenewal;
    }


    public boolean isClearData() {
        return this.clearData;
    }


    /**
     * Returns the returnedClient.
     * 
     * @return the returnedClient
     */
    public boolean isReturnedClient() {
        return this.returnedClient;
    }


    /**
     * Sets the automaticRenewal.
     * 
     * @param automaticRenewal
     *            value to set
     */
    public void setAutomaticRenewal(final boolean automaticRenewal) {
        this.automaticRenewal = automaticRenewal;
    }


    /**
     * Sets the availableIf.
     * 
     * @param availableIf
     *            value to set
     */
    public void setAvailableIf(final List<List<SubscriptionConditionDTO>> availableIf) {
        this.availableIf = availableIf;
    }


    /**
     * Sets the availableUntil.
     * 
     * @param availableUntil
     *            value to set
     */
    public void setAvailableUntil(final String availableUntil) {
        this.availableUntil = availableUntil;
    }


    /**
     * Sets the catalogSubscriptionId.
     * 
     * @param catalogSubscriptionId
     *            value to set
     */
    public void setCatalogSubscriptionId(final long catalogSubscriptionId) {
        this.catalogSubscriptionId = catalogSubscriptionId;
    }


    /**
     * Sets the clearData.
     * 
     * @param clearData
     *            value to set
     */
    public void setClearData(final boolean clearData) {
        this.clearData = clearData;
    }


    /**
     * Sets the credits.
     * 
     * @param credits
     *            value to set
     */
    public void setCredits(final List<CreditDTO> credits) {
        this.credits = credits;
    }


    /**
     * Sets the description.
     * 
     * @param description
     *            value to set
     */
    public void setDescription(final String description) {
        this.description = description;
    }


    /**
     * @param disclaimerText
     *            the disclaimerText to set
     */
    public void setDisclaimerText(final String disclaimerText) {
        // A null set here is turned back into "" on the next call to getDisclaimerText.
        this.disclaimerText = disclaimerText;
    }

    public void setDiscountList(List<SubscriptionDiscount> discountList) {
        this.discountList = discountList;
    }

    public void setDowngradeOptions(List<UpsellDTO> downgradeOptions) {
        this.downgradeOptions = downgradeOptions;
    }

    /**
     * Sets the endDate.
     * 
     * @param endDate
     *            value to set
     */
    public void setEndDate(final String endDate) {
        this.endDate = endDate;
    }


    /**
     * Sets the externalId.
     * 
     * @param externalId
     *            value to set
     */
    public void setExternalId(final String externalId) {
        this.externalId = externalId;
    }


    /**
     * Sets the gracePeriod.
     * 
     * @param gracePeriod
     *            value to set
     */
    public void setGracePeriod(final PeriodDTO gracePeriod) {
        // Setting null is allowed; the getter will replace it with an empty PeriodDTO.
        this.gracePeriod = gracePeriod;
    }


    /**
     * Sets the iD.
     * 
     * @param iD
     *            value to set
     */
    public void setID(final long iD) {
        this.id = iD;
    }


    /**
     * Sets the name.
     * 
     * @param name
     *            value to set
     */
    public void setName(final String name) {
        this.name = name;
    }


    /**
     * Sets the next banner.
     * 
     * @param next
     *            value to set
     */
    public void setNext(final BannerDTO next) {
        this.next = next;
    }


    /**
     * Sets the nextSubscription.
     * 
     * @param nextSubscription
     *            value to set
     */
    public void setNextSubscription(final Long nextSubscription) {
        this.nextSubscription = nextSubscription;
    }


    /**
     * Sets the Period.
     * 
     * @param period
     *            value to set
     */
    public void setPeriod(final PeriodDTO period) {
        this.period = period;
    }


    public void setRetailPrice(RetailPriceDTO retailPrice) {
        this.retailPrice = retailPrice;
    }


    /**
     * Sets the returnedClient.
     * 
     * @param returnedClient
     *            value to set
     */
    public void setReturnedClient(final boolean returnedClient) {
        this.returnedClient = returnedClient;
    }


    /**
     * Sets the rights.
     * 
     * @param rights
     *            value to set
     */
    public void setRights(final List<Right> rights) {
        this.rights = rights;
    }


    /**
     * @param shortDescription
     *            the shortDescription to set
     */
    public void setShortDescription(final String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public void setSongPricesList(List<SongPrices> songPricesList) {
        this.songPricesList = songPricesList;
    }


    /**
     * Sets the startDate.
     * 
     * @param startDate
     *            value to set
     */
    public void setStartDate(final String startDate) {
        this.startDate = startDate;
    }


    /**
     * Sets the status.
     * 
     * @param status
     *            value to set
     */
    public void setStatus(final SubscriptionStatus status) {
        this.status = status;
    }


    public void setType(SubscriptionType type) {
        this.type = type;
    }


    /**
     * Sets the upsell.
     * 
     * @param upsell
     *            value to set
     */
    public void setUpsell(final List<UpsellDTO> upsell) {
        this.upsell = upsell;
    }

    /**
     * Enumeration for the content types.
     */
    public enum ContentType {
        RINGBACK,
        TRACK,
        RINGTONE

    }

    /**
     * Values that a rights list can hold; the RINGBACK here is a separate constant from
     * SubscriptionType.RINGBACK.
     */
    public enum Right {
        RENTAL,
        PURCHASE,
        STREAM,
        RINGBACK
    }

    /**
     * Enumeration for the subscription statuses.
     */
    public enum SubscriptionStatus {
        ACTIVE,
        CANCELED,
        EXPIRED,
        ERROR,
        EMPTY,
        NEW
    }

    /**
     * Enumeration for the subscription types.
     */
    public enum SubscriptionType {
        RINGBACK,
        RENTAL,
        STREAM,
        PURCHASE
    }

}
