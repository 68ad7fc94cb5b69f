// Stand-in for the Facebook SDK (facebook-core): the response to a graph request. The project reads only
// the JSON object handed to the callback beside it, so the response carries nothing more.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}
