/*
 * Exercises AMPCache's fetch-and-store round trip against the server the test application starts.
 * A missing id and a failed fetch both read back as null, and a good fetch is returned and then
 * served by get. After clear, the cache is empty and fetches and stores again.
 */
package com.cyromex.tbinews.cache;

import com.cyromex.tbinews.utils.TBIConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AMPCacheTest {

    @Test
    public void missHitAndClear() {
        assertNull(AMPCache.get("102"));
        assertNull(AMPCache.putFromURL("999", TBIConstants.AMP_BASE_URL + "999")); // a 404 stores nothing
        assertNull(AMPCache.get("999"));
        String page = AMPCache.putFromURL("102", TBIConstants.AMP_BASE_URL + "102");
        assertTrue(page.contains("<p>By Arjun Mehta</p>"));
        assertEquals(page, AMPCache.get("102"));
        AMPCache.clear();
        assertNull(AMPCache.get("102"));
        assertEquals(page, AMPCache.putFromURL("102", TBIConstants.AMP_BASE_URL + "102")); // usable again
        assertEquals(page, AMPCache.get("102"));
    }
}
