/*
 * Adds key/value pairs to the cust_params parameter of an ad request's tag URL, writing each pair
 * as key%3Dvalue and joining pairs with %26. If the URL has no cust_params yet, a new
 * "&cust_params=" parameter is appended; otherwise the pairs are spliced in right after the
 * existing "cust_params=". Keys and values are added as given.
 */
package app.ads;

import com.google.ads.interactivemedia.v3.api.AdsRequest;

import java.util.Map;

import androidx.annotation.Nullable;

public final class AdTagCustomParams {
    public static void addCustomParams(@Nullable AdsRequest r, @Nullable // ключи и знавчения вшиваемых параметров
                                       Map<String, String> k) {
        // Nothing changes when the request or map is null or the map is empty.
        if (r != null && k != null && !k.isEmpty()) {
            String oldRequest = r.getAdTagUrl();
            if (!oldRequest.contains("cust_params=")) {
                // добавим реквест но закодированные символы
                StringBuilder sbParams = new StringBuilder();
                sbParams.append("&").append("cust_params=");
                // ключ=значение&
                for (Map.Entry<String, String> entry : k.entrySet()) {
                    sbParams.append(entry.getKey()).append("%3D").append(entry.getValue()).append("%26");
                }
                // Removes the last three characters, the trailing "%26", so {a:1,b:2} appends
                // "&cust_params=a%3D1%26b%3D2".
                sbParams.delete(sbParams.length() - 3, sbParams.length());
                r.setAdTagUrl(oldRequest + sbParams.toString());
            } else {
                // требуемое смещение от строки
                int offset = oldRequest.indexOf("cust_params=") + "cust_params=".length();
                StringBuilder sbParams = new StringBuilder(oldRequest);
                // Every insert goes at the same offset, so pairs end up in reverse iteration
                // order, and each one's trailing %26 separates it from what follows, e.g.
                // "cust_params=x%3Dy" becomes "cust_params=a%3D1%26x%3Dy".
                for (Map.Entry<String, String> entry : k.entrySet()) {
                    sbParams.insert(offset, entry.getKey()
                            .concat("%3D")
                            .concat(entry.getValue())
                            .concat("%26"));
                }
                r.setAdTagUrl(sbParams.toString());
            }
        }
    }

}
