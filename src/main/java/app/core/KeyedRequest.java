package app.core;

/**
 * Every instance passes the same two fixed strings to RequestBase; only client, item and url vary.
 */
public class KeyedRequest extends RequestBase {

    public KeyedRequest(RequestClient client, ItemRecord item, String url) {
        super(client, item, url, "UC4R8DWoMoI7CAwX8_LjQHig", "EgdsaXZldGFikgEDCKEK");
    }

}
