/*
 * A building suggestion read with Gson and compared by name and building id.
 */
package cydetec.link.lease.house.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class BuildingSugItemVo extends BaseSugItem {
    public String buildingId;
    /**
     * This class's own name field, filled from the JSON key text, hides the inherited one; the
     * getters read this field.
     */
    @SerializedName("text")
    public String name;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getType() {
        return name;
    }

    @Override
    public String getDesc() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass match means subclass instances never compare equal; hashCode uses the same
        // two fields, so equal items also hash alike.
        if (o == null || getClass() != o.getClass()) return false;
        BuildingSugItemVo that = (BuildingSugItemVo) o;
        return Objects.equals(name, that.name) &&
                Objects.equals(buildingId, that.buildingId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, buildingId);
    }
}
