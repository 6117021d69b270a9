/*
 * Checks that a user who signed in before MainActivity starts lands on MainFragment, looked up in
 * the activity's content container through the support fragment manager.
 */
package io.fruitful.aussiecabs;

import static org.junit.Assert.assertEquals;

import io.fruitful.aussiecabs.passenger.ui.activity.MainActivity;
import io.fruitful.aussiecabs.passenger.ui.fragment.MainFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void signedInStartShowsBookingScreen() throws Exception {
        signIn("Sam Start", "0400000001", "sam@example.com");
        MainActivity activity = startApp();
        assertEquals(MainFragment.class,
                activity.getSupportFragmentManager().findFragmentById(net.jmango.geelongtaxi.R.id.content).getClass());
    }
}
