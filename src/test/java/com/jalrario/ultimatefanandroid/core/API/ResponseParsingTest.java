/*
 * Feeds hand-built Volley NetworkResponse bodies to each response builder's parseResponse and
 * checks both the Response wrapper's success and the parsed model. The shapes covered are an
 * object under "result", a list under "result" or at the top level, a paging object with count,
 * next and results, and a success and message confirmation. The last test builds FailedAPIResponse
 * from a VolleyError and counts the AuthFailureEvents posted on the default EventBus. No request
 * is sent: body gives a status, the JSON as UTF-8 bytes, no headers and notModified false.
 */
package com.jalrario.ultimatefanandroid.core.API;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.jalrario.ultimatefanandroid.core.API.Model.ContestListItem;
import com.jalrario.ultimatefanandroid.core.API.Model.DataResponsePage;
import com.jalrario.ultimatefanandroid.core.API.Model.FailedAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponse;
import com.jalrario.ultimatefanandroid.core.API.Model.SuccessAPIResponseWithData;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.ConfirmationResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataListResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataListResponseBuilderFromArray;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.DataResponseBuilder;
import com.jalrario.ultimatefanandroid.core.API.Utils.responsebuilders.PagingDataResponseBuilder;
import com.jalrario.ultimatefanandroid.core.Domain.ActionScoring;
import com.jalrario.ultimatefanandroid.events.AuthFailureEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The answer shapes the server gives: a value, a list, a page, a confirmation and an error. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {

    private static NetworkResponse body(int status, String json) {
        return new NetworkResponse(status, json.getBytes(StandardCharsets.UTF_8), new HashMap<String, String>(), false);
    }

    @Test
    public void valueUnderResultOrMissing() {
        DataResponseBuilder<ContestListItem> builder = new DataResponseBuilder<>(ContestListItem.class);
        Response<SuccessAPIResponseWithData<ContestListItem>> r =
                builder.parseResponse(body(200, "{\"result\":{\"id\":7,\"name\":\"Cup\",\"price\":30,\"from_dt\":1500000000000}}"));
        assertTrue(r.isSuccess());
        assertEquals(7, r.result.getData().getId());
        assertEquals(1500000000000L, r.result.getData().getFromDt().getMillis());

        // A body without "result" still parses as success, with null data, unlike the list builder
        // below, which treats a missing key as a parse error.
        r = new DataResponseBuilder<ContestListItem>(ContestListItem.class).parseResponse(body(200, "{\"other\":1}"));
        assertTrue(r.isSuccess());
        assertNull(r.result.getData());
    }

    @Test
    public void listsUnderResultAndTopLevel() {
        // The list sits under "result", and a negative points value such as -2 is kept with its
        // sign.
        Response<SuccessAPIResponseWithData<List<ActionScoring>>> r = new DataListResponseBuilder<List<ActionScoring>>(ActionScoring.class)
                .parseResponse(body(200, "{\"result\":[{\"action_name\":\"Goal\",\"points\":6},{\"action_name\":\"Yellow card\",\"points\":-2}]}"));
        assertEquals(2, r.result.getData().size());
        assertEquals(-2, r.result.getData().get(1).getPoints());

        // The FromArray builder takes the array at the top level of the body, with no wrapping
        // object.
        r = new DataListResponseBuilderFromArray<List<ActionScoring>>(ActionScoring.class)
                .parseResponse(body(200, "[{\"action_name\":\"Assist\",\"points\":3}]"));
        assertEquals("Assist", r.result.getData().get(0).getActionName());

        // A list answer without its key is a parse error, not an empty list.
        assertFalse(new DataListResponseBuilder<List<ActionScoring>>(ActionScoring.class).parseResponse(body(200, "{}")).isSuccess());
    }

    @Test
    public void pagesKeepTheirNextLink() {
        PagingDataResponseBuilder<ContestListItem> builder =
                new PagingDataResponseBuilder<>(new TypeToken<DataResponsePage<ContestListItem>>() {}.getType());
        // The page object is the whole body, not under "result". Its from_dt is an ISO-8601
        // string, where the earlier test used milliseconds, and the second item has no from_dt at
        // all.
        Response<SuccessAPIResponseWithData<DataResponsePage<ContestListItem>>> r = builder.parseResponse(body(200,
                "{\"count\":3,\"next\":\"http://localhost:8642/rest/contest/?page=2\",\"previous\":null,"
                        + "\"results\":[{\"id\":1,\"name\":\"A\",\"from_dt\":\"2017-08-01T10:00:00Z\"},{\"id\":2,\"name\":\"B\"}]}"));
        assertEquals(3, r.result.getData().getCount());
        assertEquals("http://localhost:8642/rest/contest/?page=2", r.result.getData().getNext());
        assertEquals(2, r.result.getData().getResults().get(1).getId());
        assertEquals(2017, r.result.getData().getResults().get(0).getFromDt().getYear());
    }

    @Test
    public void confirmationCarriesSuccessAndMessage() {
        Response<SuccessAPIResponse> r = new ConfirmationResponseBuilder().parseResponse(body(200, "{\"success\":false,\"message\":\"Too late\"}"));
        // orSome(true) makes the assert fail if success were absent, so it passes only when false
        // was actually parsed.
        assertFalse(r.result.getSuccess().orSome(true));
        assertEquals("Too late", r.result.getMessage().some());

        // Likewise, orSome(false) passes only when true was actually parsed.
        assertTrue(new ConfirmationResponseBuilder().parseResponse(body(200, "{\"success\":true}")).result.getSuccess().orSome(false));
        // An empty body is a parse failure, not a confirmation.
        assertFalse(new ConfirmationResponseBuilder().parseResponse(body(200, "")).isSuccess());
    }

    /**
     * Public with a public onEvent method, because greenrobot EventBus of this package finds
     * subscriber methods by that name. failures counts the events delivered.
     */
    public static class AuthListener {
        int failures;

        public void onEvent(AuthFailureEvent event) {
            failures++;
        }
    }

    @Test
    public void errorsGiveTheTitleAndA401SignsOut() {
        AuthListener listener = new AuthListener();
        // Registered before any failure is built and unregistered in finally, so the listener does
        // not stay on the shared bus for later tests.
        EventBus.getDefault().register(listener);
        try {
            // For a 400, the message is the body's "title" field and no auth event is posted.
            FailedAPIResponse failed = new FailedAPIResponse(new VolleyError(body(400, "{\"title\":\"Username taken\",\"type\":\"validation\"}")), "users/create/", null);
            assertEquals("Username taken", failed.getMessage());
            assertEquals(400, failed.getStatusCode());
            assertEquals(0, listener.failures);

            failed = new FailedAPIResponse(new VolleyError(body(401, "not json")), "rest/party/", null);
            assertEquals("Auth Failure", failed.getMessage());
            // A 401 gives "Auth Failure" even with a body that is not JSON, and the event count is
            // already 1 when the constructor returns, so the event is delivered on the calling
            // thread.
            assertEquals(1, listener.failures);

            // A 404 whose body has no title gives "Unknown problem".
            assertEquals("Unknown problem", new FailedAPIResponse(new VolleyError(body(404, "{}")), "x", null).getMessage());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
