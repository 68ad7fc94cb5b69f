/*
 * Declares a callback that takes no arguments and returns nothing.
 */
package com.veltelix.turnkeyagent;

public interface SimpleCallback
{
    void execute();
}
