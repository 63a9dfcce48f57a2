/*
 * Stand-in for the operator's ringback-tone backend (catalog and store hosts of the Caller Tunes
 * app), for running and testing the app on this machine only: what the store keeps for one user,
 * in memory for the life of the stand-in.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One subscriber, keyed by mobile number. */
final class User {

    final String msisdn;

    /** Set only by a test's own call (Backend.markPaid): the operator then accepts charges. */
    boolean paid;

    /** The RBT subscription status the app reads (NEW_USER until a paid subscription). */
    String subscriptionStatus = "NEW_USER";
    long catalogSubscriptionId = 0;
    boolean userDefinedShuffle;
    boolean preRbt = true;
    double balance;

    /** Purchased tunes by tune id (Song shape). */
    final Map<Long, JsonObject> songs = new LinkedHashMap<>();
    /** Every tune the user ever had, for the history list. */
    final Set<Long> history = new LinkedHashSet<>();
    /** Play rules for all callers and for single callers, in the order they were set. */
    final List<JsonObject> playRules = new ArrayList<>();
    /** Special callers by id. */
    final Map<Long, JsonObject> callers = new LinkedHashMap<>();
    /** Bookmarks by bookmark id. */
    final Map<Integer, JsonObject> bookmarks = new LinkedHashMap<>();
    /** Cart entries by cart asset id. */
    final Map<Integer, JsonObject> cart = new LinkedHashMap<>();
    final String cartCreated;
    /** Sent feedback, newest last. */
    final List<JsonObject> feedback = new ArrayList<>();
    /** Purchase history records. */
    final List<JsonObject> purchases = new ArrayList<>();

    User(String msisdn, String now) {
        this.msisdn = msisdn;
        this.cartCreated = now;
    }

    boolean isSubscribed() {
        return "ACTIVE".equalsIgnoreCase(subscriptionStatus);
    }
}
