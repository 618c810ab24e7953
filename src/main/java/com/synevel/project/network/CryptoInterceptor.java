/*
 * An OkHttp interceptor with two paths, chosen by the request path. Requests to a path ending in
 * "api/core.php" have their body read as JSON, get a bearer JWT, the optional server device token
 * and a device fingerprint added, and are sent as an encrypted text/plain POST. A successful
 * response is decrypted and passed on as a JSON body. Every other request keeps its body and gets
 * bearer Authorization headers, a fingerprint, the app build and, when the caller left them out,
 * Device-ID and Device-Name headers.
 */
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
            String decryptedBody;
            String encryptedBody;
            String bodyText;
            String deviceName;
            String appBuild;
            String deviceId;
            Request request = chain.request();
            // The check is case-sensitive, so "/v1/api/core.php" matches but "/API/core.php" does
            // not.
            if (StringsKt.endsWith(request.url().encodedPath(), "api/core.php", false)) {
                String token = JwtGenerator.instance.generateToken(5, "santv_app");
                String fingerprint = Build.MODEL + "|" + Build.BOARD + "|" + Build.FINGERPRINT;
                RequestBody body = request.body();
                if (body != null) {
                    Buffer buffer = new Buffer();
                    // Copies the whole original body into memory so it can be rebuilt as JSON.
                    body.writeTo(buffer);
                    bodyText = buffer.readUtf8();
                }
                else {
                    bodyText = "{}";
                }
                // An empty body becomes "{}" because JSONObject rejects an empty string; a body
                // that is not JSON throws JSONException, which the catch at the bottom rethrows.
                JSONObject json = new JSONObject(bodyText.length() == 0 ? "{}" : bodyText);
                json.put("authorization", "Bearer " + token);
                CharSequence serverDeviceToken = App.companion.getServerDeviceToken();
                if (serverDeviceToken.length() > 0) {
                    json.put("device_token", serverDeviceToken);
                }
                json.put("device_fingerprint", fingerprint);
                String jsonString = json.toString();
                String encrypted = CryptoUtils.instance.encryptToken(jsonString, 3600L);
                RequestBody encryptedRequestBody = RequestBody.Companion.create(encrypted, MediaType.Companion.parse("text/plain"));
                Request.Builder newBuilder = request.newBuilder();
                // The method is always POST here, even when the original request was a GET.
                newBuilder.method("POST", encryptedRequestBody);
                // Removes these headers if the caller set them, and this path adds none of them
                // back.
                newBuilder.removeHeader("Device-ID");
                newBuilder.removeHeader("Device-Name");
                newBuilder.removeHeader("App-Build");
                newBuilder.removeHeader("Authorization");
                newBuilder.removeHeader("Device-Fingerprint");
                Response response = chain.proceed(newBuilder.build());
                ResponseBody responseBody = response.body();
                // The body is swapped only when it exists, the status is 2xx and decryption gives
                // a non-null result; otherwise the response goes back as received.
                if (!(responseBody == null || !response.isSuccessful() || (encryptedBody = responseBody.string()) == null || (decryptedBody = CryptoUtils.instance.decryptToken(encryptedBody)) == null)) {
                    ResponseBody decryptedResponseBody = ResponseBody.Companion.create(decryptedBody, MediaType.Companion.parse("application/json"));
                    response = response.newBuilder().body(decryptedResponseBody).build();
                }
                return response;
            }
            // A stored server device token takes the place of the freshly made JWT in both
            // authorization headers.
            String token = JwtGenerator.instance.generateToken(5, "santv_app");
            App.Companion companion = App.companion;
            String serverDeviceToken = companion.getServerDeviceToken();
            if (serverDeviceToken.length() > 0) {
                token = serverDeviceToken;
            }
            String fingerprint = Build.MODEL + "|" + Build.BOARD + "|" + Build.FINGERPRINT;
            // header() replaces any existing Authorization values, but addHeader adds a second
            // Device-Fingerprint if the request already had one.
            Request.Builder headersBuilder = request.newBuilder().header("Authorization", "Bearer " + token).header("X-Authorization", "Bearer " + token).addHeader("Device-Fingerprint", fingerprint);
            try {
                appBuild = String.valueOf(companion.getVersionCode());
            } catch (Throwable ignored) {
                // "1" is the same fallback App uses for its version code.
                appBuild = "1";
            }
            headersBuilder.addHeader("App-Build", appBuild);
            CharSequence deviceIdHeader = request.header("Device-ID");
            // Adds a Device-ID only when the caller gave none or an empty one; an empty lookup
            // result leaves the header out.
            if (deviceIdHeader == null || deviceIdHeader.length() == 0) {
                try {
                    deviceId = App.companion.getDeviceId();
                } catch (Throwable ignored) {
                    deviceId = "";
                }
                if (deviceId.length() > 0) {
                    headersBuilder.addHeader("Device-ID", deviceId);
                }

            }
            CharSequence deviceNameHeader = request.header("Device-Name");
            // Device-Name follows the same rule as Device-ID: it is added only when the caller
            // gave none or an empty one, and only if a non-empty name is found.
            if (deviceNameHeader == null || deviceNameHeader.length() == 0) {
                try {
                    deviceName = App.companion.getDeviceName();
                } catch (Throwable ignored) {
                    deviceName = "";
                }
                if (deviceName.length() > 0) {
                    headersBuilder.addHeader("Device-Name", deviceName);
                }
            }
            return chain.proceed(headersBuilder.build());
        } catch (JSONException e) {
            // Rethrow JSON errors unchanged, without declaring them.
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is unchecked, so the original checked exception is thrown as it is without
     * being declared. The RuntimeException return type lets callers write "throw sneakyThrow(e)"
     * so the method visibly ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
