/*
 * Checks that UserDAOManager.updateUser keeps a single user row and, on each call, moves the
 * stored token into the old-token field before saving the new one.
 */
package com.cyromex.tbinews.db.daomanager;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserDAOManagerTest {

    @Test
    public void updateUserKeepsThePreviousTokenAsTheOldOneInTheSingleRow() {
        Context context = RuntimeEnvironment.getApplication();
        UserDAOManager users = DAOAdmin.getUserManager();

        // The first call has no earlier token, so the old one is null. The sequence a, b, c leaves
        // c as the current token and b as the old one.
        assertNull(users.updateUser(context, "a").getOldFirebaseToken());
        assertEquals("a", users.updateUser(context, "b").getOldFirebaseToken());
        assertEquals("b", users.updateUser(context, "c").getOldFirebaseToken());

        assertEquals(1, users.getCount());
        assertEquals("c", users.getUser().getFirebaseToken());
        assertEquals("b", users.getUser().getOldFirebaseToken());
    }
}
