package com.selmedor.tyhz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.caltania.library.utils.PreferencesUtils;
import com.caltania.library.utils.eventbus.EventBusUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selmedor.tyhz.entity.ImageEntity;
import com.selmedor.tyhz.utils.ToastUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import stubs.server.ApiServer;

/**
 * Base of the app's Robolectric tests: one API stand-in for the whole test JVM (the app reaches it
 * through the system property api.base.url), and the few steps a user or the test set-up takes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    private static ApiServer server;
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));

    protected Application app;

    protected static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("api.base.url", server.baseUrl());
        }
        return server;
    }

    @Before
    public void setUpApp() throws Exception {
        server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        resetToasts();
        // activities of earlier tests stay subscribed to the static EventBus; each test starts with a fresh one
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // FileProvider keeps the storage roots of the test that first used it; each test has its own folders
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    /** ToastUtils drops a toast within 2 s of the last one; after this none counts as shown. */
    protected static void resetToasts() {
        try {
            java.lang.reflect.Field f = ToastUtils.class.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the latest toast reads the text. */
    protected static void waitToast(String text) {
        try {
            waitUntil("toast " + text, () -> text.equals(toast()));
        } catch (AssertionError e) {
            assertEquals(text, toast());
        }
    }

    /**
     * Publishes two images (event 10002) whose first is not written yet: its upload fails at once
     * while the second, 8 MB, is still uploading and lands after the failure. Then, with the first
     * written, publishes again. Returns the names of the objects stored before the retry.
     */
    protected Set<String> publishAgainAfterAFailedUpload(Activity screen, int publish) throws Exception {
        File missing = new File(app.getCacheDir(), System.nanoTime() + "-a.png");
        File big = new File(app.getCacheDir(), System.nanoTime() + "-b.png");
        Files.write(big.toPath(), new byte[8 << 20]);
        List<ImageEntity> images = new ArrayList<>();
        for (File f : new File[]{missing, big}) {
            ImageEntity image = new ImageEntity();
            image.setImgUrl(f.getPath());
            images.add(image);
        }
        EventBusUtils.getInstance().sendMessage(10002, images);
        Set<String> known = storedUploads();
        click(screen, publish);
        waitToast("图片上传失败");
        waitUntil("the late upload", () -> !known.containsAll(storedUploads()));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Files.write(missing.toPath(), new byte[]{1});
        Set<String> beforeRetry = storedUploads();
        click(screen, publish);
        waitUntil("published", screen::isFinishing);
        return beforeRetry;
    }

    /** Asserts that the two published images (savename URLs) are none of the objects given. */
    protected static void assertNoneOf(Set<String> objects, JsonArray images) {
        assertEquals(2, images.size());
        for (JsonElement image : images) {
            String url = image.getAsJsonObject().get("savename").getAsString();
            assertTrue(url, !objects.contains(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    /** The names of the objects the OSS stand-in holds. */
    private static Set<String> storedUploads() {
        try (Stream<Path> files = Files.walk(OSSClient.storeDir().toPath())) {
            return files.map(f -> f.getFileName().toString()).filter(n -> !n.endsWith(".part")).collect(Collectors.toSet());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh valid mobile number. */
    protected static String newPhone() {
        return "139" + String.format("%08d", PHONES.incrementAndGet() % 100000000);
    }

    /** Calls the API stand-in directly (set-up only); returns data, failing on a code other than 200. */
    protected static JsonElement api(String token, String path, String... keyValues) {
        try {
            StringBuilder query = new StringBuilder();
            for (int i = 0; i < keyValues.length; i += 2) {
                query.append(i == 0 ? "?" : "&").append(keyValues[i]).append('=')
                        .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server().url(path) + query).openConnection();
            c.setRequestMethod("POST");
            if (token != null) c.setRequestProperty("token", token);
            try (InputStream in = c.getInputStream()) {
                JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                assertEquals(path + ": " + answer.get("message"), 200, answer.get("code").getAsInt());
                return answer.get("data");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Registers a user through the API; returns the phone. */
    protected static String registerUser(String nick, String password) {
        String phone = newPhone();
        api(null, "applyphonecode", "user_phone", phone);
        api(null, "user/register", "user_phone", phone, "user_nick", nick, "user_password", password,
                "verifi_code", server().lastSmsCode(phone));
        return phone;
    }

    /** Logs the user in through the API and keeps the session the way LoginActivity does; returns the token. */
    protected String signIn(String phone, String password) {
        JsonObject login = api(null, "user/login", "login_type", "1", "user_phone", phone, "user_password", password).getAsJsonObject();
        JsonObject info = login.getAsJsonObject("user_info");
        String token = login.get("token").getAsString();
        PreferencesUtils.saveString(app, "token", token);
        PreferencesUtils.saveString(app, "im_token", info.get("im_token").getAsString());
        PreferencesUtils.saveString(app, "username", info.get("user_nick").getAsString());
        PreferencesUtils.saveString(app, "user_account", info.get("user_phone").getAsString());
        PreferencesUtils.saveString(app, "user_header", info.get("user_head_img").getAsString());
        PreferencesUtils.saveString(app, "user_id", info.get("user_id").getAsString());
        PreferencesUtils.saveString(app, "link_code", info.get("referral_code").getAsString());
        PreferencesUtils.saveIntValues(app, "user_special", info.get("user_special").getAsInt());
        return token;
    }

    /** A new signed-in user; returns the token. */
    protected String newSignedInUser(String nick) {
        return signIn(registerUser(nick, "pass1234"), "pass1234");
    }

    /** Runs the main looper (and lets background work land) until the condition holds, at most 10 s. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.nanoTime() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on (delayed posts, countdowns). */
    protected static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
        // ToastUtils times toasts by System.currentTimeMillis, which the looper's clock does not move here
        try {
            java.lang.reflect.Field f = ToastUtils.class.getDeclaredField("currentTime");
            f.setAccessible(true);
            ToastUtils t = ToastUtils.getInstance();
            if (f.getLong(t) != -1) f.setLong(t, f.getLong(t) - millis);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected <T extends Activity> T launch(Class<T> cls, Bundle bundle) {
        Intent intent = new Intent(app, cls);
        if (bundle != null) intent.putExtra("bundle", bundle);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Opens the activity the app started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openStarted(Class<T> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertTrue("no activity started", intent != null);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("view not clickable", v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
