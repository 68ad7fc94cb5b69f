/*
 * Checks that a second ContainerCard.setInnerView call replaces the first inflated layout rather
 * than adding to it, leaving one child.
 */
package com.veltelix.turnkeyagent.Card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContainerCardTest {
    @Test
    public void innerViewReplacesThePreviousOne() {
        ContainerCard card = new ContainerCard(RuntimeEnvironment.getApplication());
        card.setInnerView(android.R.layout.simple_list_item_1);
        card.setInnerView(android.R.layout.simple_list_item_2);
        assertEquals(1, card.getChildCount());
        // simple_list_item_1 has no text2 view, so finding text2 shows that the remaining child is
        // the second layout.
        assertNotNull(card.getChildAt(0).findViewById(android.R.id.text2));
    }
}
