package io.fruitful.aussiecabs;

import static org.junit.Assert.assertNotNull;

import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void firstStartShowsIntro() {
        MainActivity activity = startApp();
        assertNotNull(activity);
    }
}
