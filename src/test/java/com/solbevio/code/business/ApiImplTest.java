/*
 * Runs ApiImpl against the local CloudServer and captures its listener's success and failure
 * values in fields. Each request goes through call, which clears the captured values, runs the
 * request, and drains the main looper so the callback has landed before the asserts. One test
 * covers a wrong password failing with code 102 and a correct login stored into the account, roles
 * and token. The other test covers a verification code, binding a phone, feedback, the update
 * check, and a tampered token that triggers onTokenOver and drops the request.
 */
package com.solbevio.code.business;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.solbevio.code.R;
import com.solbevio.code.db.RoleDBUtil;
import com.solbevio.code.engine.DataEngine;
import com.solbevio.code.listener.ApiImplListener;
import com.solbevio.code.util.PrefsUtil;
import com.solbevio.code.util.StandardUtil;
import com.solbevio.mode.HeadInfo;
import com.solbevio.mode.json.JsonAppUpdateInfo;
import com.solbevio.mode.json.JsonLoginInfo;
import com.solbevio.stub.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Type;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiImplTest {
    private static final String PHONE = "13800138000";
    private CloudServer server;
    private String serverUrl;
    private Context context;
    private ApiImpl api;
    /**
     * data, type, failure and failureCode hold only the latest callback, and call clears them
     * before each request.
     */
    private Object data;
    private Type type;
    private String failure;
    private int failureCode;
    private boolean tokenOver;

    @Before
    public void setUp() throws Exception {
        server = new CloudServer(0);
        // The previous server address is saved here and restored in tearDown, so other tests see
        // their own setting.
        serverUrl = System.getProperty("solbevio.server");
        System.setProperty("solbevio.server", "http://127.0.0.1:" + server.getPort());
        // AsyncTasks run inline on the calling thread, so only their posts to the main looper
        // remain for call to drain.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        context = RuntimeEnvironment.getApplication();
        api = new ApiImpl(context) {
            @Override
            protected void onTokenOver() {
                tokenOver = true;
            }
        };
        api.setApiImplListener(new ApiImplListener() {
            @Override
            public void onFailure(String msg, int code) {
                failure = msg;
                failureCode = code;
            }

            @Override
            public void onSuccess(Object bean, Type tClass) {
                data = bean;
                type = tClass;
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("solbevio.server", serverUrl);
    }

    private void call(Runnable request) {
        // Clearing the captured values first means a missing callback shows up as null or 0, not
        // as a previous call's result.
        data = type = null;
        failure = null;
        failureCode = 0;
        request.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginStoresAccountAndRolesWrongPasswordFails() {
        call(() -> api.login(CloudServer.DEMO_UID, null, null, null, StandardUtil.md5("654321"), null));
        assertEquals(102, failureCode);
        // A wrong password must fail with code 102 and the matching handler102 message.
        assertEquals(context.getString(R.string.handler102), failure);

        String password = StandardUtil.md5(CloudServer.DEMO_PASSWORD);
        call(() -> api.login(CloudServer.DEMO_UID, null, null, null, password, null));
        assertEquals(JsonLoginInfo.getType(), type);
        Gson gson = new Gson();
        // The captured data is typed as Object, so it is turned into JsonLoginInfo by converting
        // it to JSON and parsing that back.
        JsonBusiness.getInstance(context).onJsonLogin(gson.fromJson(gson.toJson(data), JsonLoginInfo.class), password);
        DataEngine dataEngine = DataEngine.getInstance(context);
        assertEquals(1, dataEngine.getAccount().getId());
        assertEquals("Demo", dataEngine.getMainRole().getNickname());
        // The demo account is expected to come with two roles.
        assertEquals(2, RoleDBUtil.getInstance(context).findRoleAllByAccountId().size());
        assertFalse(PrefsUtil.getInstance(context).getHeadInfo().getToken().isEmpty());
    }

    @Test
    public void sessionCallsAndExpiredToken() {
        call(() -> api.login(CloudServer.DEMO_UID, null, null, null, StandardUtil.md5(CloudServer.DEMO_PASSWORD), null));

        call(() -> api.getVericode(PHONE, 0));
        assertNull(failure);
        String code = server.getCode(PHONE);
        // The wrong code is chosen so that it can never match the real one: 111111 when the real
        // code is 000000, otherwise 000000. It must fail with 104.
        call(() -> api.accountBound("phone", code.equals("000000") ? "111111" : "000000", "abcdef", PHONE, null));
        assertEquals(104, failureCode);
        call(() -> api.accountBound("phone", code, "abcdef", PHONE, null));
        assertEquals(JsonLoginInfo.getType(), type);
        // The phone bound above, with the password abcdef, must now work as a login name.
        call(() -> api.login(PHONE, null, null, null, StandardUtil.md5("abcdef"), null));
        assertEquals(JsonLoginInfo.getType(), type);

        call(() -> api.feedback("Scale works", "Android", "1.0", "35"));
        assertNull(failure);
        assertEquals("Scale works", server.getFeedback().get(0));

        call(() -> api.softUpdateCheck("android", "1.0", "", "35"));
        Gson gson = new Gson();
        assertEquals(CloudServer.VERSION, gson.fromJson(gson.toJson(data), JsonAppUpdateInfo.class).getVersion());

        HeadInfo headInfo = PrefsUtil.getInstance(context).getHeadInfo();
        // Replacing the stored token makes the next request use a token the server does not know.
        headInfo.setToken("unknown");
        PrefsUtil.getInstance(context).setHeadInfo(headInfo);
        call(() -> api.feedback("again", "Android", "1.0", "35"));
        assertTrue(tokenOver);
        // The count stays at 1, so the request made with the tampered token left no feedback entry
        // on the server.
        assertEquals(1, server.getFeedback().size());
    }
}
