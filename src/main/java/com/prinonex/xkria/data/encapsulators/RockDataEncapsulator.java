package com.prinonex.xkria.data.encapsulators;

import java.util.ArrayList;

/**
 * A list of rock types, each a lithology code and its name.
 */
public class RockDataEncapsulator {

    /**
     * Never null. The list starts empty and the setter turns null into an empty list.
     */
    private ArrayList<RockType> rockTypeList = new ArrayList<>();

    public ArrayList<RockType> getRockTypeList() {
        return rockTypeList;
    }

    public void setRockTypeList(ArrayList<RockType> rockTypeList) {
        this.rockTypeList = rockTypeList != null ? rockTypeList : new ArrayList<>();
    }

    /** One rock type: the code used in lithology logs and segments, and its name. */
    public static class RockType {

        private int code;
        private String name;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
