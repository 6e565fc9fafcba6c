package com.prilarix.syncstub;

import com.melvetia.finance.messages.SendNewItemsRs;
import com.melvetia.finance.messages.domain.IItem;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Small stand-in for the app's sync server: one account and its synced items. Items are kept as
 * the message objects the client sent, under their server id, each stamped with the change-list
 * version that last wrote it.
 */
class SyncStubUser {

    long id;
    String name;
    String pass;
    String mail;
    /** Change-list version: raised by one for every batch of new or updated items. */
    long version;
    /** The version at which the cloud was last cleared (LoginRs setting ZERO_VERSION). */
    long zeroVersion;
    long nextItemId = 1;
    /** Set by a recovery until the next successful login. */
    boolean recovered;
    /** Items by key type:serverId. */
    final Map<String, IItem> items = new LinkedHashMap<>();
    /** Answers already given to SendNewItemsRq, by RqId, so that a replayed request changes nothing. */
    final Map<String, SendNewItemsRs> sentRequests = new HashMap<>();

    static String key(int type, long serverId) {
        return type + ":" + serverId;
    }
}
