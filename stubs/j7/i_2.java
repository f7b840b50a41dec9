// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: the integration partner (name and version).
package j7;

public final class i_2 {
    final String name;
    final String version;

    public i_2(String name, String version) {
        this.name = name;
        this.version = version;
    }
}
