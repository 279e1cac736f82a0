package com.velberia.sdk.bean;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The ads the server answers: the raw array and the ids in it.
 */
public class AdvInfo {
    private int code = -1;
    private JSONArray jsonArray = new JSONArray();
    private List<String> idList = new ArrayList<String>();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public JSONArray getJsonArray() {
        return jsonArray;
    }

    public void setJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    public List<String> getIdList() {
        return idList;
    }

    public void setIdList(List<String> idList) {
        this.idList = idList;
    }

    /**
     * Empties the ads; the code stays.
     */
    public void clear() {
        jsonArray = new JSONArray();
        idList = new ArrayList<String>();
    }
}
