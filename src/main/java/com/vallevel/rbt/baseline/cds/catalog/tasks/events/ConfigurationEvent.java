/*
 * Hands a Constants.Result outcome to BaseEvent and stores one ConfigurationDTO next to it; the
 * DTO may be null and setDto can replace it.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.configuration.ConfigurationDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ConfigurationEvent extends BaseEvent {

    ConfigurationDTO mDto;

    public ConfigurationEvent(Constants.Result result, ConfigurationDTO dto) {
        super(result);
        mDto = dto;
    }

    public ConfigurationDTO getDto() {
        return mDto;
    }

    public void setDto(ConfigurationDTO dto) {
        mDto = dto;
    }

}
