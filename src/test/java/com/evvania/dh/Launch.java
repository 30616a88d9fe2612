/*
 * Drives the app as a user would and prints each screen's visible texts instead of asserting. It
 * builds MainActivity and prints the sync parameters dialog, and stops there unless dh.host is
 * set. Otherwise it fills in host and port and presses OK, then finds Sync and send by its label.
 * An AppTestSupport.Radio answers each SMS until the progress dialog closes. Finally it opens View
 * list and, for each group row, the number list that row starts. Every screen goes through
 * printTexts, which walks visible views and expands list rows through their adapters.
 */
package com.evvania.dh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evvania.dh.screens.GroupListActivity;
import com.evvania.dh.screens.MainActivity;
import com.evvania.dh.screens.NumberListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

/**
 * Starts the app in its host as a phone's launcher does and uses it as a new user would: enters the
 * server's host and port (-Ddh.host, -Ddh.port) in the sync parameters dialog, presses Sync and send,
 * plays the radio until the task ends and opens View list. It prints what each screen shows.
 * Run: mvn -q test -Dtest=Launch -Ddh.host=localhost -Ddh.port=13292
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class Launch {

    @Test
    public void start() throws Exception {
        // The reset comes before getApplication, which creates the application under
        // LazyApplication, so startup sees empty singletons.
        AppTestSupport.resetProcess();
        RuntimeEnvironment.getApplication();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        print("Main screen", main.findViewById(R.id.root));

        // The dialog's whole layout is reached through the OK button's root view, so every field
        // in it is printed.
        View params = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).getRootView();
        print("Sync parameters", params);
        String host = System.getProperty("dh.host");
        // Without a host, only the main screen and the empty parameters dialog are printed.
        if (host == null) {
            return;
        }
        ((EditText) params.findViewById(R.id.host)).setText(host);
        ((EditText) params.findViewById(R.id.port)).setText(System.getProperty("dh.port", "13292"));
        params.findViewById(R.id.dialog_ok).performClick();
        print("Sync parameters after OK", params);

        // The button is found by its label text as read from resources, searching the main layout
        // depth first.
        button(main.findViewById(R.id.root), getString(R.string.sync_and_send)).performClick();
        // The progress view is captured before the radio runs, since it is printed after the
        // dialog has closed.
        View progress = ShadowDialog.getLatestDialog().findViewById(R.id.sync_message).getRootView();
        // An empty failing set with deliver true makes every message succeed and report delivery.
        AppTestSupport.Radio radio = new AppTestSupport.Radio(Set.of(), true);
        AppTestSupport.awaitTask(radio);
        print("Sync and send (SMS sent to " + radio.sent + ")", progress);

        main.findViewById(R.id.viewListButton).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        // No started activity means View list answered with a toast instead, and that toast text
        // is printed.
        if (list == null) {
            System.out.println("Toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            return;
        }
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, list).setup().get();
        print("View list", groups.getWindow().getDecorView());
        ListView groupList = groups.findViewById(R.id.number_list);
        for (int i = 0; i < groupList.getCount(); i++) {
            // The item is clicked with a null view and with position and id both set to i. Each
            // click queues one NumberListActivity intent, which is taken next.
            groupList.performItemClick(null, i, i);
            Activity numbers = Robolectric.buildActivity(NumberListActivity.class,
                    shadowOf(groups).getNextStartedActivity()).setup().get();
            print("Numbers of group " + (i + 1), numbers.getWindow().getDecorView());
        }
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Button button(View view, String text) {
        // contentEquals compares the label with whatever CharSequence getText returns, which need
        // not be a String. The search returns the first match in child order, or null.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button found = button(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(String screen, View root) {
        System.out.println("== " + screen + " ==");
        printTexts(root, "  ");
    }

    /** Prints each shown text of the view tree, and each row of a list. */
    private static void printTexts(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // ListView is tested before ViewGroup because it is also a ViewGroup, and its rows come
        // from the adapter rather than from child views.
        if (view instanceof ListView) {
            ListAdapter adapter = ((ListView) view).getAdapter();
            // Each row is built with a null convertView, so it is created afresh. A ListView with
            // no adapter prints nothing.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                System.out.println(indent + "row " + (i + 1) + ":");
                printTexts(adapter.getView(i, null, (ListView) view), indent + "  ");
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Buttons are bracketed to tell them from plain labels. EditText is a TextView, so
            // typed content prints as well.
            String kind = view instanceof Button ? "[" + text.getText() + "]" : text.getText().toString();
            // Empty texts are left out of the dump.
            if (kind.length() > 0) {
                System.out.println(indent + kind);
            }
        }
    }
}
