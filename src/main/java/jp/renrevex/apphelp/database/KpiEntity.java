/*
 * Collects one action record (a name, a date-time string and optional extra JSON) and turns it
 * into a JSONObject through getJSONObject.
 */
package jp.renrevex.apphelp.database;

import org.json.JSONException;
import org.json.JSONObject;

public class KpiEntity {
    private String mActionName;
    private String mActionDateTime;
    private JSONObject mOptionJson;

    public KpiEntity() {
        mActionName = "";
        mActionDateTime = "";
        mOptionJson = null;
    }

    public void setActionName(String actionName) {
        mActionName = actionName;
    }

    public void setActionDateTime(String actionDateTime) {
        mActionDateTime = actionDateTime;
    }

    public void setOptionJson(JSONObject optionJson) {
        mOptionJson = optionJson;
    }

    /**
     * Builds a new object on each call with the keys "action_name" and "action_datetime", plus
     * "options" only when extra JSON was set. A JSONException is printed, and the object built so
     * far is returned. Setting the name or date-time to null leaves that key out, since
     * JSONObject.put drops the mapping for a null value.
     */
    public JSONObject getJSONObject() {
        JSONObject kpiJsonObject = new JSONObject();
        try {
            kpiJsonObject.put("action_name", mActionName);
            kpiJsonObject.put("action_datetime", mActionDateTime);
            if (mOptionJson != null) {
                kpiJsonObject.put("options", mOptionJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kpiJsonObject;
    }
}
