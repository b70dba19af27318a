package com.telratro.magoemonecole.model;

import java.util.HashMap;

/**
 * One picture of the gallery grid; its map holds "label" and "imgSrc".
 */
public class GridViewDataModel {

    /**
     * Null until setHashMap is called. The map is kept as given, so later edits to it show here.
     */
    private HashMap<String, String> hashMap;

    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    public void setHashMap(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }
}
