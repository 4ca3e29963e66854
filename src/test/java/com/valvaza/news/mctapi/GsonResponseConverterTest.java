/*
 * Runs JSON bodies through GsonResponseConverter with a BaseBean<String> adapter. An answer whose
 * state is not success must throw ApiException, which carries the parsed bean and uses client_msg
 * as its message. A state-1 answer must come back as the bean itself.
 */
package com.valvaza.news.mctapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvaza.news.mctbase.BaseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

/** The server's error answers reach the views as an ApiException that carries the user's message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GsonResponseConverterTest {

    private final Gson gson = new Gson();

    /**
     * Builds a fresh converter for each call; the anonymous TypeToken subclass keeps the String
     * type argument, which a plain class literal would lose.
     */
    private BaseBean<String> convert(String json) throws Exception {
        GsonResponseConverter<BaseBean<String>> converter = new GsonResponseConverter<>(gson,
                gson.getAdapter(new TypeToken<BaseBean<String>>() { }));
        return converter.convert(ResponseBody.create(MediaType.parse("application/json"), json));
    }

    @Test
    public void tokenErrorBecomesApiExceptionWithItsClientMessage() throws Exception {
        try {
            // error_msg and client_msg differ here, so the message assertion shows which of the
            // two the exception takes.
            convert("{\"state\":1010,\"result\":\"token invalid\",\"error_msg\":\"token invalid\",\"client_msg\":\"Please log in again\"}");
            // fail throws an AssertionError, which is not an ApiException, so it escapes the catch
            // and fails the test.
            fail("an error state must not pass as data");
        } catch (ApiException e) {
            assertEquals(1010, e.getBaseBean().getState());
            assertEquals("Please log in again", e.getMessage());
        }
    }

    @Test
    public void successAnswerIsParsed() throws Exception {
        // An empty client_msg must not turn a success into an error.
        BaseBean<String> bean = convert("{\"state\":1,\"result\":\"ok\",\"client_msg\":\"\"}");
        assertTrue(bean.isSuccess());
        assertEquals("ok", bean.getResult());
    }
}
