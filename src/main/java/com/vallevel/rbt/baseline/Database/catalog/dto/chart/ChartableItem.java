/*
 * Exposes a string identifier for anything serializable that can appear in a chart.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.io.Serializable;

public interface ChartableItem extends Serializable
{
    public String getID();
}
