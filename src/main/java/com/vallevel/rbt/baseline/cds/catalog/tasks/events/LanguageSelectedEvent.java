/*
 * Only the Constants.Result outcome is set at construction; the language list, chosen language and
 * initial-load flag are filled afterwards through setters.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

public class LanguageSelectedEvent extends BaseEvent {

    /**
     * Stored by reference and null until setLanguageList is called.
     */
    List<String> languageList;

    String languageSelected;

    /**
     * False unless setInitLoad changes it after construction.
     */
    boolean isInitLoad = false;

    public LanguageSelectedEvent(Constants.Result result) {
        super(result);
    }

    public List<String> getLanguageList() {
        return languageList;
    }

    public String getLanguageSelected() {
        return languageSelected;
    }

    public boolean isInitLoad() {
        return isInitLoad;
    }

    public void setInitLoad(boolean isInitLoad) {
        this.isInitLoad = isInitLoad;
    }

    public void setLanguageList(List<String> languageList) {
        this.languageList = languageList;
    }

    public void setLanguageSelected(String languageSelected) {
        this.languageSelected = languageSelected;
    }

}
