package com.vallevel.rbt.baseline.cds.myrbt.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Data transfer object that stores the information regarding the song played and associated caller id's
 */
public class PlayRuleDTO {

    /**
     * Fixed sample numbers for generated play rules.
     */
    private static String[] contacts = {"09990000001", "09990000002", "+910000000003", "08000000004"};
    private boolean isSetForAll;
    private int songId;
    private List<String> callerNumbers;

    /**
     * Sets is set for all callers to false
     * Initializes the caller numbers with empty list
     */
    public void PlayRoleDTO() {
        callerNumbers =new ArrayList<>();
        isSetForAll = false;
    }

    /**
     * Generates the play rule for all callers (including special and non special callers)
     * @param position offset added to the base song id
     * @return play rule dto, specifies a song for play rule
     */
    public PlayRuleDTO generatePlayRuleForAllCallers(int position) {
        // Builds a fresh object; this instance is not changed.
        PlayRuleDTO playRuleDTO = new PlayRuleDTO();
        // Song ids start at 1000, so position 3 gives song id 3003? No: 1000+3 gives 1003.
        playRuleDTO.songId = 1000+position;
        playRuleDTO.isSetForAll = true;
        playRuleDTO.callerNumbers = new ArrayList<>();
        return playRuleDTO;
    }

    /**
     * Generates the play rule for special callers
     * @param position offset added to the base song id
     * @return play rule dto, specifies a song for play rule
     */
    public PlayRuleDTO generatePlayRuleForSpecialCallers(int position) {
        PlayRuleDTO playRuleDTO = new PlayRuleDTO();
        playRuleDTO.songId = 1000+position;
        playRuleDTO.isSetForAll = false;
        playRuleDTO.callerNumbers = new ArrayList<>();
        // Picks a sample number by (position+1000)%4; 1000%4 is 0, so position 5 gives index 1. A
        // negative position whose sum stays negative gives a negative index and throws.
        playRuleDTO.callerNumbers.add(contacts[(position+1000)%4]);
        return playRuleDTO;
    }

    public List<String> getCallerNumbers() {
        return callerNumbers;
    }

    public void setCallerNumbers(List<String> callerNumbers) {
        this.callerNumbers = callerNumbers;
    }

    public int getSongId() {
        return songId;
    }

    public void setSongId(int songId) {
        this.songId = songId;
    }

    public boolean isSetForAll() {
        return isSetForAll;
    }

    public void setIsSetForAll(boolean setForAll) {
        isSetForAll = setForAll;
    }
}
