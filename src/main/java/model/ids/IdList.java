package model.ids;

import he.JsonKey;

import java.util.List;

public class IdList {

    /**
     * Serialized under the key "ids"; the constructor stores the given list itself.
     */
    @JsonKey("ids") private List<Integer> ids;

    public IdList(List<Integer> ids) {
        this.ids = ids;
    }
}
