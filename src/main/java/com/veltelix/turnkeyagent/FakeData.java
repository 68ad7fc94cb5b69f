package com.veltelix.turnkeyagent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * Sample chat data for the messages an attachment adds locally. Entry 0 of names, avatars and
 * roles is the agent and entry 1 the client. The pictures are the app's own drawables, addressed
 * as android.resource URIs so the chat's image loader can show them without a network.
 */
public class FakeData {

    private static final String RESOURCES = "android.resource://com.veltelix.turnkeyagent/";

    static final Random random = new Random();

    static final ArrayList<String> names = new ArrayList<>(Arrays.asList("Agent", "Client"));

    static final ArrayList<String> avatars = new ArrayList<>(Arrays.asList(
            RESOURCES + R.drawable.account, RESOURCES + R.drawable.account_circle_grey_icon));

    static final ArrayList<String> roles = new ArrayList<>(Arrays.asList("Agent", "Client"));

    /**
     * The pictures an attachment can add, one drawn at random per message.
     */
    static final ArrayList<String> images = new ArrayList<>(Arrays.asList(
            RESOURCES + R.drawable.carousel_home_2, RESOURCES + R.drawable.backuphousethree));
}
