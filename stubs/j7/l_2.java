// Stand-in for the Open Measurement SDK (the IAB viewability and verification SDK; not served by a
// registry here), under the short names the player code gives its parts: a native ad session. It has its own page, where the SDK's script and the
// verification scripts run; the session's events are published to that page's bridge object.
// b is the configuration, e the page and the session's event objects, f started, g finished, i the
// impression sent, j the loaded event sent.
package j7;

import android.view.View;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.UUID;

public final class l_2 extends b_2 {
    public final c_2 b;
    public final p7.a_2 e;
    public boolean f;
    public boolean g;
    public boolean i;
    public boolean j;
    private final d_2 context;
    private final WebView page;
    private final String id = UUID.randomUUID().toString();
    private WeakReference<View> adView = new WeakReference<>(null);

    public l_2(c_2 configuration, d_2 context) {
        this.b = configuration;
        this.context = context;
        page = new WebView(h7.a_2.context());
        page.getSettings().setJavaScriptEnabled(true);
        StringBuilder html = new StringBuilder("<html><head><script type=\"text/javascript\">")
                .append(context.omidScript).append("</script>");
        for (k_2 resource : context.resources) {
            html.append("<script type=\"text/javascript\" src=\"").append(resource.url).append("\"></script>");
        }
        page.loadDataWithBaseURL(null, html.append("</head><body></body></html>").toString(), "text/html", "UTF-8",
                null);
        this.e = new p7.a_2(page);
    }

    @Override
    public void a() {
        if (f) {
            return;
        }
        f = true;
        JSONObject session = new JSONObject();
        JSONArray verifications = new JSONArray();
        try {
            for (k_2 resource : context.resources) {
                verifications.put(new JSONObject().putOpt("vendorKey", resource.vendorKey)
                        .put("resourceUrl", resource.url.toString()).putOpt("verificationParameters", resource.parameters));
            }
            session.put("adSessionId", id).put("adSessionType", String.valueOf(context.type))
                    .put("partner", new JSONObject().put("name", context.partner.name).put("version", context.partner.version))
                    .put("creativeType", String.valueOf(b.creativeType)).put("impressionType", String.valueOf(b.impressionType))
                    .put("impressionOwner", String.valueOf(b.a)).put("mediaEventsOwner", String.valueOf(b.b))
                    .put("verifications", verifications).putOpt("customReferenceData", context.customReferenceData)
                    .put("adViewAttached", adView.get() != null);
        } catch (org.json.JSONException ignored) {
            // every value is a plain one
        }
        l7.d_2.a().c(e.a.get(), "startSession", session);
    }

    @Override
    public void b(View view) {
        adView = new WeakReference<>(view);
    }

    @Override
    public void c() {
        if (g) {
            return;
        }
        l7.d_2.a().c(e.a.get(), "finishSession");
        g = true;
    }
}
