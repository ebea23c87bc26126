/*
 * Opens the home screen and finds the user-centre fragment by its tag, so tests can reach the
 * drawer's rows and the application object.
 */
package com.quavalor.hbjt.transportation.ui;

import android.view.View;

import com.quavalor.hbjt.transportation.AppTestCase;
import com.quavalor.hbjt.transportation.MyApplication;
import com.quavalor.hbjt.transportation.ui.fragment.UserFragment;

/**
 * The home screen and its user-centre drawer, where the account and user-centre tests begin.
 */
public abstract class DrawerTestCase extends AppTestCase {
    protected MainActivity main;
    private UserFragment drawer;

    /**
     * Must run before row() or app(), which otherwise dereference null fields.
     */
    protected void start() {
        main = startHome();
        drawer = (UserFragment) main.getSupportFragmentManager().findFragmentByTag("user");
    }

    protected MyApplication app() {
        return (MyApplication) main.getApplication();
    }

    protected View row(int id) {
        // Looks only inside the fragment's view, so ids elsewhere in main are not found here.
        return drawer.getView().findViewById(id);
    }
}
