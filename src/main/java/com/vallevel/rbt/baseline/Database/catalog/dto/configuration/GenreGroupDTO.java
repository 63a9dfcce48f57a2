/*
 * Marks a genre group entry that has only the inherited id and update date.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.configuration;

import com.vallevel.rbt.baseline.Database.catalog.dto.configuration.support.IDAndUpdate;

public class GenreGroupDTO extends IDAndUpdate {

}
