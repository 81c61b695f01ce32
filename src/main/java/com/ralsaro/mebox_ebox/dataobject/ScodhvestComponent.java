/*
 * Gson data holder for one coding or question component, covering the problem, the submitted
 * program and answers, test-case outcomes and editor settings. Gson fills every public field by
 * matching its exact JSON key. A field whose key is absent in the JSON keeps its default value:
 * null for objects, lists and maps, and 0 for the primitive int. The class has no methods, so any
 * reading or checking of these fields happens in its callers.
 */
package com.ralsaro.mebox_ebox.dataobject;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class ScodhvestComponent {
    @SerializedName("input")
    public String input;
    @SerializedName("language")
    public String language;
    @SerializedName("program")
    public String program;
    @SerializedName("prob_id")
    public String prob_id;
    @SerializedName("query")
    public String query;
    @SerializedName("message")
    public String message;
    @SerializedName("subType")
    public String subType;
    /**
     * A boxed Double rather than double, so a missing percentage stays null and is not read as 0.
     */
    @SerializedName("percentage")
    public Double percentage;
    /**
     * Primitive int, so a JSON payload without "type" gives 0 and never null.
     */
    @SerializedName("type")
    public int type;
    @SerializedName("requirement")
    public String requirement;
    @SerializedName("correctAnswerId")
    public String correctAnswerId;
    @SerializedName("fillUpIds")
    public List<String> fillUpIds;
    @SerializedName("flagList")
    public List<String> flagList;
    /**
     * JSON keys are case-sensitive, so "Program" and the "program" key above map to two separate
     * fields.
     */
    @SerializedName("Program")
    public String Program;
    @SerializedName("problemDescription")
    public String problemDescription;
    @SerializedName("asuaId")
    public String asuaId;
    @SerializedName("answer")
    public String answer;
    @SerializedName("answerList")
    public List<String> answerList;
    @SerializedName("programList")
    public List<String> programList;
    @SerializedName("mainProgram")
    public String mainProgram;
    @SerializedName("queryList")
    public List<String> queryList;
    @SerializedName("failedTestCaseList")
    public List<FailedTestCase> failedTestCaseList;
    @SerializedName("answeredCorrect")
    public Boolean answeredCorrect;
    @SerializedName("options")
    public HashMap<String, String> options;
    /**
     * A raw List has no element type for Gson to use, so its elements come back as Gson's generic
     * values, for example maps for JSON objects and doubles for numbers, not as typed objects.
     */
    @SerializedName("testCaseList")
    public List testCaseList;
    @SerializedName("generatedWorkspace")
    public Boolean generatedWorkspace;
    @SerializedName("adaptiveMode")
    public Boolean adaptiveMode;
    @SerializedName("description")
    public String description;
    /**
     * The extra parentheses around the key string do not change it, so the field binds to
     * "sequenceList" like the others.
     */
    @SerializedName(("sequenceList"))
    public HashMap<String, String> sequenceList;
    @SerializedName("countSequence")
    public String countSequence;
    @SerializedName("lineNumberSequence")
    public String lineNumberSequence;
    @SerializedName("answerMapList")
    public List<HashMap<String, String>> answerMapList;
    @SerializedName("constantProgramMapList")
    public List<HashMap<String, List<String>>> constantProgramMapList;
    @SerializedName("programMapList")
    public List<HashMap<String, List<String>>> programMapList;
    @SerializedName("fillUpIdsMapList")
    public List<HashMap<String, List<String>>> fillUpIdsMapList;
    @SerializedName("flagMapList")
    public List<HashMap<String, List<String>>> flagMapList;
    @SerializedName("lineNumber")
    public String lineNumber;
    @SerializedName("codeAutoSaveInterval")
    public Integer codeAutoSaveInterval;
    @SerializedName("answerStatus")
    public HashMap<String, String> answerStatus;
    @SerializedName("newSub")
    public Boolean newSub;
    /**
     * Each TreeMap keeps its entries sorted by key, whatever order they had in the JSON.
     */
    @SerializedName("constantProgramStringList")
    public List<TreeMap<String, String>> constantProgramStringList;
    @SerializedName("problemLanguage")
    public Language problemLanguage;
    @SerializedName("testCaseMapList")
    public List<HashMap<String, String>> testCaseMapList;


}
