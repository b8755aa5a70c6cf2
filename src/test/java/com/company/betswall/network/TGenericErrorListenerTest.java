package com.company.betswall.network;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.company.betswall.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/**
 * Errors without a network response reach processError with status code 0, which matches none of
 * the server-error statuses, so the user sees the right message.
 */
@RunWith(RobolectricTestRunner.class)
public class TGenericErrorListenerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void errorsWithoutResponseShowTheirOwnMessage() {
        TGenericErrorListener listener = new TGenericErrorListener(context);

        listener.processError(new TimeoutError(), 0, null);
        assertEquals(context.getString(R.string.timeoutError), ShadowToast.getTextOfLatestToast());

        listener.processError(new NoConnectionError(), 0, null);
        assertEquals(context.getString(R.string.connectionError), ShadowToast.getTextOfLatestToast());
    }
}
