package com.vallevel.rbt.baseline.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Recognises YouTube video links and takes the 11-character video id out of them
 * (youtube.com/watch?v=ID, youtu.be/ID, youtube.com/embed/ID, /v/ID, /shorts/ID).
 */
public class YoutubeLinkParser {

    private static final Pattern HOST = Pattern.compile(
            "^(https?://)?(www\\.|m\\.|music\\.)?(youtube\\.com|youtu\\.be|youtube-nocookie\\.com)(/.*)?$",
            Pattern.CASE_INSENSITIVE);

    private static final Pattern VIDEO_ID = Pattern.compile(
            "(?:youtu\\.be/|[?&]v=|/embed/|/v/|/shorts/)([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-])");

    public boolean isYoutubeLink(String link) {
        return link != null && HOST.matcher(link.trim()).matches();
    }

    /** The video id, or null when the link has none. */
    public String getVideoId(String link) {
        if (!isYoutubeLink(link)) {
            return null;
        }
        Matcher matcher = VIDEO_ID.matcher(link.trim());
        return matcher.find() ? matcher.group(1) : null;
    }
}
