/*
 * Marketplace rules for whether native ticket posting or transfer is offered for an event; SportXR
 * events get neither.
 */
@file:JvmName("TmxTransactionUtilsKt")

package com.dranotix.presencesdk.util

import com.dranotix.presencesdk.eventlist.TmxEventListModel
import com.dranotix.presencesdk.login.ConfigManager

/**
 * Posting needs a non-host event in the US or Canada, so a host event is refused even in those
 * markets.
 */
internal fun ConfigManager.isNativePostingEnabledInCurrentMarketPlace(eventInfo: TmxEventListModel.EventInfo) =
        eventInfo.isSportXREvent.not() && eventInfo.mIsHostEvent.not()
                && (isUS() || isCanada())

/**
 * Host events can still transfer in the US, Canada and Australia, but New Zealand allows only
 * non-host events; a New Zealand host event gives false.
 */
internal fun ConfigManager.isNativeTransferEnabledInCurrentMarketPlace(eventInfo: TmxEventListModel.EventInfo) =
        eventInfo.isSportXREvent.not() && (isUS()
                || isCanada()
                || isAustralia()
                || (isNewZealand() && eventInfo.mIsHostEvent.not()))
