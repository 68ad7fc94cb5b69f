package com.veltelix.turnkeyagent;

/**
 * Told the position of the list item that was picked.
 */
interface ItemSelectionCallback {

    void selectItem(int position);
}
