/*
 * Parses a JSON array string into invite response objects.
 */
@file:JvmName("InvitesResponseKt")

package com.dranotix.presencesdk.transfer.inapp.invites.remote.model

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The anonymous TypeToken keeps the List element type, so Gson builds InvitesResponse objects.
 */
internal fun String.invitesResponsefromJson(): List<InvitesResponse> =
    Gson().fromJson(this, object : TypeToken<List<InvitesResponse>>() {}.type)
