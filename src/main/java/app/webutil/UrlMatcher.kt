/*
 * Classifies URLs for web navigation. The checkout and event tests are plain substring checks
 * anywhere in the string, path and query included, while isTrustedHost parses out the host and
 * accepts only a listed domain, a subdomain of one, or a host whose second-to-last label is
 * mainsitetest.
 */
package app.webutil

import android.net.Uri

object UrlMatcher {

  fun isCheckoutUrl(url: String): Boolean =
    url.contains("checkout/order") ||
      url.contains("/checkout/reserve") ||
      url.contains("checkout.mainsite-com.example") ||
      url.contains("checkout.mainsite-ca.example") ||
      url.contains("checkout.partnersite-com.example") ||
      url.contains("checkout.partnersite-ca.example") ||
      url.contains("stage.checkout") ||
      url.contains("checkout.mainus.preprod.mainsite") ||
      url.contains("checkout.nonprod9.us-east-1.mainsite-internal.example") ||
      url.contains("checkout.nonprod-mainsite-aws.example") ||
      url.contains("checkout.mainus.preprod") ||
      url.contains("checkout.partnerus.preprod")

  fun isPartnerSiteEventUrl(url: String): Boolean =
    url.contains(".partnersite") && (url.contains("event") || url.contains("distil_identify_cookie"))

  fun isMainSiteEventUrl(url: String): Boolean =
    url.contains(".mainsite") && (url.contains("event") || url.contains("distil_identify_cookie"))

  private val knownDomains = listOf(
    "mainsite-com.example",
    "mainsite-ca.example",
    "partnersite-ca.example",
    "partnersite-com.example",
    "mainsite-net.example",
    "partnersite-net.example",
    "ccp.mainsite-const.example",
    "americanexpress.com",
    "us-east-1.mainsite-internal.example",
    "us-east-1.pub-mainsite-internal.example",
    "nonprod-mainsite-aws.example"
  )

  fun isTrustedHost(url: String): Boolean {
    // URLs without a parsable host are rejected outright.
    val host = Uri.parse(url).host ?: return false
    // The leading dot in the suffix test means a.mainsite-com.example matches while
    // xmainsite-com.example does not.
    return knownDomains.any { host == it || host.endsWith(".$it") } ||
      isTestHost(host)
  }

  private fun isTestHost(host: String): Boolean {
    val labels = host.split('.')
    // For app.mainsitetest.net the labels are app, mainsitetest and net, so the host passes; a
    // single-label host fails the size check.
    return labels.size >= 2 && labels[labels.size - 2] == "mainsitetest"
  }
}
