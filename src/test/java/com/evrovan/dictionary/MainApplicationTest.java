/*
 * Checks that the default Robolectric application is MainApplication and is what
 * MainApplication.getInstance returns, that its version name is 1.0, that the next started service
 * on the application's shadow is DictService, and that a SpeechHelper instance exists once the
 * application is up.
 */
package com.evrovan.dictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.evrovan.talking.SpeechHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void defaultProcessInitialisesTheAppAndStartsDictService() {
        Application app = RuntimeEnvironment.getApplication();
        // The runner builds the application class the manifest names, so this fails if the
        // manifest names another.
        assertTrue(app instanceof MainApplication);
        assertSame(app, MainApplication.getInstance());
        assertEquals("1.0", MainApplication.VERSION_NAME);
        assertEquals(DictService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(SpeechHelper.getInstance());
    }
}
