package com.dravotia.sign.mm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;

import com.dravotia.sign.mm.http.HttpHelper;
import com.dravotia.sign.mm.http.base.HttpUtil;
import com.dravotia.sign.mm.xml.CommonProperties;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.SignServer;

/**
 * Each test gets a fresh app (the singletons and caches that outlive a Robolectric test are
 * dropped) and a fresh server stand-in on the address the build gives the app.
 */
public abstract class AppTestBase {

    protected static final String ID_NUM = "11010519491231002X";

    protected Application app;

    protected SignServer server;

    @Before
    public void startAppAndServer() throws Exception {
        for (Class<?> type : new Class<?>[]{CommonProperties.class, HttpHelper.class,
                HttpUtil.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // FileProvider keeps the roots it read, but each test has new storage directories
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        app = RuntimeEnvironment.getApplication();
        server = SignServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * As a person who allowed all that the app asks for at its start.
     */
    protected void grantPermissions() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA);
    }

    /**
     * Fills in the login screen and presses its button.
     */
    protected static LoginActivity clickLogin(String name, String idNum) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.edt_user_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edt_id_num)).setText(idNum);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /**
     * Logs in through the login screen and waits for it to open the sign screen.
     */
    protected static void logIn() throws InterruptedException {
        LoginActivity activity = clickLogin("张三", ID_NUM);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Runs the main looper until the condition holds (answers come on OkHttp's threads).
     */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }
}
