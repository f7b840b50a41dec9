/*
 * Sets an ma.dvt cookie holding the given token on each site domain through the WebView
 * CookieManager, expiring one hour ahead, and calls the listener once a set callback has arrived
 * for every domain. The test domain list is only exposed through its getter and is not used when
 * setting cookies.
 */
package app.webutil

import android.webkit.CookieManager
import java.util.Calendar

private val siteDomains = listOf(
  "https://.mainsite-com.example", "https://.mainsite-ca.example", "https://.partnersite-com.example", "https://.partnersite-ca.example"
)

private val testDomains = listOf("https://.mainus.preprod.mainsite-net.example", "https://.mainsite-net.example")

private var pendingCount = 0

fun setDvtCookie(dvt: String, listener: DvtListener) {
  val cookieManager = CookieManager.getInstance()

  siteDomains.forEach {
    cookieManager.setCookie(it, buildCookieValue(dvt)) {
      onCookieSet(listener, dvt, it)
    }
  }
  cookieManager.flush()
}

private fun onCookieSet(listener: DvtListener, dvt: String, it: Boolean?) {
  notifyIfAllSet(listener, dvt)
}

private fun buildCookieValue(dvtToken: String): String {
  return dvtToken.let { dvt ->
    "ma.dvt=$dvt; ${buildExpiry()} path='/'; secure=1"
  }
}

fun getSiteDomains(): List<String> {
  return siteDomains
}

fun getTestDomains(): List<String> {
  return testDomains
}

// Cookie expires one hour from now.
private fun buildExpiry(): String {
  val calendar = Calendar.getInstance()
  calendar.add(Calendar.HOUR, 1)
  return "expires=${calendar.time.toGMTString()};"
}

private fun notifyIfAllSet(listener: DvtListener, dvt: String) {
  // Counts callbacks whatever their success flag; with four site domains the fourth one fires
  // onDvtReady and resets the count to zero for the next call.
  pendingCount++
  if (pendingCount == siteDomains.size) {
    listener.onDvtReady(dvt)
    pendingCount = 0
  }
}
