/*
 * Wraps a list of integer ids for Gson under the key ids.
 */
package model.ids;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IdList {

    @SerializedName("ids") private List<Integer> ids;

    public IdList(List<Integer> ids) {
        this.ids = ids;
    }
}
