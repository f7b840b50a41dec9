/*
 * Lists four connection states: CONNECTING, CONNECTED, ERROR and DISCONNECTED.
 */
package state;

public enum ConnectionState {

    CONNECTING, CONNECTED, ERROR, DISCONNECTED,
}
