package com.fenritix.emote;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenritix.emote.NetWord_Data.API_Client;
import com.fenritix.emote.NetWord_Data.CountryData;
import com.fenritix.emote.start.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.BackendStub;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Retrofit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as it starts on its host (see Host): the backend stand-in in-process, the API setting
 * pointed at it. Helpers make a signed-in user, wait for the network, and read what the user sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final AtomicInteger USERS = new AtomicInteger();
    protected BackendStub backend;
    protected Application app;
    private Retrofit original;
    private MockWebServer other;

    @Before
    public void boot() {
        backend = Host.backend();
        app = Host.boot();
        original = API_Client.client;
    }

    @After
    public void restore() throws IOException {
        API_Client.client = original;
        if (other != null) {
            other.shutdown();
        }
    }

    /** Points the app at a server that answers every call with this JSON. */
    protected void answerAll(String json) throws IOException {
        answerAll(200, json);
    }

    /** Points the app at a server that answers every call with this HTTP code and body. */
    protected void answerAll(final int code, final String json) throws IOException {
        if (other != null) {
            other.shutdown();
        }
        other = new MockWebServer();
        other.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(json);
            }
        });
        other.start();
        API_Client.client = original.newBuilder().baseUrl(other.url("/")).build();
    }

    /** Points the app at a port where no server listens. */
    protected void serverDown() throws IOException {
        answerAll("{}");
        String url = other.url("/").toString();
        other.shutdown();
        other = null;
        API_Client.client = original.newBuilder().baseUrl(url).build();
    }

    /** Posts form fields to the backend stand-in as another client would; returns its JSON answer. */
    protected String post(String path, String... fields) throws IOException {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection http = (HttpURLConnection) new URL("http://localhost:" + backend.port() + "/" + path).openConnection();
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A fresh email address for this run. */
    protected static String newEmail() {
        return "user" + USERS.incrementAndGet() + "@example.com";
    }

    /** Signs up a new user with the backend; returns its id. */
    protected String signUp(String email, String password) throws IOException {
        Matcher id = Pattern.compile("\"id\":\"([^\"]+)\"").matcher(post("signup", "email", email, "password", password));
        assertTrue(id.find());
        return id.group(1);
    }

    /** Leaves the stores as a sign-in does: a new user, and the language code unless it is null. */
    protected String signedIn(String language) throws IOException {
        String email = newEmail();
        String id = signUp(email, "secret1");
        app.getSharedPreferences("MyPrefLogin", Context.MODE_PRIVATE).edit()
                .putString(CountryData.USERID, id).putString(CountryData.USEREMAIL, email).commit();
        if (language != null) {
            app.getSharedPreferences("MyLanguage", Context.MODE_PRIVATE).edit()
                    .putString(CountryData.LANGUAGE, language).commit();
        }
        return id;
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    protected static void await(BooleanSupplier condition) {
        assertTrue("timed out", Host.waitFor(condition, 5000));
    }

    /** Lets every call end and every snackbar time out and leave the screen. */
    protected static void settle(Activity screen) {
        OkHttpClient http = (OkHttpClient) API_Client.client.callFactory();
        await(() -> http.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(find(screen.getWindow().getDecorView(), android.support.design.R.id.snackbar_text));
    }

    /** The next activity the app starts, once it comes. */
    protected Intent nextStarted() {
        Intent next = Host.nextStarted(5000);
        assertNotNull("no activity started", next);
        return next;
    }

    /** Chooses the drawer item as a tap on it would. */
    protected static void select(Navigation_Activity nav, int item) {
        nav.onNavigationItemSelected(((NavigationView) nav.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    /** Waits for a snackbar on the activity's window and returns its text. */
    protected static String snackbar(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        await(() -> find(decor, android.support.design.R.id.snackbar_text) != null);
        return ((TextView) find(decor, android.support.design.R.id.snackbar_text)).getText().toString();
    }

    /** The last view with this id under root, or null. */
    protected static View find(View root, int id) {
        View found = root.getId() == id ? root : null;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = find(((ViewGroup) root).getChildAt(i), id);
                found = child != null ? child : found;
            }
        }
        return found;
    }

    /** The list's row at this position, once the list has an adapter, laid out on a phone-sized screen. */
    protected static View row(RecyclerView list, int position) {
        await(() -> list.getAdapter() != null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        return ((TextView) view).getText().toString();
    }
}
