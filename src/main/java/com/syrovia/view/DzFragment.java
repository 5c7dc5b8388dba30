/*
 * A Fragment base class that writes a verbose log line on entry to the main lifecycle callbacks
 * and then hands each call to the support-library Fragment. The logged callbacks are create,
 * attach, start, resume, pause, stop, save state, destroy view, destroy and detach. Every other
 * override shown just forwards to super with its arguments and return value unchanged. This
 * includes the menu, view-creation and result callbacks, so subclasses get the stock framework
 * behaviour plus the trace. No state is kept beyond the shared static logger.
 */
package com.syrovia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.syrovia.common.Logger2;

@SuppressLint("NewApi")
public class DzFragment extends Fragment {
    /**
     * One static logger shared by every instance and subclass. Its tag stays "DzFragment" even for
     * subclasses, which is why each message also carries the runtime class name.
     */
    public static final Logger2 log = Logger2.getLogger("DzFragment");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Checked first so the format call and the getClass lookup are skipped entirely when
        // verbose output is off.
        if (log.isVerboseEnabled()) {
            // getSimpleName resolves against the runtime class, so a subclass such as HomeFragment
            // logs "HomeFragment.onCreate(..)"; the empty first argument is passed the same way in
            // every call here.
            log.verbose("", "%s.onCreate(..)", getClass().getSimpleName());
        }
        // Logging comes before super, so the trace line marks entry into the callback and still
        // appears if the framework call then throws.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        if (log.isVerboseEnabled()) {
            log.verbose("", "%s.onAttach(..)", getClass().getSimpleName());
        }
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns whatever the base Fragment gives, which is null, so a subclass that does not
        // override this shows no view of its own.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (log.isVerboseEnabled()) {
            log.verbose("", "%s.onSaveInstanceState(..)", getClass().getSimpleName());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        if (log.isVerboseEnabled()) {
            log.verbose("", "%s.onStart()", getClass().getSimpleName());
        }
        super.onStart();
    }

    @Override
    public void onDetach() {
        if (log.isVerboseEnabled()) {
            log.verbose("", "%s.onDetach()", getClass().getSimpleName());
        }
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        if (log.isVerboseEnabled()) {
            log.verbose("", "%s.onDestroy()", getClass().getSimpleName());
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (log.isVerboseEnabled()) {
            // onDestroyView is logged while onCreateView and onViewCreated are not, so view
            // teardown shows in the trace but view creation does not.
            log.verbose("", "%s.onDestroyView()", getClass().getSimpleName());
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        if (log.isVerboseEnabled()) {
            log.verbose("", "%s.onPause()", getClass().getSimpleName());
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (log.isVerboseEnabled()) {
            log.verbose("", "%s.onResume()", getClass().getSimpleName());
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        if (log.isVerboseEnabled()) {
            log.verbose("", "%s.onStop()", getClass().getSimpleName());
        }
        super.onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This and the remaining overrides only forward to Fragment and change nothing.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
}
