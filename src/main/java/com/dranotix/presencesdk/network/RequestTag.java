package com.dranotix.presencesdk.network;

/**
 * Tags of the SDK's requests, by which a queue can find or cancel them.
 */
public enum RequestTag {
    GET_EVENT_LIST,
    GET_EVENT_ORDER,
    LOAD_INVITES
}
