package com.company.betswall.adapters;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.company.betswall.interfaces.OnEndlessListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

/**
 * Paging of EndlessAdapter: a pending row after the wrapped rows while more pages may follow, and
 * one request for the next page each time the pending row is shown anew.
 */
@RunWith(RobolectricTestRunner.class)
public class EndlessAdapterTest {

    private Context context;
    private ArrayAdapter<String> rows;
    private FrameLayout parent;
    private int requests;

    private final OnEndlessListener countingListener = new OnEndlessListener() {
        @Override
        public void onRequest() {
            requests++;
        }
    };

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        rows = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new ArrayList<String>(Arrays.asList("a", "b", "c")));
        parent = new FrameLayout(context);
        requests = 0;
    }

    private EndlessAdapter endless(Context context, ListAdapter wrapped, boolean keepOnAppending, OnEndlessListener listener) {
        return new EndlessAdapter(context, wrapped, -1, keepOnAppending, "test", null, null, listener) {
            @Override
            protected boolean cacheInBackground() throws Exception {
                return false;
            }

            @Override
            protected void appendCachedData() {
            }
        };
    }

    @Test
    public void pendingRowFollowsTheRowsOnlyWhileAppending() {
        EndlessAdapter adapter = endless(context, rows, true, countingListener);
        assertEquals(4, adapter.getCount());

        adapter.setKeepOnAppending(false);
        assertEquals(3, adapter.getCount());
    }

    @Test
    public void showingThePendingRowAsksOnceUntilTheOwnerClearsIt() {
        EndlessAdapter adapter = endless(context, rows, true, countingListener);

        View pending = adapter.getView(3, null, parent);
        assertNotNull(pending);
        assertSame(pending, adapter.getView(3, null, parent));
        assertEquals(1, requests);

        // The page arrived: rows added, pending row cleared, still more to come
        rows.add("d");
        adapter.pendingView = null;
        adapter.setKeepOnAppending(true);

        assertEquals(5, adapter.getCount());
        adapter.getView(4, null, parent);
        assertEquals(2, requests);
    }

    @Test
    public void rowsComeFromTheWrappedAdapter() {
        EndlessAdapter adapter = endless(context, rows, true, countingListener);

        assertEquals("b", adapter.getItem(1));
        adapter.getView(0, null, parent);
        assertEquals(0, requests);
    }

    @Test
    public void contextIsAskedWhenNoListenerIsGiven() {
        class PagingContext extends ContextWrapper implements OnEndlessListener {
            PagingContext(Context base) {
                super(base);
            }

            @Override
            public void onRequest() {
                requests++;
            }
        }

        EndlessAdapter adapter = endless(new PagingContext(context), rows, true, null);
        adapter.getView(3, null, parent);
        assertEquals(1, requests);
    }
}
