package com.synevel.project.network;

import android.os.Build;

import com.synevel.project.App;
import com.synevel.project.utils.CryptoUtils;
import com.synevel.project.utils.JwtGenerator;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class CryptoInterceptor implements Interceptor {

    public CryptoInterceptor() {
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            String str;
            String str2;
            String str3;
            String str4;
            String str5;
            String str6;
            Request request = chain.request();
            // Requests on this path get their body rewritten and encrypted. Every other request
            // skips this block and only gains headers.
            if (StringsKt.endsWith(request.url().encodedPath(), "api/core.php", false)) {
                // A new token is generated per request and always goes into the body, even when a
                // server device token is stored.
                String string = JwtGenerator.instance.generateToken(5, "santv_app");
                String string2 = Build.MODEL + "|" + Build.BOARD + "|" + Build.FINGERPRINT;
                RequestBody body = request.body();
                if (body != null) {
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    str3 = buffer.readUtf8();
                }
                else {
                    // A missing body becomes an empty JSON object. An empty body is also turned
                    // into "{}" below.
                    str3 = "{}";
                }
                // A body that is not a JSON object throws JSONException, which the outer catch
                // rethrows.
                JSONObject json = new JSONObject(str3.length() == 0 ? "{}" : str3);
                json.put("authorization", "Bearer " + string);
                CharSequence charSequence = App.companion.getServerDeviceToken();
                if (charSequence.length() > 0) {
                    json.put("device_token", charSequence);
                }
                json.put("device_fingerprint", string2);
                String jsonString = json.toString();
                String encrypted = CryptoUtils.instance.encryptToken(jsonString, 3600L);
                RequestBody body2 = RequestBody.Companion.create(encrypted, MediaType.Companion.parse("text/plain"));
                Request.Builder newBuilder = request.newBuilder();
                // Always sent as POST, whatever the original method, because the encrypted text
                // replaces the body.
                newBuilder.method("POST", body2);
                // Authorization, the device token and the fingerprint travel inside the encrypted
                // body, not as headers.
                newBuilder.removeHeader("Device-ID");
                newBuilder.removeHeader("Device-Name");
                newBuilder.removeHeader("App-Build");
                newBuilder.removeHeader("Authorization");
                newBuilder.removeHeader("Device-Fingerprint");
                Response response = chain.proceed(newBuilder.build());
                ResponseBody body3 = response.body();
                // The response is replaced only when it succeeded, has a body and decrypts to
                // non-null. Otherwise it is returned as received.
                if (!(body3 == null || !response.isSuccessful() || (str2 = body3.string()) == null || (str = CryptoUtils.instance.decryptToken(str2)) == null)) {
                    ResponseBody create = ResponseBody.Companion.create(str, MediaType.Companion.parse("application/json"));
                    Response.Builder newBuilder2 = response.newBuilder();

                    response = newBuilder2.body(create).build();
                }
                return response;
            }
            // A stored server device token takes priority over the generated one.
            String string3 = JwtGenerator.instance.generateToken(5, "santv_app");
            App.Companion companion = App.companion;
            String charSequence2 = companion.getServerDeviceToken();
            if (charSequence2.length() > 0) {
                string3 = charSequence2;
            }
            String string4 = Build.MODEL + "|" + Build.BOARD + "|" + Build.FINGERPRINT;
            // header() replaces any existing Authorization values, but addHeader() appends next to
            // whatever the request already carries.
            Request.Builder addHeader = request.newBuilder().header("Authorization", "Bearer " + string3).header("X-Authorization", "Bearer " + string3).addHeader("Device-Fingerprint", string4);
            try {
                str5 = String.valueOf(companion.getVersionCode());
            } catch (Throwable th2) {
                str5 = "1";
            }
            addHeader.addHeader("App-Build", str5);
            // Added only when the caller left Device-ID absent or empty. An empty id is never
            // sent.
            CharSequence header = request.header("Device-ID");
            if (header == null || header.length() == 0) {
                try {
                    str6 = App.companion.getDeviceId();
                } catch (Throwable th3) {
                    str6 = "";
                }
                if (str6.length() > 0) {
                    addHeader.addHeader("Device-ID", str6);
                }

            }
            // Same rule as Device-ID: filled only when missing, and never sent empty.
            CharSequence header2 = request.header("Device-Name");
            if (header2 == null || header2.length() == 0) {
                try {
                    str4 = App.companion.getDeviceName();
                } catch (Throwable th4) {
                    str4 = "";
                }
                if (str4.length() > 0) {
                    addHeader.addHeader("Device-Name", str4);
                }
            }
            return chain.proceed(addHeader.build());
        } catch (JSONException e) {
            // Rethrow JSON errors unchanged, without declaring them.
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast is erased, so the original exception is thrown unchanged. The return type only lets
     * callers write "throw".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
