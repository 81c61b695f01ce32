/*
 * Carries option lists for a problem-wise filter, along with form action and controller strings
 * and a result string, all mapped from JSON by Gson. The lists cover teams, sessions, components,
 * modules, submission statuses, problems, team users and sub-problems. The class is Serializable,
 * so the elements of any non-empty list must be Serializable as well before the object can be
 * written.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProblemWiseFilter implements Serializable {
    @SerializedName("teamList")
    public List<Team> teamList;
    @SerializedName("sessionList")
    public List<Session> sessionList;
    @SerializedName("componentList")
    public List<EvaluationComponent> componentList;
    @SerializedName("moduleList")
    public List<Module> moduleList;
    /**
     * Submission status entries reuse the Team type, so they are parsed with Team's JSON field
     * mapping.
     */
    @SerializedName("submissionStatusList")
    public List<Team> submissionStatusList;
    @SerializedName("problemList")
    public List<Problem> problemList;
    @SerializedName("enableAdvanceFilter")
    public Boolean enableAdvanceFilter;
    @SerializedName("teamUserList")
    public List<TeamUser> teamUserList;
    @SerializedName("subProblemList")
    public List<DbmsQuerySubProblem> subProblemList;
    @SerializedName("formSubmitAction")
    public String formSubmitAction;
    @SerializedName("formSubmitController")
    public String formSubmitController;
    @SerializedName("result")
    public String result;

    /**
     * Builds a debug string that inlines each list's own toString, so its length grows with the
     * list sizes. The string fields are wrapped in single quotes, and a null one prints as 'null'.
     */
    @Override
    public String toString() {
        return "ProblemWiseFilter{" +
                "teamList=" + teamList +
                ", sessionList=" + sessionList +
                ", componentList=" + componentList +
                ", moduleList=" + moduleList +
                ", submissionStatusList=" + submissionStatusList +
                ", problemList=" + problemList +
                ", enableAdvanceFilter=" + enableAdvanceFilter +
                ", teamUserList=" + teamUserList +
                ", subProblemList=" + subProblemList +
                ", formSubmitAction='" + formSubmitAction + '\'' +
                ", formSubmitController='" + formSubmitController + '\'' +
                ", result='" + result + '\'' +
                '}';
    }
}
