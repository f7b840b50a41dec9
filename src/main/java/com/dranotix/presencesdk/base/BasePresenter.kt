package com.dranotix.presencesdk.base

/** The base of the SDK's presenters, each for its kind of view V. */
abstract class BasePresenter<V>
