package com.vallevel.rbt.baseline.cds.myrbt.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Data transfer object that stores the list of models of type {@link ContactDetailsDTO}
 */
public class ContactDetailsListDTO
{
    private List<ContactDetailsDTO> contactDetailsDTOList;

    public ContactDetailsListDTO(){
        contactDetailsDTOList = new ArrayList<>();
    }

    /**
     * Adds a new contact detail into the list, unless its caller number is already present
     * @param contactDetailsDTO contact details object
     */
    public void addContactDetail(ContactDetailsDTO contactDetailsDTO) {
        // Keeps at most one entry per caller number; a duplicate is dropped silently, not merged.
        boolean isCallerNumAlreadyPresent = false;
        for(ContactDetailsDTO innerContactDetailsDTO: contactDetailsDTOList) {
            // Caller numbers are compared exactly, so "+91..." and "0..." forms of one number
            // count as different entries; a null number in either entry throws.
            if(innerContactDetailsDTO.getCallerNumber().contentEquals(contactDetailsDTO.getCallerNumber())) {
                isCallerNumAlreadyPresent = true;
                break;
            }
        }
        if(!isCallerNumAlreadyPresent) {
            contactDetailsDTOList.add(contactDetailsDTO);
        }
    }

    /**
     * Adds a new contact detail into the list
     * @param callerNumber caller id
     */
    public void addContactDetail(String callerNumber) {
        // Same duplicate rule as above, but builds an entry with only the caller number set.
        boolean isCallerNumAlreadyPresent = false;
        for(ContactDetailsDTO innerContactDetailsDTO : contactDetailsDTOList ) {
            if(innerContactDetailsDTO.getCallerNumber().contentEquals(callerNumber)) {
                isCallerNumAlreadyPresent = true;
                break;
            }
        }
        if(!isCallerNumAlreadyPresent) {
            ContactDetailsDTO contactDetailsDTO = new ContactDetailsDTO(callerNumber);
            contactDetailsDTOList.add(contactDetailsDTO);
        }
    }

    /**
     * @return list of modal of type {@link ContactDetailsDTO}
     */
    public List<ContactDetailsDTO> getContactDetailsDTOList() {
        return contactDetailsDTOList;
    }

    /**
     * setter for setting a list of {@link ContactDetailsDTO}
     * @param contactDetailsDTOList list of modal of type {@link ContactDetailsDTO}
     */
    public void setContactDetailsDTOList(List<ContactDetailsDTO> contactDetailsDTOList) {
        // Stores the given list itself, so the duplicate check only covers entries added through
        // addContactDetail.
        this.contactDetailsDTOList = contactDetailsDTOList;
    }

    /**
     * True when exactly one caller remains, so removing it would empty the list.
     */
    public boolean isLastSpecialCaller() {
        return (contactDetailsDTOList.size() == 1);
    }
}
