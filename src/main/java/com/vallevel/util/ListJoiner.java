package com.vallevel.util;

/**
 * Joins items into one string with a separator between them.
 */
public final class ListJoiner {

    private ListJoiner() {
    }

    /**
     * "a", "b", "c" joined with "," give "a,b,c"; a null or empty list gives "". Null items are
     * written as "null".
     */
    public static String join(CharSequence separator, Iterable<?> items) {
        StringBuilder out = new StringBuilder();
        if (items == null) {
            return "";
        }
        boolean first = true;
        for (Object item : items) {
            if (!first) {
                out.append(separator);
            }
            out.append(item);
            first = false;
        }
        return out.toString();
    }
}
