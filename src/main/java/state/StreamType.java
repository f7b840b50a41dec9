/*
 * Enumerates five stream kinds: LIVE, DVR, VOD, ADS and UNKNOWN.
 */
package state;

public enum StreamType {

    LIVE, DVR, VOD, ADS, UNKNOWN
}
