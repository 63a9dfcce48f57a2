/*
 * Names each kind of chart item and ties it to a fixed lowercase type string. The static block
 * runs after all constants exist and fills a lookup from string to constant, so
 * getChartItemTypeByTypeString is a single hash lookup; the match is case-sensitive, and unknown
 * strings or null give null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.chart;

import java.util.HashMap;
import java.util.Map;

public enum ChartItemType
{
    APPLICATION("app"),
    ARTIST("artist"),
    TRACK("track"),
    GAME("game"),
    RING_TONE("realtone"),
    RINGBACK_TONE("ringback"),
    CHART("chart"),
    ALBUM("album"),
    BUNDLE("bundle"),
    PLAYLIST("playlist"),
    RADIO("radio"),
    RBT_PLAYLIST("ringback_playlist"),
    RBT_STATION("ringback_station");

    private static Map<String, ChartItemType> sTypeStringMap = new HashMap<String, ChartItemType>();

    static
    {
        ChartItemType[] types = values();

        for (ChartItemType type : types)
        {
            sTypeStringMap.put(type.getTypeString(), type);
        }
    }

    private final String typeString;

    ChartItemType(String typeString)
    {
        this.typeString = typeString;
    }

    public static ChartItemType getChartItemTypeByTypeString(
            String typeString)
    {
        return sTypeStringMap.get(typeString);
    }

    public String getTypeString()
    {
        return typeString;
    }

    /**
     * Returns the type string, so RING_TONE prints as realtone, and ChartItemType.valueOf of that
     * text throws IllegalArgumentException.
     */
    @Override public String toString()
    {
        return typeString;
    }
}
