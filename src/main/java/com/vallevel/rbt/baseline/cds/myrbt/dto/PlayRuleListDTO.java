/*
 * Holds a mutable list of PlayRuleDTO entries that starts empty; setPlayRuleDTOList replaces the
 * list reference rather than copying its contents.
 */
package com.vallevel.rbt.baseline.cds.myrbt.dto;

import java.util.ArrayList;
import java.util.List;

public class PlayRuleListDTO {

    private List<PlayRuleDTO> playRuleDTOList;

    public PlayRuleListDTO() {
        playRuleDTOList = new ArrayList<>();
    }

    public List<PlayRuleDTO> getPlayRuleDTOList() {
        return playRuleDTOList;
    }

    public void setPlayRuleDTOList(List<PlayRuleDTO> playRuleDTOList) {
        this.playRuleDTOList = playRuleDTOList;
    }
}
