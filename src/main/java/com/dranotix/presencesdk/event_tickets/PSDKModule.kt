package com.dranotix.presencesdk.event_tickets

/**
 * A module card that the tickets screen can show; a host hands its own through
 * PresenceModuleDelegate.getCustomModulesLiveData.
 */
interface PSDKModule
