/*
 * Holds one shared ReviewAdapter3.ReviewItemMarker with no fields. The static initializer builds
 * it once and publishes it as instance.
 */
package com.veltelix.turnkeyagent;

final class DefaultCallbackInstance
        implements ReviewAdapter3.ReviewItemMarker
{
    static final ReviewAdapter3.ReviewItemMarker instance;
    
    private DefaultCallbackInstance() {
        super();
    }
    
    static {
        instance = new DefaultCallbackInstance();
    }
}
