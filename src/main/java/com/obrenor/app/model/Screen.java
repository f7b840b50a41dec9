package com.obrenor.app.model;

/** The screens a mobile ad can be shown on. */
public enum Screen {
    CategoriesList
}
