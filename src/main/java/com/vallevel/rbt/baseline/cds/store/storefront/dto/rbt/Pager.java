package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import java.io.Serializable;

/**
 * Object to hold paging information of search results
 *
 * @see "search playrule_search tone_search"
 */


public class Pager implements Serializable {


    private static final long serialVersionUID = -3763882051423274367L;
    /**
     * The property <code>totalresults</code> indicates the actual number of
     * items found by the search.
     */
    long totalresults;
    /**
     * The property <code>offset</code> indicates the position (zero based) to
     * start the search window.
     */
    long offset;
    /**
     * The property <code>pagesize</code> indicates the maximum number of
     * search results that can be returned back.
     */
    long pagesize;

    public Pager() {
    }

    /**
     * Leaves totalresults at zero; it is set separately once the search has counted its matches.
     */
    public Pager(long offset, long pagesize) {
        super();
        this.offset = offset;
        this.pagesize = pagesize;
    }



    /**
     * Two pagers are equal only when offset, pagesize and totalresults all match, so a filled-in
     * pager never equals a fresh request pager.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Pager other = (Pager) obj;
        if (offset != other.offset)
            return false;
        if (pagesize != other.pagesize)
            return false;
        if (totalresults != other.totalresults)
            return false;
        return true;
    }

    public long getOffset() {
        return offset;
    }

    public long getPagesize() {
        return pagesize;
    }

    public long getTotalresults() {
        return totalresults;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Folds each 64-bit field into an int by XOR-ing its high and low halves, consistent with
        // equals.
        result = prime * result + (int) (offset ^ (offset >>> 32));
        result = prime * result + (int) (pagesize ^ (pagesize >>> 32));
        result = prime * result + (int) (totalresults ^ (totalresults >>> 32));
        return result;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setPagesize(long pagesize) {
        this.pagesize = pagesize;
    }

    public void setTotalresults(long totalresults) {
        this.totalresults = totalresults;
    }
}
