/*
 * Encodes and decodes flat key/type/value parameter lists as delimited strings. Each row is a key,
 * a type index and a value, separated by WFIRA_delim_column and ended by WFIRA_delim_row; the type
 * index is the position of a CCValueType constant. _oneRow and convertObjectToStringParams build
 * such strings from Java values. convertStringParamsToHash and convertStringParamsToBundle parse
 * them back into a HashMap or an Android Bundle.
 */
package com.prirolia.waochi.lib.firebase;

import android.os.Bundle;
import android.util.Log;

import com.prirolia.waochi.lib.CcVersionCompatibility.CCValueType;
import com.prirolia.waochi.lib.devicebridge.DeviceBridgeActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class WFIRUtil {
    /**
     * Both delimiters are also used as String.split patterns, so any change must stay valid as a
     * regular expression.
     */
    public static final String WFIRA_delim_row = "__1Xs:m3O:JxR__";
    public static final String WFIRA_delim_column = "__1Xs:m3O:JxC__";


    /**
     * Writes only when DeviceBridgeActivity reports debug mode.
     */
    public static void LogD(String msg) {
        if(DeviceBridgeActivity.isDebugMode()) {
            Log.d("AndroidJavaLog", msg);
        }
    }

    /**
     * Returns the position of type in CCValueType.values(), the same number the parsers use to
     * index that array; a null or unmatched type gives 0.
     */
    public static int typeToInt(CCValueType type) {
        int cnt = 0;
        int ret = 0;
        for(CCValueType temp : CCValueType.values()) {
            if(type == temp) {
                ret = cnt;
                break;
            }
            cnt++;
        }

        return ret;
    }

    /**
     * Decodes the same way as convertStringParamsToBundle, but into a raw HashMap of boxed values.
     */
    static HashMap convertStringParamsToHash(String paramsStr) {
        HashMap params = new HashMap<>();

        // split drops trailing empty strings, so the final row delimiter adds no row. A row with
        // an empty value also loses its last column: key, delimiter, type, delimiter splits into
        // two parts, and that row is skipped.
        String rows[] = paramsStr.split(WFIRA_delim_row);
        for(String one : rows) {
            String columns[] = one.split(WFIRA_delim_column);
            // Rows without exactly three columns are skipped silently, while a non-numeric type or
            // value, or a type index outside CCValueType, throws instead.
            if(columns.length == 3) {
                String keyStr = columns[0];
                int type = Integer.parseInt(columns[1]);
                CCValueType cctype = CCValueType.values()[type];
                String valueStr = columns[2];

                switch(cctype) {
                    case INTEGER:
                        params.put(keyStr, Integer.parseInt(valueStr));
                        break;
                    case FLOAT:
                        params.put(keyStr, Float.parseFloat(valueStr));
                        break;
                    case DOUBLE:
                        params.put(keyStr, Double.parseDouble(valueStr));
                        break;
                    case BOOLEAN:
                        // Only the exact text "true" is stored as true; any other value becomes
                        // false.
                        if(valueStr.equals("true")) {
                            params.put(keyStr, true);
                        } else {
                            params.put(keyStr, false);
                        }
                        break;
                    case STRING:
                        params.put(keyStr, valueStr);
                        break;
                    // These types carry no value here and are left out of the result.
                    case NONE:
                    case BYTE:
                    case VECTOR:
                    case MAP:
                    case INT_KEY_MAP:
                        break;
                    // Any other constant is read as an integer.
                    default:
                        params.put(keyStr, Integer.parseInt(valueStr));
                        break;
                }
            }
        }

        return params;
    }


    /**
     * Empty input splits into a single empty row with one column, so the result is an empty
     * Bundle.
     */
    static Bundle convertStringParamsToBundle(String paramsStr) {
        Bundle params = new Bundle();

        String rows[] = paramsStr.split(WFIRA_delim_row);
        for(String one : rows) {
            String columns[] = one.split(WFIRA_delim_column);
            if(columns.length == 3) {
                String keyStr = columns[0];
                int type = Integer.parseInt(columns[1]);
                CCValueType cctype = CCValueType.values()[type];
                String valueStr = columns[2];

                switch(cctype) {
                    case INTEGER:
                        params.putInt(keyStr, Integer.parseInt(valueStr));
                        break;
                    case FLOAT:
                        params.putFloat(keyStr, Float.parseFloat(valueStr));
                        break;
                    case DOUBLE:
                        params.putDouble(keyStr, Double.parseDouble(valueStr));
                        break;
                    case BOOLEAN:
                        if(valueStr.equals("true")) {
                            params.putBoolean(keyStr, true);
                        } else {
                            params.putBoolean(keyStr, false);
                        }
                        break;
                    case STRING:
                        params.putString(keyStr, valueStr);
                        break;
                    case NONE:
                    case BYTE:
                    case VECTOR:
                    case MAP:
                    case INT_KEY_MAP:
                        break;
                    default:
                        params.putInt(keyStr, Integer.parseInt(valueStr));
                        break;
                }
            }
        }

        return params;
    }

    /**
     * Flattens one level. A scalar becomes one row keyed by lastPath. A HashMap becomes one row
     * per entry, keyed by key.toString() in the map's iteration order. An ArrayList becomes one
     * row per item, keyed "0", "1" and so on. lastPath is not used for maps or lists, and nested
     * maps or lists become placeholder rows from _oneRow.
     */
    static String convertObjectToStringParams(String lastPath, Object obj) {
        String ret = "";

        //oneRow
        if (obj instanceof Boolean ||
                obj instanceof Integer ||
                obj instanceof Long ||
                obj instanceof Float ||
                obj instanceof Double ||
                obj instanceof String) {

            ret += _oneRow(lastPath, obj);

        }
        //HashMap
        else if (obj instanceof HashMap) {

            HashMap arg = ((HashMap) obj);

            Set<Object> keys = arg.keySet();

            for (Object key : keys) {
                ret += _oneRow(key.toString(),
                        arg.get(key));
            }

        }
        //ArrayList
        else if (obj instanceof ArrayList) {

            ArrayList arg = (ArrayList) obj;

            int cnt = 0;
            for (Object item : arg) {
                ret += _oneRow(Integer.toString(cnt),
                        item);

                cnt++;
            }

        } else {
            // An unmatched object still gets a row, with the type and value that _oneRow leaves
            // empty.
            LogD("convertObjectToStringParams unknown");
            ret += _oneRow(lastPath, obj);
        }

        return ret;
    }

    /**
     * Picks a CCValueType index for the Java type: Long is sent as DOUBLE, booleans as "1" or "0",
     * and maps and lists as STRING with fixed placeholder text. Other types keep an empty type and
     * value. Example: ("n", 5) gives "n", column delimiter, the INTEGER index, column delimiter,
     * "5", row delimiter.
     */
    static String _oneRow(String key, Object obj) {
        String ret = "";
        String type = "";
        String value = "";
        if (obj instanceof Boolean) {
            type = Integer.toString(typeToInt(CCValueType.BOOLEAN));
            if (((Boolean) obj).booleanValue()) {
                value = "1";
            } else {
                value = "0";
            }

        } else if (obj instanceof Integer) {

            type = Integer.toString(typeToInt(CCValueType.INTEGER));
            value = obj.toString();

        } else if (obj instanceof Long) {

            type = Integer.toString(typeToInt(CCValueType.DOUBLE));
            value = obj.toString();

        } else if (obj instanceof Float) {

            type = Integer.toString(typeToInt(CCValueType.FLOAT));
            value = obj.toString();

        } else if (obj instanceof Double) {

            type = Integer.toString(typeToInt(CCValueType.DOUBLE));
            value = obj.toString();

        } else if (obj instanceof String) {

            type = Integer.toString(typeToInt(CCValueType.STRING));
            value = obj.toString();

        } else if (obj instanceof HashMap) {

            type = Integer.toString(typeToInt(CCValueType.STRING));
            value = "Value::dictionary";

        } else if (obj instanceof ArrayList) {

            type = Integer.toString(typeToInt(CCValueType.STRING));
            value = "Value::array";
        }

        // Each row ends with the row delimiter, so concatenated rows split apart on it.
        ret += key + WFIRA_delim_column + type + WFIRA_delim_column + value + WFIRA_delim_row;

        return ret;
    }

}
