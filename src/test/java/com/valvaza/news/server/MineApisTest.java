/*
 * Calls the Mine APIs over HTTP against a StubServer seeded with the default store and started for
 * each test on a free port. setUp logs a phone in by handing requests straight to the server's
 * rules. It then builds a Retrofit client whose interceptor sends the returned uuid on every call
 * and whose converter is the app's response converter, created by reflection. Each test reads its
 * result through a blocking RxJava call, and tearDown stops the server.
 */
package com.valvaza.news.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvaza.news.mctapi.ApiException;
import com.valvaza.news.mctapi.GsonResponseConverter;
import com.valvaza.news.mctbase.BaseBean;
import com.valvaza.news.mctmine.api.MineApi;
import com.valvaza.news.mctmine.api.MineJavaApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/** The Mine calls against the server stand-in: the user it holds, and an invitation code it does not know. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MineApisTest {

    private StubServer server;
    private Retrofit retrofit;

    @Before
    public void setUp() {
        server = new StubServer(StubServer.Store.seed()).start(0);
        StubServer.Req sms = StubServer.Req.of("GET", "/api/home/get_verify_code", "phone=012345678", null);
        // Asking for a code through rules.answer skips HTTP; the server records the code it issued
        // under the phone.
        server.rules.answer(sms);
        String code = Rules.str(server.rules.db.find("sms", "phone", "012345678"), "code");
        // The login posts the issued code and reads result.uuid, the session that the interceptor
        // then attaches as the uuid header.
        String uuid = server.rules.answer(StubServer.Req.of("POST", "/api/home/login", null,
                "{\"phone\":\"012345678\",\"code\":\"" + code + "\"}")).json().getAsJsonObject("result").get("uuid").getAsString();
        Gson gson = new Gson();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(c -> c.proceed(c.request().newBuilder().addHeader("uuid", uuid).build())).build();
        retrofit = new Retrofit.Builder().baseUrl(server.baseUrl()).client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(new Converter.Factory() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] a, Retrofit r) {
                        try { // the app's converter; its factory is not in the build yet
                            // Takes the first declared constructor and passes it a Gson and a type
                            // adapter, so that constructor must take those two in that order.
                            java.lang.reflect.Constructor<?> c = GsonResponseConverter.class.getDeclaredConstructors()[0];
                            c.setAccessible(true);
                            return (Converter<ResponseBody, ?>) c.newInstance(gson, gson.getAdapter(TypeToken.get(type)));
                        } catch (ReflectiveOperationException e) {
                            // A constructor that does not match fails the whole call setup here as
                            // an IllegalStateException.
                            throw new IllegalStateException(e);
                        }
                    }
                }).build();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mineShowsTheUserTheServerHolds() {
        // Dara is the nickname the seeded store holds for the user this phone logs in as.
        assertEquals("Dara", retrofit.create(MineApi.class).getMyUserInfo().blockingFirst().getResult().getNickName());
    }

    @Test
    public void unknownInvitationCodeIsRefusedWithTheServersMessage() {
        // Either outcome counts as a refusal: a body whose isSuccess is false, or the converter
        // throwing ApiException with the server's message.
        try {
            BaseBean<String> bean = retrofit.create(MineJavaApi.class).inputInvitationCode("NOPE42").blockingFirst();
            assertTrue("refused, state " + bean.getState(), !bean.isSuccess());
        } catch (ApiException e) {
            assertEquals("invalid invite code", e.getMessage());
        }
    }
}
