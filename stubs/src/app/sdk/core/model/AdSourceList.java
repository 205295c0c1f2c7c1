// Stand-in for the ad SDK's app.sdk.core.model.AdSourceList (the ad SDK can't be had here): the ad
// sources of a request, as the source codes of the config ("a-i-h", "f-i-h" ...).
package app.sdk.core.model;

import java.util.ArrayList;

public class AdSourceList extends ArrayList<String> {
}
