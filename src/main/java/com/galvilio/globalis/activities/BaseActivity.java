/*
 * Provides the lifecycle every screen inherits. In onCreate it inflates the subclass's layout,
 * binds views with ButterKnife, installs the optional toolbar as the action bar and styles it, and
 * registers with the default EventBus; onDestroy unregisters. The paused and stopped flags follow
 * the lifecycle. Each resume may trigger a socket reconnect check on a background executor, and
 * each start marks the app as foreground, posts an active FlagSet and cancels the shared
 * inactivity timer. PendingAction events run their callback on the main thread with this activity
 * as their context.
 */
package com.galvilio.globalis.activities;

import timber.log.Timber;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvilio.globalis.App;
import com.galvilio.strangerschat.R;

import androidx.appcompat.app.AppCompatActivity;

import app.socket.SocketManager;
import app.core.BackgroundMonitor;
import app.model.FlagSet;
import app.model.PendingAction;
import app.util.TaskExecutor;

import java.lang.reflect.Method;
import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
	/**
	 * The tag is "$" plus the runtime subclass's simple name, so a CropImageActivity logs as
	 * "$CropImageActivity".
	 */
	public final String logTag = "$" + getClass().getSimpleName();
	/**
	 * While true, every onResume schedules a socket connection check; nothing here sets it to
	 * false.
	 */
	public boolean pendingCheck = true;
	/**
	 * Both flags start true and turn false only in onResume and onStart.
	 */
	public boolean paused = true;
	public boolean stopped = true;

	/**
	 * Nullable because a layout may have no toolbar or title; the fields then stay null and the
	 * toolbar setup is skipped.
	 */
	@BindView(R.id.toolbar)
	@Nullable
	public Toolbar customToolbar;
	@BindView(R.id.titleText)
	@Nullable
	public TextView titleText;

	@CallSuper
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Timber.v("%s: onCreate", logTag);
		super.onCreate(savedInstanceState);

		// The content view must exist before bind looks up views, and the toolbar must be the
		// action bar before styling, or applyToolbarStyle returns early.
		setContentView(getLayoutId());
		ButterKnife.bind(this);
		if (customToolbar != null)
			setSupportActionBar(customToolbar);
		applyToolbarStyle(true);

		// Needed for onRunnableEvent to receive events; the matching unregister in onDestroy keeps
		// the bus from holding a destroyed activity.
		EventBus.getDefault().register(this);
	}

	@CallSuper
	@Override
	public void onDestroy() {
		Timber.v("%s: onDestroy", logTag);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@CallSuper
	@Override
	public void onPause() {
		Timber.v("%s: onPause", logTag);
		paused = true;
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Only an exact MenuBuilder is matched; setOptionalIconsVisible(true) is called through
		// reflection so overflow items show icons, and any failure is logged while the menu is
		// still prepared.
		if (menu.getClass().equals(MenuBuilder.class)) {
			try {
				Method method = menu.getClass().getDeclaredMethod(
						"setOptionalIconsVisible", boolean.class);
				method.setAccessible(true);
				method.invoke(menu, true);
			} catch (Exception e) {
				Timber.e(e);
			}
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@CallSuper
	@Override
	public void onResume() {
		Timber.v("%s: onResume", logTag);
		super.onResume();
		paused = false;
		// The connection check runs on the executor so it stays off the main thread.
		if (pendingCheck)
			TaskExecutor.getInstance().executor.execute(new Runnable() {
				@Override
				public void run() {
					SocketManager socketManager = SocketManager.getInstance();
					if (socketManager.isDisconnected()) socketManager.connect();
				}
			});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRunnableEvent(PendingAction action) {
		// A cancelable action runs at most once: the first activity to receive it marks it
		// dismissed and later receivers return; a non-cancelable action runs in each registered
		// activity.
		if (action.cancelable) {
			if (action.dismissed) return;
			action.dismissed = true;
		}
		// The context is set only for the callback and cleared afterwards.
		action.context = this;
		action.callback.run();
		action.context = null;
	}

	@CallSuper
	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
		BackgroundMonitor monitor = BackgroundMonitor.getInstance();
		App app = monitor.app;
		// With no App on the monitor, no FlagSet is posted, but the timer below is still
		// cancelled.
		if (app != null) {
			app.inBackground = false;
			FlagSet event = new FlagSet();
			event.active = true;
			EventBus.getDefault().post(event);
		}
		// Cancelling and clearing the timer means a return to the foreground stops any pending
		// inactivity work.
		Timer timer = monitor.inactivityTimer;
		if (timer != null) {
			timer.cancel();
			monitor.inactivityTimer = null;
		}
	}

	@CallSuper
	@Override
	public void onStop() {
		stopped = true;
		super.onStop();
	}

	@Override
	public void applyOverrideConfiguration(Configuration overrideConfiguration) {
		// On API 25 and lower the override configuration is dropped; from API 26 it is passed to
		// the superclass.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
			// Bypass - do not override configuration
		} else {
			super.applyOverrideConfiguration(overrideConfiguration);
		}
	}

	/**
	 * Without the title text view, or in night mode, the gradient is used; only light mode with
	 * the title shown gets the plain background.
	 */
	public void applyToolbarStyle(boolean showsTitleTextView) {
		androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();

		// Check if support actionbar is null
		if (actionBar == null)
			return;

		// Check if dark mode is being used
		boolean isDarkModeOn = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

		// Toolbar drawable will be created differently based on dark/light mode setting and show title
		// text state
		if (!showsTitleTextView || isDarkModeOn) {
			actionBar.setBackgroundDrawable(getDrawable(R.drawable.toolbar_gradient));
		} else {
			actionBar.setBackgroundDrawable(getDrawable(R.drawable.toolbar_background));
		}
	}

	/**
	 * Passing the flag as both value and mask sets just that bit and leaves the other window flags
	 * alone.
	 */
	public void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		if (on)
			win.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		else
			win.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	public void setTitleVisible(boolean visible) {
		if (titleText != null)
			titleText.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The View parameter gives this method the signature an android:onClick handler needs; the
	 * view itself is ignored.
	 */
	public void viewDisclaimer(View view) {
		openDisclaimer();
	}

	public void openDisclaimer() {
		startActivity(new Intent(this, DisclaimerActivity.class));
	}

	/**
	 * Called from onCreate before any view is bound, so implementations must return a constant
	 * layout resource.
	 */
	public abstract int getLayoutId();
}
