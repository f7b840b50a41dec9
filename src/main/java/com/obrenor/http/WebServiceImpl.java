/*
 * Talks JSON over HTTP to the app's own server for the inbox, message updates, push registration
 * of the device and each market's data file. Both public methods wrap their work in a Callable on
 * the executor and return its Future. Each request builds its address with url(), which puts the
 * settings' host in front of the path. It then goes through send(), which adds Basic
 * authentication, version and region headers and turns error statuses into an ApiException. load()
 * also writes the parsed venues, attractions and events through the DAOs and reports its progress
 * to the callback.
 */
package com.obrenor.http;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.obrenor.app.ApiCallback;
import com.obrenor.app.ApiException;
import com.obrenor.app.ProgressState;
import com.obrenor.app.ServiceType;
import com.obrenor.app.api.RequestParam;
import com.obrenor.app.api.WebService;
import com.obrenor.app.dao.AttractionDao;
import com.obrenor.app.dao.EventDao;
import com.obrenor.app.dao.FileDao;
import com.obrenor.app.dao.VenueDao;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Message;
import com.obrenor.app.model.ServerSettings;
import com.obrenor.app.model.Venue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

/**
 * The app's own server (JSON over HTTP at the settings' host): the app user's inbox, the device's
 * push registration and the markets' files. Requests run on the executor; their futures give the
 * answers.
 */
public class WebServiceImpl implements WebService {
    /**
     * Gson is thread-safe once built, so one static instance serves every request on the
     * executor's threads.
     */
    private static final Gson GSON = new Gson();
    private final String userId;
    private final ServerSettings settings;
    private final HttpClient httpClient;
    private final ExecutorService executor;

    public WebServiceImpl(String userId, ServerSettings settings, HttpClient httpClient, ExecutorService executor) {
        this.userId = userId;
        this.settings = settings;
        this.httpClient = httpClient;
        this.executor = executor;
    }

    @Override
    public Future<?> submit(final ServiceType type, final Map<RequestParam, Object> params) {
        // The Future's value depends on the type: a List of Message for the inbox, and
        // Boolean.TRUE for the two writes. Any exception reaches callers of Future.get wrapped in
        // an ExecutionException.
        return executor.submit(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                switch (type) {
                case GET_INBOX_MESSAGES:
                    // A GET has no body, so send receives null and sets no entity.
                    return GSON.fromJson(send(new HttpGet(url("/users/" + userId + "/messages")), null),
                            new TypeToken<List<Message>>() { }.getType());
                case UPDATE_MESSAGE: {
                    JsonObject body = new JsonObject();
                    // String.valueOf turns a missing ACTION into the text "null" instead of
                    // throwing.
                    body.addProperty("action", String.valueOf(params.get(RequestParam.ACTION)));
                    send(new HttpPost(url("/users/" + userId + "/messages/" + params.get(RequestParam.MESSAGE_ID))), body);
                    return Boolean.TRUE;
                }
                case REGISTER_DEVICE: {
                    JsonObject body = new JsonObject();
                    body.addProperty("registrationId", String.valueOf(params.get(RequestParam.REGISTRATION_ID)));
                    // This path uses the installation id from params, not the userId given to the
                    // constructor.
                    send(new HttpPut(url("/users/" + params.get(RequestParam.INSTALLATION_ID) + "/device")), body);
                    return Boolean.TRUE;
                }
                default:
                    // Any other service type makes the Future fail with this exception.
                    throw new UnsupportedOperationException("No request " + type);
                }
            }
        });
    }

    @Override
    public Future<Integer> load(ServiceType type, final Map<RequestParam, Object> params, final ApiCallback callback,
            final EventDao eventDao, final VenueDao venueDao, final AttractionDao attractionDao, final FileDao fileDao) {
        return executor.submit(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                try {
                    // Example: MARKET_ID 27 with FILE_TIMESTAMP 1500 requests
                    // /markets/27/file?since=1500. Without a timestamp, the query part is left
                    // off.
                    String marketId = String.valueOf(params.get(RequestParam.MARKET_ID));
                    Object since = params.get(RequestParam.FILE_TIMESTAMP);
                    JsonObject file = GSON.fromJson(send(new HttpGet(url("/markets/" + marketId + "/file"
                            + (since == null ? "" : "?since=" + since))), null), JsonObject.class);
                    List<Venue> venues = GSON.fromJson(file.get("venues"), new TypeToken<List<Venue>>() { }.getType());
                    List<Artist> attractions = GSON.fromJson(file.get("attractions"), new TypeToken<List<Artist>>() { }.getType());
                    List<Event> events = GSON.fromJson(file.get("events"), new TypeToken<List<Event>>() { }.getType());
                    // The count is the total number of records in the answer. When it is 0, the
                    // inserts are skipped and the stored timestamp stays as it was.
                    int count = venues.size() + attractions.size() + events.size();
                    if (count > 0) {
                        callback.onProgress(ProgressState.PROCESSING_DOWNLOAD);
                        venueDao.insertVenues(venues);
                        attractionDao.insertAttractions(attractions, marketId);
                        eventDao.insertEvents(events, marketId);
                        // The timestamp is saved only after all three inserts. If any insert
                        // throws, the old timestamp stays, and the next load asks again from it.
                        fileDao.saveTimestamp(marketId, file.get("timestamp").getAsLong());
                    }
                    callback.onSuccess(count);
                    return count;
                } catch (Exception e) {
                    // The callback is told of the failure, and the exception is rethrown so the
                    // Future fails as well.
                    callback.onFailure(e);
                    throw e;
                } finally {
                    // This runs after success and after failure alike, so onFinish is always the
                    // last callback.
                    callback.onFinish();
                }
            }
        });
    }

    private String url(String path) {
        return settings.getHost() + path;
    }

    /** One exchange; an error status becomes an ApiException whose message names the server's error code. */
    private String send(HttpRequestBase request, JsonObject body) throws IOException, ApiException {
        // Username and password are joined with a colon and Base64-encoded without line wrapping,
        // which is the form HTTP Basic authentication uses.
        String credentials = settings.getUsername() + ":" + settings.getPassword();
        request.setHeader("Authorization", "Basic "
                + Base64.encodeToString(credentials.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        request.setHeader("Accept", "application/json");
        request.setHeader("X-App-Version", String.valueOf(settings.getVersion()));
        request.setHeader("X-Region", settings.getRegion());
        // In this class only POST and PUT requests get a body, so the cast holds for every call
        // made here.
        if (body != null) {
            ((org.apache.http.client.methods.HttpEntityEnclosingRequestBase) request)
                    .setEntity(new StringEntity(GSON.toJson(body), ContentType.APPLICATION_JSON));
        }
        HttpResponse response = httpClient.execute(request);
        // The whole body is read before the status is checked, so error answers can be parsed as
        // well; a response with no entity counts as an empty body.
        String answer = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
        int status = response.getStatusLine().getStatusCode();
        if (status >= 400) {
            // Example: status 404 with the body {"errorCode":"E12"} throws code E12 with the
            // message "HTTP 404 errorCode=E12". An empty body falls back to the code "404".
            JsonObject error = answer.isEmpty() ? new JsonObject() : GSON.fromJson(answer, JsonObject.class);
            String code = error.has("errorCode") ? error.get("errorCode").getAsString() : String.valueOf(status);
            throw new ApiException(code, "HTTP " + status + " errorCode=" + code
                    + (error.has("message") ? " message=" + error.get("message").getAsString() : ""));
        }
        return answer;
    }
}
