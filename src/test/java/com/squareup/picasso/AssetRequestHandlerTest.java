/*
 * Finds the AssetRequestHandler among the handlers of a newly built Picasso, checks that it
 * accepts only file URIs under android_asset, then loads a real asset and compares its bytes with
 * those AssetManager reads.
 */
package com.squareup.picasso;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class AssetRequestHandlerTest {
    private static Request request(String uri) {
        return new Request.Builder(Uri.parse(uri)).build();
    }

    @Test
    public void loadsAndroidAssets() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stays null if Picasso registers no AssetRequestHandler, and the test then fails with a
        // NullPointerException below.
        RequestHandler handler = null;
        for (RequestHandler each : new Picasso.Builder(context).build().getRequestHandlers()) {
            if (each instanceof AssetRequestHandler) {
                handler = each;
            }
        }
        // The project's copy, with its lock, is the one that Picasso runs.
        AssetRequestHandler.class.getDeclaredField("lock");

        Request asset = request("file:///android_asset/placeholder.png");
        assertTrue(handler.canHandleRequest(asset));
        // A file URI outside android_asset is refused, and so is android_asset under another
        // scheme.
        assertFalse(handler.canHandleRequest(request("file:///sdcard/placeholder.png")));
        assertFalse(handler.canHandleRequest(request("content://media/android_asset/placeholder.png")));

        // Assets count as loaded from DISK, and the bytes must match the asset read directly.
        RequestHandler.Result result = handler.load(asset, 0);
        assertEquals(Picasso.LoadedFrom.DISK, result.getLoadedFrom());
        byte[] expected = Okio.buffer(Okio.source(context.getAssets().open("placeholder.png"))).readByteArray();
        assertArrayEquals(expected, Okio.buffer(result.getSource()).readByteArray());
    }
}
