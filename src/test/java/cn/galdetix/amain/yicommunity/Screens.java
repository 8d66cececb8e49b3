package cn.galdetix.amain.yicommunity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.galdetix.abase.common.UserBean;
import cn.galdetix.abase.common.UserHelper;
import cn.galdetix.amain.R;
import cn.galdetix.amain.yicommunity.main.MainActivity;
import cn.galdetix.amain.yicommunity.main.home.view.HomeFragment;
import cn.galdetix.amain.yicommunity.main.message.MessageActivity;
import cn.galdetix.amain.yicommunity.main.propery.PropertyActivity;
import cn.galdetix.amain.yicommunity.main.view.MainFragment;

import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * Drives the app's screens as a user does: logged in as the seed's resident of 和园小区, a screen
 * opened the way the app opens it, taps on views and dialogs, and waiting for the stand-in
 * server's answers.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * A fresh server state, the resident logged in and his community chosen. A request that an
     * earlier test's screens still have under way ends first, so that it does not reach the fresh
     * state with the old token and log this test's user out.
     */
    public static void logIn() {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getState() == Thread.State.RUNNABLE
                && (t.getName().startsWith("RxIoScheduler-") || t.getName().startsWith("RxCachedThreadScheduler")))) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        StandInServer.start();
        String token = StandInServer.state().login("13800000001", "123456");
        UserHelper.login(token, "13800000001", new Gson().fromJson("{\"fid\":\"M1001\"}", UserBean.DataBean.MemberInfoBean.class));
        UserHelper.setCommunity("C1001", "和园小区", 0, null, null, "杭州市");
    }

    /**
     * The message centre's host (main/message/MessageActivity) with a page started on it, as the
     * housekeeping and realty screens are started there.
     */
    public static MessageActivity onMessageCentre(me.yokeyword.fragmentation.SupportFragment page) {
        MessageActivity centre = Robolectric.buildActivity(MessageActivity.class).setup().get();
        idle();
        centre.start(page);
        idle();
        return centre;
    }

    /**
     * The app as its launcher starts it: MainActivity with its five tabs, the home tab shown; its
     * permissions granted and the first permission tips closed, as a user has done once.
     */
    public static MainActivity main() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (android.app.Dialog tips : ShadowDialog.getShownDialogs()) {
            TextView title = tips.findViewById(R.id.alertTitle);
            if (tips.isShowing() && title != null && title.getText().toString().equals("权限管理")) {
                ((AlertDialog) tips).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            }
        }
        idle();
        return main;
    }

    /** The page of a tab of the start, once it has its view. */
    public static <T extends Fragment> T shown(MainActivity main, Class<T> page) {
        MainFragment shell = topIs(main, MainFragment.class);
        until(page.getSimpleName() + " loaded", () -> {
            Fragment f = shell.getChildFragmentManager().findFragmentByTag(page.getName());
            return f != null && f.getView() != null;
        });
        return page.cast(shell.getChildFragmentManager().findFragmentByTag(page.getName()));
    }

    /** Taps a tab button of the start (R.id.rbt_steward ... rbt_mine, iv_home) and returns its page. */
    public static <T extends Fragment> T tab(MainActivity main, int button, Class<T> page) {
        click(topIs(main, MainFragment.class), button);
        T shown = shown(main, page);
        until(page.getSimpleName() + " shown", () -> !shown.isHidden());
        return shown;
    }

    /**
     * A row of the home feed, laid out, once its texts (joined by "|") are ready and the feed's
     * changes have played.
     */
    public static View feedRow(MainActivity main, int row, java.util.function.Predicate<String> ready) {
        RecyclerView list = view(shown(main, HomeFragment.class), R.id.recyclerView);
        for (int pass = 0; pass < 2; pass++) {
            until("the feed's row " + row, () -> rows(list).size() > row && ready.test(rows(list).get(row)));
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
        rows(list);
        return list.getChildAt(row);
    }

    /** On the home tab: taps the function grid's entry of this name, once the menus show it. */
    public static void grid(MainActivity main, String name) {
        RecyclerView grid = (RecyclerView) feedRow(main, 2, row -> java.util.Arrays.asList(row.split("\\|")).contains(name));
        grid.getChildAt(rows(grid).indexOf(name)).performClick();
        idle();
    }

    public static PropertyActivity open(int fromTo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PropertyActivity.class).putExtra("from_to", fromTo);
        ActivityController<PropertyActivity> controller = Robolectric.buildActivity(PropertyActivity.class, intent).setup();
        idle();
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (up to 20 s) until the condition holds, running the main thread meanwhile. */
    public static void until(String what, BooleanSupplier condition) {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /**
     * Waits, as a user would, until a list's pull-to-refresh has ended and its header closed: till
     * then its autoRefresh does nothing. The clock moves meanwhile (the header keeps a refresh on for
     * a least time).
     */
    public static void settled(in.srain.cube.views.ptr.PtrFrameLayout ptr) {
        until("the refresh to end", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            return !ptr.isRefreshing() && ptr.getContentView().getTop() == ptr.getPaddingTop();
        });
    }

    /** The fragment on top of the activity's stack. */
    public static Fragment top(Activity activity) {
        List<Fragment> fragments = ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof me.yokeyword.fragmentation.SupportFragment && f.isAdded() && !f.isHidden()) return f;
        }
        return null;
    }

    /** Waits until a fragment of this class is on top and has its view. */
    public static <T extends Fragment> T topIs(Activity activity, Class<T> type) {
        until(type.getSimpleName() + " on top", () -> type.isInstance(top(activity)) && top(activity).getView() != null);
        return type.cast(top(activity));
    }

    public static <T extends View> T view(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    public static void click(Fragment fragment, int id) {
        view(fragment, id).performClick();
        idle();
    }

    public static void type(Fragment fragment, int id, String text) {
        ((TextView) view(fragment, id)).setText(text);
    }

    /** Lays the list out and returns the texts of its rows (each row's TextViews joined by "|"). */
    public static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(texts(list.getChildAt(i)));
        return rows;
    }

    public static String texts(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = texts(((ViewGroup) view).getChildAt(i));
                if (!text.isEmpty()) out.append(out.length() == 0 ? "" : "|").append(text);
            }
        }
        return out.toString();
    }

    /** The text of the latest snackbar shown in the activity, or null. */
    public static String snackbar(Activity activity) {
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text, found);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    private static void collect(View view, int id, List<TextView> found) {
        if (view.getId() == id && view instanceof TextView) found.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }

    /** Writes a small JPEG into the device's Pictures folder, where the image picker looks. */
    public static void putPicture(String name) {
        java.io.File dir = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.OutputStream out = new java.io.FileOutputStream(new java.io.File(dir, name))) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Closes the result dialog (a BaseDialogFragment) with the given title by tapping it. */
    public static void closeResult(String title) {
        until("the dialog " + title, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
        ShadowDialog.getLatestDialog().findViewById(cn.galdetix.amain.R.id.root_view).performClick();
        idle();
    }

    /** Waits for an AlertDialog to show and returns it. */
    public static AlertDialog dialog() {
        until("a dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the latest dialog's positive button ("确定"). */
    public static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Picks an item of the latest list dialog ("请选择"). */
    public static void choose(int position) {
        dialog().getListView().performItemClick(null, position, position);
        idle();
    }

    /**
     * Answers the activity the fragment started last: runs it (e.g. the Boxing picker or the
     * camera), lets the user act on it, and hands its result back to the fragment.
     */
    public static <A extends Activity> void answer(Activity host, Class<A> started, java.util.function.Consumer<A> user) {
        Intent intent = shadowOf(host).getNextStartedActivityForResult().intent;
        assertTrue(started.getName().equals(intent.getComponent().getClassName()));
        A activity = Robolectric.buildActivity(started, intent).setup().get();
        user.accept(activity);
        assertTrue(activity.isFinishing());
        shadowOf(host).receiveResult(intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        idle();
    }

    /** In the Boxing picker: ticks the first n images and presses "完成". */
    public static void pickImages(BoxingActivity picker, int n) {
        android.widget.GridView grid = find(picker.getWindow().getDecorView(), android.widget.GridView.class);
        for (int i = 0; i < n; i++) grid.performItemClick(null, i, i);
        find(picker.getWindow().getDecorView(), android.widget.Button.class).performClick();
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
