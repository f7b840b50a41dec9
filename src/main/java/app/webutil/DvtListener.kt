/*
 * Receives the token once its cookie has been set on every site domain.
 */
package app.webutil

interface DvtListener {
  fun onDvtReady(dvt: String?)
}
