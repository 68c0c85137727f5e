/*
 * Small replacement for io.sentry:sentry-android-timber, which the registry does not serve. It
 * plants a Timber tree that hands log calls on to the real Sentry hub: calls at or above the
 * event level become Sentry events, calls at or above the breadcrumb level become breadcrumbs.
 */
package io.sentry.android.timber;

import android.util.Log;

import io.sentry.Breadcrumb;
import io.sentry.IHub;
import io.sentry.Integration;
import io.sentry.SentryEvent;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.protocol.Message;

import java.io.Closeable;

import timber.log.Timber;

public final class SentryTimberIntegration implements Integration, Closeable {

    private final SentryLevel minEventLevel;
    private final SentryLevel minBreadcrumbLevel;
    private Timber.Tree tree;

    /** The library's defaults; sentry-android-core installs one itself when it finds this class. */
    public SentryTimberIntegration() {
        this(SentryLevel.ERROR, SentryLevel.INFO);
    }

    public SentryTimberIntegration(SentryLevel minEventLevel, SentryLevel minBreadcrumbLevel) {
        this.minEventLevel = minEventLevel;
        this.minBreadcrumbLevel = minBreadcrumbLevel;
    }

    @Override
    public void register(IHub hub, SentryOptions options) {
        tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                SentryLevel level = toLevel(priority);
                if (level == null) {
                    return;
                }
                if (level.ordinal() >= minBreadcrumbLevel.ordinal()) {
                    Breadcrumb breadcrumb = new Breadcrumb();
                    breadcrumb.setLevel(level);
                    breadcrumb.setCategory("Timber");
                    breadcrumb.setMessage(message);
                    hub.addBreadcrumb(breadcrumb);
                }
                if (level.ordinal() >= minEventLevel.ordinal()) {
                    SentryEvent event = new SentryEvent(t);
                    event.setLevel(level);
                    event.setLogger(tag);
                    Message sentryMessage = new Message();
                    sentryMessage.setFormatted(message);
                    event.setMessage(sentryMessage);
                    hub.captureEvent(event);
                }
            }
        };
        Timber.plant(tree);
    }

    @Override
    public void close() {
        if (tree != null) {
            Timber.uproot(tree);
            tree = null;
        }
    }

    private static SentryLevel toLevel(int priority) {
        switch (priority) {
            case Log.VERBOSE:
            case Log.DEBUG: return SentryLevel.DEBUG;
            case Log.INFO: return SentryLevel.INFO;
            case Log.WARN: return SentryLevel.WARNING;
            case Log.ERROR: return SentryLevel.ERROR;
            case Log.ASSERT: return SentryLevel.FATAL;
            default: return null;
        }
    }
}
