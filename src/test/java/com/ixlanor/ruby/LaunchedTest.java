/*
 * Gives each test a fresh capture of System.out and restores the console afterwards. It also
 * offers helpers that build AppActivity or fully launch it, so tests can count the lines printed
 * by the native calls.
 */
package com.ixlanor.ruby;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Pattern;

/**
 * Reads what is printed while AppActivity runs, the game stand-in's lines among it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LaunchedTest {
    private final PrintStream console = System.out;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @Before
    public void readConsole() {
        // autoflush true writes each println through to the buffer before printed reads it.
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restoreConsole() {
        System.setOut(console);
    }

    static ActivityController<AppActivity> build(Intent intent) {
        return Robolectric.buildActivity(AppActivity.class, intent);
    }

    static AppActivity launch() {
        // setup runs create, start and resume, so the returned activity is fully started.
        return build(new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    /** How often the text was printed. */
    int printed(String text) {
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the number of occurrences, even one at the very end; Pattern.quote makes brackets and
        // commas literal. Example: "a,a" split on "a" gives 3 pieces, so the count is 2.
        return printed.toString().split(Pattern.quote(text), -1).length - 1;
    }
}
