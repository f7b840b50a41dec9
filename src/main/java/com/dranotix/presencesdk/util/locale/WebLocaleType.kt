package com.dranotix.presencesdk.util.locale

/** The web sites' markets whose locales the SDK's web pages know (getWebLocale); NONE for the others. */
enum class WebLocaleType {
    US, AU, NZ, UK, IE, MX, FR, NONE
}
