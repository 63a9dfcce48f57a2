package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The feedback categories the user can pick from on the send-feedback screen, as the catalog's
 * freetextfeedback call returns them. The list is null when the key is missing.
 */
public class FeedbackOptionsDTO implements Serializable {

    @SerializedName("feedback")
    ArrayList<FeedbackData> feedbackList;

    public ArrayList<FeedbackData> getFeedbackList() {
        return feedbackList;
    }

    /**
     * One feedback category, shown by its text.
     */
    public static class FeedbackData implements Serializable {

        @SerializedName("text")
        String text;

        public String getText() {
            return text;
        }
    }
}
