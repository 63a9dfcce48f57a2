package com.vallevel.rbt.baseline.Database.catalog.dto;

/**
 * One content language from the app configuration, built by BaselineApp.parseLanguages from the
 * language map (not by Gson). Languages sort by their numeric index, so "2" comes before "10".
 */
public class LanguageDTO implements Comparable<LanguageDTO> {

    String index;
    String languageCode;
    String languageChartGroup;
    String languageDisplayName;
    String languageMusicShuffleChartid;
    String languageEocnChartId;
    String userCircleMapping;
    String userLanguageMapping;
    String languageDigitalStarCopyChartId;

    /**
     * An entry that is only a display name, such as the "all languages" filter entry.
     */
    public LanguageDTO(String languageDisplayName) {
        this.languageDisplayName = languageDisplayName;
    }

    public LanguageDTO(String index, String languageCode, String languageChartGroup,
                       String languageDisplayName, String languageMusicShuffleChartid,
                       String languageEocnChartId, String userCircleMapping,
                       String userLanguageMapping, String languageDigitalStarCopyChartId) {
        this.index = index;
        this.languageCode = languageCode;
        this.languageChartGroup = languageChartGroup;
        this.languageDisplayName = languageDisplayName;
        this.languageMusicShuffleChartid = languageMusicShuffleChartid;
        this.languageEocnChartId = languageEocnChartId;
        this.userCircleMapping = userCircleMapping;
        this.userLanguageMapping = userLanguageMapping;
        this.languageDigitalStarCopyChartId = languageDigitalStarCopyChartId;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLanguageChartGroup() {
        return languageChartGroup;
    }

    public String getLanguageDisplayName() {
        return languageDisplayName;
    }

    public String getLanguageMusicShuffleChartid() {
        return languageMusicShuffleChartid;
    }

    public String getLanguageEocnChartId() {
        return languageEocnChartId;
    }

    public String getUserCircleMapping() {
        return userCircleMapping;
    }

    public String getUserLanguageMapping() {
        return userLanguageMapping;
    }

    /**
     * Compares the indexes as numbers; a JSON number read through Gson may arrive as "2.0", which
     * compares equal to "2". An index that is missing or not a number throws, as in
     * NametuneLanguageDTO.
     */
    @Override
    public int compareTo(LanguageDTO another) {
        Double ownIndex = Double.valueOf(getIndex());
        Double otherIndex = Double.valueOf(another.getIndex());
        return ownIndex.compareTo(otherIndex);
    }
}
