/*
 * Checks HomeLayout's free-cell search: findFirstSpot gives the first free cell, findBestSpot the
 * free cell nearest a wanted one, and naming the occupying item as findBestSpot's last argument
 * lets it return that occupied cell itself.
 */
package app.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeLayoutTest {

    @Test
    public void placementSkipsTakenCellsAndPrefersHorizontalSteps() {
        HomeLayout layout = new HomeLayout();
        HomeItem taken = new HomeItem(layout.allocateId(), 0, 0, 0);
        layout.items.add(taken);
        assertArrayEquals(new int[]{1, 0}, layout.findFirstSpot(0, 1, 1, 4, 4));
        layout.items.add(new HomeItem(layout.allocateId(), 0, 2, 1));
        assertArrayEquals(new int[]{1, 1}, layout.findBestSpot(0, 1, 1, 2, 1, 4, 4, null));
        assertArrayEquals(new int[]{2, 1}, layout.findBestSpot(0, 1, 1, 2, 1, 4, 4, (HomeItem) layout.items.get(1)));
        // A request too large for the grid yields null.
        assertNull(layout.findFirstSpot(0, 1, 5, 4, 4));
    }
}
