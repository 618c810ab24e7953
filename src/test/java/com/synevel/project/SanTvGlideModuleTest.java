/*
 * Checks that Glide image loads go through the app's HTTP client. It loads one image from the stub
 * and asserts that the stub recorded exactly one authorization value for it, starting with "Bearer
 * ".
 */
package com.synevel.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;


@RunWith(AppTestRunner.class)
public class SanTvGlideModuleTest extends BackendTest {


    @Test
    public void glideImageRequestsGoThroughTheSharedClient() {
        // A one-element array holds the result because the anonymous target can only capture
        // effectively final locals. Waits.until then pumps the main looper until Glide delivers
        // the drawable.
        Drawable[] loaded = new Drawable[1];
        Glide.with(app).load(backend.baseUrl() + "img/bg_app.png").into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                loaded[0] = resource;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
        Waits.until(() -> loaded[0] != null);

        List<String> auth = backend.imageAuth();
        assertEquals(1, auth.size());
        assertTrue(auth.get(0), auth.get(0).startsWith("Bearer "));
    }
}
