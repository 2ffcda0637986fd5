package com.mimevex.xiangkucun.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.mimevex.xiangkucun.R;
import com.mimevex.xiangkucun.bean.ProductModel;
import com.mimevex.xiangkucun.network.XKCApiService;
import com.mimevex.xiangkucun.view.main.MainActivity;
import com.mimevex.xiangkucun.view.main.fragment.home.adapter.HomeAdapter;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import xkcserver.XkcServer;

/** Starting the app's screens against the stand-in server and reading what they show. */
final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** What the splash does before MainActivity: the server setting, then XKCApiService.init. */
    static void startApp() {
        XkcServer.ensureStarted();
        XKCApiService.INSTANCE.init(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper (and its clock) until done holds, while replies come in. */
    static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** MainActivity with its home list loaded. */
    static ActivityController<MainActivity> startHome() {
        startApp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> homeAdapter(controller.get()).getProducts().size() > 0
                && controller.get().findViewById(R.id.recyclerViewHome).getVisibility() == View.VISIBLE);
        return controller;
    }

    static HomeAdapter homeAdapter(Activity activity) {
        return (HomeAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerViewHome)).getAdapter();
    }

    /** The first position of a view type, or -1. */
    static int positionOf(RecyclerView list, int viewType) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == viewType) return i;
        }
        return -1;
    }

    /** Scrolls a row into view and returns its view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " not shown", holder != null);
        return holder.itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Scrolls down a product list row by row; no shown row may show an action image its product lacks. */
    static void assertNoStrayActionImage(RecyclerView list, int productType, List<ProductModel> products) {
        for (int position = positionOf(list, productType); position < list.getAdapter().getItemCount() - 1; position++) {
            row(list, position);
            for (int i = 0; i < list.getChildCount(); i++) {
                RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
                if (holder.getItemViewType() != productType) continue;
                String name = text(holder.itemView, R.id.tvProductName);
                ProductModel product = products.stream().filter(p -> p.getName().equals(name)).findFirst().get();
                ImageView action = holder.itemView.findViewById(R.id.ivAction);
                if (product.getActionImg() == null) {
                    assertTrue(name + " shows an action image", action.getVisibility() != View.VISIBLE || action.getDrawable() == null);
                }
            }
        }
    }

    /** The product name of a product list's first row, or null while it has none. */
    static String firstProduct(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        if (holder == null || holder.itemView.findViewById(R.id.tvProductName) == null) return null;
        return text(holder.itemView, R.id.tvProductName);
    }

    static void waitForFirstProduct(RecyclerView list, String name) {
        waitFor(() -> name.equals(firstProduct(list)));
    }

    /** The shown fragment of a class in an activity, once its view exists. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        AtomicReference<T> found = new AtomicReference<>();
        waitFor(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) found.set(cls.cast(f));
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** Starts the next activity the app asked for, which must be of the given class. */
    static <T extends Activity> T follow(Class<T> cls) {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(cls.getSimpleName() + " not started", intent != null);
        } while (!cls.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
