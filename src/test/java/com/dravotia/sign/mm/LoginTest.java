/*
 * Drives the login screen against the test server. A valid login stores the token, name and ID
 * number and moves on to the sign screen. Bad input is stopped locally with toasts. A second login
 * with another name for the same number shows the server's refusal. A stopped server, or a
 * connection that fails without a message, shows the network error. The ID number check is also
 * tested directly.
 */
package com.dravotia.sign.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;

import com.dravotia.sign.mm.http.base.HttpUtil;
import com.dravotia.sign.mm.util.Utils;
import com.dravotia.sign.mm.xml.CommonProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.SocketException;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {

    @Test
    public void loginStoresTheTokenAndOpensTheSignScreen() throws Exception {
        grantPermissions();
        LoginActivity activity = clickLogin("张三", ID_NUM);
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), next.getComponent().getClassName());
        // The login screen finishes itself, so going back does not return to it.
        assertTrue(activity.isFinishing());
        CommonProperties properties = CommonProperties.getInstance(activity);
        // The server maps the stored token back to the number that logged in, so the token came
        // from this login.
        assertEquals(ID_NUM, server.userOf(properties.getHttpToken()));
        assertEquals("张三", properties.getUserName());
        assertEquals(ID_NUM, properties.getIdNum());
    }

    @Test
    public void invalidInputShowsItsToastAndSendsNothing() {
        clickLogin("", ID_NUM);
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        clickLogin("张三", "");
        assertEquals("身份证不能为空！", ShadowToast.getTextOfLatestToast());
        LoginActivity activity = clickLogin("张三", "110105194912310021");
        assertEquals("身份证格式错误！", ShadowToast.getTextOfLatestToast());
        // Each of the three faults is caught before any dialog opens.
        assertNull(ShadowDialog.getLatestDialog());

        EditText idNum = (EditText) activity.findViewById(R.id.edt_id_num);
        // A faulty number turns the field's text red, and typing a valid one turns it back to
        // white.
        assertEquals(Color.parseColor("#ff0000"), idNum.getCurrentTextColor());
        idNum.setText(ID_NUM);
        assertEquals(Color.parseColor("#ffffff"), idNum.getCurrentTextColor());
    }

    @Test
    public void idCheckRejectsEachKindOfFault() {
        // Zero means valid, whichever case the final X takes; every fault gives a negative value.
        assertEquals(0, Utils.checkIsIDCard(ID_NUM));
        assertEquals(0, Utils.checkIsIDCard("11010519491231002x"));
        assertEquals(0, Utils.checkIsIDCard("440304199001011233"));
        // Each case differs from a valid number: one character short, letters among the digits, a
        // leading 0, a day that February lacks, a birth year in the 1800s, and a wrong last
        // character.
        assertTrue(Utils.checkIsIDCard("11010519491231002") < 0);
        assertTrue(Utils.checkIsIDCard("1101051949123100AX") < 0);
        assertTrue(Utils.checkIsIDCard("010105194912310025") < 0);
        assertTrue(Utils.checkIsIDCard("110105194902300029") < 0);
        assertTrue(Utils.checkIsIDCard("110105189912310023") < 0);
        assertTrue(Utils.checkIsIDCard("110105194912310020") < 0);
    }

    @Test
    public void serverErrorResultShowsItsMessage() throws Exception {
        grantPermissions();
        LoginActivity first = clickLogin("张三", ID_NUM);
        await(() -> shadowOf(first).peekNextStartedActivity() != null);
        shadowOf(first).getNextStartedActivity();

        // After the first login ties the number to one name, the server refuses a different name.
        // Its message becomes the toast, and the screen neither moves on nor finishes.
        LoginActivity second = clickLogin("李四", ID_NUM);
        await(() -> "姓名与身份证号不符".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(second).getNextStartedActivity());
        assertTrue(!second.isFinishing());
    }

    @Test
    public void unreachableServerShowsTheNetworkError() throws Exception {
        // With the server stopped, the connection itself fails.
        server.stop();
        clickLogin("张三", ID_NUM);
        await(() -> "网络异常，连接服务器失败！".equals(ShadowToast.getTextOfLatestToast()));

        // a failure whose exception carries no message
        ShadowToast.reset();
        // Swaps the singleton's OkHttp client for one whose interceptor throws a SocketException
        // with no message, so the toast must not depend on the exception's text.
        Field client = HttpUtil.class.getDeclaredField("mClient");
        client.setAccessible(true);
        HttpUtil http = HttpUtil.getInstance(app);
        client.set(http, ((OkHttpClient) client.get(http)).newBuilder().addInterceptor(chain -> {
            throw new SocketException();
        }).build());
        clickLogin("张三", ID_NUM);
        await(() -> "网络异常，连接服务器失败！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
