/*
 * Runs the app once against a local ChatServer and reports where launch leads. The server URL is
 * set as a system property and in BaseTransport's static field before any activity exists.
 * LaunchActivityTest.awaitRoute waits up to 15 s for LaunchActivity's next intent, then that
 * screen is built from the intent, its texts are printed and its view is drawn to
 * target/start-screen.png.
 */
package com.galvilio.globalis;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvilio.globalis.activities.LaunchActivity;
import com.galvilio.globalis.activities.LaunchActivityTest;

import app.socket.SocketManager;
import app.transport.BaseTransport;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.ChatServer;

/**
 * The README's start command (mvn -B -q test -Dtest=StartApp; surefire's default includes leave
 * it out of the tests): starts the local server from stubs/ on a free loopback port, points the
 * app at it, runs App and LaunchActivity under Robolectric until LaunchActivity has routed, then
 * prints the screen reached with its texts and writes its picture to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Port 0 lets the server take a free port; baseUrl then reports the one in use.
        ChatServer server = ChatServer.start(0, null);
        try {
            System.setProperty("server.url", server.baseUrl());
            BaseTransport.serverUrl = server.baseUrl();
            System.out.println("Local server at " + server.baseUrl());

            LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            Intent next = LaunchActivityTest.awaitRoute(launch, 15000);
            // A null intent means no route within 15 s; the message includes what LaunchActivity's
            // text view shows, to tell why.
            assertNotNull("LaunchActivity did not route; it shows: " + launch.messageText.getText(), next);
            System.out.println("Session with the server: " + SocketManager.getInstance().sessionId);

            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            // Idling the main looper runs the work posted during setup before the texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Screen reached: " + screen.getName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);

            File picture = new File("target", "start-screen.png");
            picture.getParentFile().mkdirs();
            // The bitmap takes the decor view's size after setup; the class's NATIVE graphics mode
            // lets draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(picture)) {
                // PNG is lossless, so the quality of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture of the screen: " + picture.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints every non-empty text. A view that is not VISIBLE
     * is skipped with all its children, so texts inside hidden containers never print.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
