package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

/**
 * Result of the catalog's search-with-spell-check call. It is only passed on in a
 * SearchSpellCheckResultsEvent; no caller reads any of its fields.
 */
public class SearchSpellCheckResultsDTO implements Serializable {
}
