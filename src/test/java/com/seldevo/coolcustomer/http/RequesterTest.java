/*
 * Drives the app's Requester against a StubServer on a free local port and checks the events it
 * posts on the default EventBus. Each send idles the main looper until a ResponseComplete arrives
 * and then expects exactly two events: a ResponseSuccess or ResponseFailure, followed by the
 * ResponseComplete, both naming the request action. The cases cover parsing a single object and a
 * list, a failure message from the server, a reply whose content does not fit the expected type,
 * and a port with nothing listening.
 */
package com.seldevo.coolcustomer.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.seldevo.coolcustomer.bean.index.StartInfoVo;
import com.seldevo.coolcustomer.bean.index.bean.vo.InformationVo;
import com.seldevo.coolcustomer.http.entity.RequestAction;
import com.seldevo.coolcustomer.http.entity.ResponseComplete;
import com.seldevo.coolcustomer.http.entity.ResponseFailure;
import com.seldevo.coolcustomer.http.entity.ResponseSuccess;
import com.seldevo.coolcustomer.utils.SignUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;
import server.Call;
import server.Handler;
import server.Reply;
import server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RequesterTest {
    private StubServer server;
    /**
     * Every event received, in order; cleared before each further send so the count of two holds.
     */
    private final List<Object> events = new ArrayList<Object>();

    /**
     * The Object parameter makes this subscriber receive every event posted on the default bus,
     * delivered on the main thread.
     */
    public void onEventMainThread(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Points the Requester at this server; port 0 lets the server take any free port.
        System.setProperty(HostSetting.PROPERTY, "127.0.0.1:" + server.port());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps later tests' events out of this instance.
        EventBus.getDefault().unregister(this);
        server.stop();
        System.clearProperty(HostSetting.PROPERTY);
    }

    /** Sends through the app's Requester and lets the main looper run until ResponseComplete came. */
    private void send(Class<?> cls, RequestAction action) throws InterruptedException {
        Requester.getInstance(RuntimeEnvironment.getApplication()).sendPostRequest(cls, action);
        long deadline = System.currentTimeMillis() + 15000;
        // Stops at the first ResponseComplete or after 15 s; idling the main looper is what
        // delivers the posted events.
        while (!(events.size() > 0 && events.get(events.size() - 1) instanceof ResponseComplete)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("events: " + events, 2, events.size());
    }

    @Test
    public void successParsesObjectAndObjects() throws Exception {
        send(StartInfoVo.class, RequestAction.GET_LOADING_IMAGE);
        ResponseSuccess success = (ResponseSuccess) events.get(0);
        assertEquals(RequestAction.GET_LOADING_IMAGE, success.getRequestAction());
        assertEquals("files/start.png", ((StartInfoVo) success.getResultContent()).getImgUrl());
        assertEquals(RequestAction.GET_LOADING_IMAGE, ((ResponseComplete) events.get(1)).getRequestAction());

        server.on("/mall/site/index/selectInformationList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                Map<String, Object> notice = new HashMap<String, Object>();
                // The id is the page number times ten, so page 2 gives 20 for both items, which
                // the asserts below check.
                notice.put("informationId", call.intParam("pageNum", 1) * 10);
                notice.put("informationName", "公告 " + call.param("pageNum"));
                return Reply.ok(Arrays.asList(notice, notice));
            }
        });
        Map<String, Object> params = SignUtils.getParameters();
        params.put("pageNum", 2);
        // The parameters live on the enum constant itself, so they also stay for any later send of
        // this action in the same run.
        RequestAction.GET_NOTICE_LIST.parameter.setParameters(params);
        events.clear();
        send(InformationVo.class, RequestAction.GET_NOTICE_LIST);
        List<?> notices = (List<?>) ((ResponseSuccess) events.get(0)).getResultContent();
        assertEquals(2, notices.size());
        assertEquals(Integer.valueOf(20), ((InformationVo) notices.get(1)).getInformationId());
        assertEquals("公告 2", ((InformationVo) notices.get(1)).getInformationName());
        assertTrue(events.get(1) instanceof ResponseComplete);
    }

    @Test
    public void otherStatusAndNoServerAreFailures() throws Exception {
        server.on("/mall/site/index/selectInformationList.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                return Reply.fail("暂无公告");
            }
        });
        send(InformationVo.class, RequestAction.GET_NOTICE_LIST);
        assertEquals("暂无公告", ((ResponseFailure) events.get(0)).getMessage());
        assertEquals(RequestAction.GET_NOTICE_LIST, ((ResponseComplete) events.get(1)).getRequestAction());

        server.on("/mall/site/start/selectStartInfo.action", new Handler() {
            @Override
            public Reply handle(Call call) {
                // A string where StartInfoVo's object is expected makes parsing fail, reported
                // with the generic server error message.
                return Reply.ok("维护中"); // a text where an object belongs
            }
        });
        events.clear();
        send(StartInfoVo.class, RequestAction.GET_LOADING_IMAGE);
        assertEquals("服务器异常,请稍后再试", ((ResponseFailure) events.get(0)).getMessage());
        assertTrue(events.get(1) instanceof ResponseComplete);

        // Takes a free port, points the Requester at it and closes the socket, so the connection
        // is refused and the connection failure message is posted.
        ServerSocket socket = new ServerSocket(0);
        System.setProperty(HostSetting.PROPERTY, "127.0.0.1:" + socket.getLocalPort());
        socket.close();
        events.clear();
        send(StartInfoVo.class, RequestAction.GET_LOADING_IMAGE);
        assertEquals("连接服务器失败,请稍后再试", ((ResponseFailure) events.get(0)).getMessage());
        assertTrue(events.get(1) instanceof ResponseComplete);
    }
}
