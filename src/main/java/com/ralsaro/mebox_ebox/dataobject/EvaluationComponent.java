/*
 * An evaluation component with id, name, module id and session id, all strings read by Gson. Being
 * Serializable, it can travel whole in an Intent or Bundle extra.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

public class EvaluationComponent implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    /**
     * moduleId has no getter; being public, it is read as a field.
     */
    @SerializedName("moduleId")
    public String moduleId;
    @SerializedName("sessionId")
    public String sessionId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSessionId() {
        return sessionId;
    }
}
