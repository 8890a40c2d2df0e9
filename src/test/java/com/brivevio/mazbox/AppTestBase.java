package com.brivevio.mazbox;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.brivevio.mazbox.activity.Login;
import com.brivevio.mazbox.activity.SignUp;
import com.brivevio.mazbox.network.VolleySingleton;
import com.brivevio.mazbox.utils.ParamUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import payment.PaymentGateway;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in started on 127.0.0.1 for each test,
 * with the real VolleySingleton pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static final int[] SIGN_UP_FORM = {R.id.firstNameSignUp, R.id.lastNameSignUp, R.id.emailSignUp,
            R.id.mobileNumberSignUp, R.id.passwordSignUp, R.id.confirmPasswordSignUp, R.id.referralSignUp};
    private static final AtomicInteger inFlight = new AtomicInteger();
    private static RequestQueue watchedQueue;
    protected BackendServer server;
    private HttpServer faulty;

    @Before
    public void startBackend() {
        // Spinners tell their listener once, after layout, as on a device (not also at once).
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        server = BackendServer.start(0);
        System.setProperty("mazbox.server", server.baseUrl());
        ParamUtils.BASKET_ID = "0";
        ParamUtils.CITY_NAME = null;
        ParamUtils.productCategory = "";
        Login.USER_ID = null;
        PaymentGateway.answerPaid = false;
        // A request left unanswered by a test that failed does not hold up the next one.
        inFlight.set(0);
        RequestQueue queue = VolleySingleton.getInstance().getRequestQueue();
        if (queue != watchedQueue) {
            watchedQueue = queue;
            queue.addRequestEventListener((request, event) -> {
                if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                    inFlight.incrementAndGet();
                } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                    inFlight.decrementAndGet();
                }
            });
        }
    }

    @After
    public void stopBackend() {
        server.stop();
        if (faulty != null) {
            faulty.stop(0);
        }
    }

    /**
     * Sends every request from now on to a server that answers each with body ("" for an empty
     * body, or text that is not JSON), until restoreBackend().
     */
    protected void breakBackend(String body) {
        breakBackend(null, body);
    }

    /** As breakBackend(body), but only for requests to endpoint (e.g. "getCityAPI.php"); the rest reach the stand-in. */
    protected void breakBackend(String endpoint, String body) {
        if (faulty != null) {
            faulty.stop(0);
        }
        try {
            faulty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        faulty.createContext("/", exchange -> {
            byte[] answer = bytes;
            if (endpoint != null && !exchange.getRequestURI().getPath().endsWith("/" + endpoint)) {
                HttpURLConnection passed = (HttpURLConnection) new URL(server.baseUrl() + exchange.getRequestURI()).openConnection();
                passed.setRequestMethod(exchange.getRequestMethod());
                passed.setDoOutput(exchange.getRequestMethod().equals("POST"));
                if (passed.getDoOutput()) {
                    passed.getOutputStream().write(exchange.getRequestBody().readAllBytes());
                }
                answer = passed.getInputStream().readAllBytes();
                exchange.getResponseHeaders().set("Content-Type", passed.getContentType());
            }
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        faulty.start();
        System.setProperty("mazbox.server", "http://127.0.0.1:" + faulty.getAddress().getPort());
    }

    protected void restoreBackend() {
        System.setProperty("mazbox.server", server.baseUrl());
    }

    /** Runs the main looper until every request sent to the backend is answered (10 s at most). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = inFlight.get() == 0 ? quiet + 1 : 0;
            if (quiet == 0 && System.currentTimeMillis() > end) {
                throw new AssertionError("the backend did not answer in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        if (intent == null) {
            intent = new Intent(RuntimeEnvironment.getApplication(), type);
        }
        // Answers arrive after the first frame (which makes the options menu), as on a device.
        RequestQueue queue = VolleySingleton.getInstance().getRequestQueue();
        queue.stop();
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        queue.start();
        settle();
        return activity;
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Opens the activity that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity was started", intent);
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", not " + expected.getName());
        }
        return open(expected, intent);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    protected static void tap(View view) {
        view.performClick();
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The row at position of a RecyclerView, laid out tall enough to hold it. */
    protected static View row(View list, int position) {
        settle();
        RecyclerView recycler = (RecyclerView) list;
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1000, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Picks the spinner's item with that text, as a user would. */
    protected static void choose(Activity activity, int id, String item) {
        Spinner spinner = activity.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (item.equals(spinner.getItemAtPosition(i))) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(item + " is not offered");
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens SignUp from a new Login screen and submits the fields given, in SIGN_UP_FORM's order. */
    protected static SignUp signUp(String... fields) {
        return signUpFrom(open(Login.class), fields);
    }

    protected static SignUp signUpFrom(Login login, String... fields) {
        tap(login, R.id.registerNow);
        SignUp signUp = next(login, SignUp.class);
        submit(signUp, fields);
        return signUp;
    }

    protected static void submit(SignUp signUp, String... fields) {
        for (int i = 0; i < fields.length; i++) {
            type(signUp, SIGN_UP_FORM[i], fields[i]);
        }
        tap(signUp, R.id.SignUp);
    }

    protected static Login signIn(Login login, String email, String password) {
        type(login, R.id.emailSignIn, email);
        type(login, R.id.passwordSignIn, password);
        tap(login, R.id.signIn);
        return login;
    }

    /** Registers a customer through SignUp, then signs in through Login; returns that Login screen. */
    protected static Login registerAndSignIn(String email, String password) {
        SignUp signUp = signUp("Asha", "Rao", email, "9876543210", password, password);
        return signIn(next(signUp, Login.class), email, password);
    }
}
