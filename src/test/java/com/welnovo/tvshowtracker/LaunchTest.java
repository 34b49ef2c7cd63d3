package com.welnovo.tvshowtracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.welnovo.tvshowtracker.activities.MainActivity;
import com.welnovo.tvshowtracker.activities.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        TestSupport.restart();
    }

    private MainActivity launch() {
        Intent launcher = TestSupport.app().getPackageManager().getLaunchIntentForPackage(TestSupport.app().getPackageName());
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void savedShowGetsItsPage() {
        TestSupport.saveShow(1, "Saved Show", "");
        TestSupport.restart();
        MainActivity main = launch();
        assertEquals("SAVED SHOW", ((TextView) main.findViewById(R.id.showTitle)).getText().toString());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void freshDatabaseOpensSearch() {
        MainActivity main = launch();
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
