/*
 * Single-method callback for an action that is run on request.
 */
package com.veltelix.turnkeyagent;

interface Refreshable {
    void perform();
}
