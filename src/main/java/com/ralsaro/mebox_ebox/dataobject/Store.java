/*
 * Keeps the app's shared in-memory state in one process-wide object. It holds connection settings,
 * the signed-in user, course, session and module lists, quiz answers in progress, and references
 * to Android views, dialogs and FragmentManagers, so that separate screens reach the same objects.
 * Callers get it through getInstance, which builds a default Store the first time it is called;
 * setInstance swaps in another object or null. Fields are public and are read and written
 * directly, so a change made by one caller is seen by every later caller. toString joins many
 * fields into one string for logging.
 */
package com.ralsaro.mebox_ebox.dataobject;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.ralsaro.mebox_ebox.activity.component.DragLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The class has a public constructor, so new Store() makes a separate object. getInstance does not
 * return that object unless it is first passed to setInstance.
 */
public class Store {
    public String AWSELB;
    public AlertDialog alertD;
    public ChatForum chatForum;
    public List<SessionScores> sessionScores;
    public String pluginVersion;
    public List<Integer> pageEnabledList;
    public List<com.ralsaro.mebox_ebox.dataobject.RoadMapCheck> roadMapCheck;
    /**
     * The shared reference that getInstance returns. It stays null until the first getInstance or
     * setInstance call.
     */
    private static Store instance;
    public String serverName;
    public int serverPort;
    public String contextPath;
    public String sessionId;
    public String courseName;
    public String urlString;
    /**
     * The constructor sets this to 0, and nothing in this class changes it afterwards.
     */
    public int count;
    public String notficationDeliveredTime;
    public User user;
    /**
     * Boxed Boolean that the constructor sets to false, so unboxing it is only safe while no
     * caller has assigned null.
     */
    public Boolean intimateUser;
    /**
     * The constructor creates the three course lists below but leaves this one null, so a caller
     * must assign it before iterating.
     */
    public List<Course> courseList;
    /**
     * The constructor creates this and the other lists it sets as empty ArrayLists, so they can be
     * iterated before any data arrives.
     */
    public List<Course> currentcourseList;
    public List<Course> futurecourseList;
    public List<Course> previouscourseList;
    public List<Session> testingsessionList;
    public List<Session> learningsessionList;
    public List<Module> moduleList;
    public String secretCode;
    public List<GotoSection> gotoSections;
    public FragmentManager pageAdaptersupport;
    public FragmentManager mediaQuizAdapterSupport;
    /**
     * These view arrays are never created here; they stay null until a screen assigns them.
     * toString prints their elements through Arrays.toString.
     */
    public RadioButton[] scodhvestRadioButton;
    public EditText[] scodhvestt4edit;
    public EditText[] scodhvestt15edit;
    /**
     * Not created by the constructor, so put or get calls on it throw NullPointerException until a
     * map is assigned.
     */
    public HashMap<String, String> scodhvestAnswerMap;
    public EditText scodhvestt5edit;
    public String scodhvestanswer;
    public List<QuizProcess> quizProcessesList;
    public String currentDoubtThreadID;
    public String meetingId;
    /**
     * Null until setAdaptiveMode or a direct write. Unboxing a null Boolean into a boolean throws
     * NullPointerException.
     */
    public Boolean adaptiveMode;
    public Context quizcontext;
    public List<String> fillUpid;
    /**
     * Boxed Integer that is null until assigned, unlike the int counters that default to 0.
     */
    public Integer fragmentCount;
    public List<String> fillUpValue;
    public String calledFrom;
    public RoadMap roadMapdetails;
    public int groupPos;
    public int readCount;
    public List<String> testcaseList;
    /**
     * The constructor starts this at 1, not 0.
     */
    public Integer currentPageNumber;
    public Track track;

    public Instruction instruction;

    public AmphiProperties amphiProperties;

    public String attemptId;

    /**
     * Replaces the shared object. Passing null makes the next getInstance build a fresh default
     * Store, so every value held by the old object is lost to later getInstance callers.
     */
    public static void setInstance(Store instance) {
        Store.instance = instance;
    }

    public com.ralsaro.mebox_ebox.dataobject.Program program;

    /**
     * Initialized to false at declaration, so unlike adaptiveMode it is not null on a new Store.
     */
    public Boolean pendingIntent = false;

    public String calledFromActivity;

    public Logo logo;

    public LinearLayout linearLayout;
    public RelativeLayout relativeLayout;

    public String compNumber;
    public long compId;
    public CheckPointResponse checkPointResponse;

    public List<IQuiz> iQuiz;

    public List<QuizQuestion> questionList;
    public List<SecretQuestion> secretQuestionList;
    public List<Session> sessionList;
    public AttemptCodeResponse secretCodeResponse;
    /**
     * These int positions default to 0, which is also the first list position. A value of 0
     * therefore cannot tell "never set" apart from "first item chosen".
     */
    public int selectedPositionId;
    public int selectedSessionId;

    public int selectedModulePosition;
    public int selectedCoursePosition;
    public String courseType;

    public ScodhvestResultPage scodhvestResult;
    public FinishSession finishSession;

    public ViewPager viewPager;
    public FragmentManager type2Fragmentsupport;
    public FragmentManager type1Fragmentsupport;
    public FragmentManager type3Fragmentsupport;
    public DragLinearLayout type3Layout;
    public FragmentManager type4Fragmentsupport;
    public FragmentManager type5Fragmentsupport;
    public FragmentManager ceditorFragmentSupport;
    public FragmentManager elogicaFragmentsupport;
    public FragmentManager dbmsSupportFragment;
    public FragmentManager feedbackAdapterSupport;
    public FragmentManager writtingComponentSupport;
    public ScodhvestComponent scodhvestComponents;
    public VersionInfo versionInfo;
    public ListView listView;

    public int layoutResourceId;

    public List<Notification> notification;

    /**
     * Created at declaration. questionnarieAnswerFormatList is created again in the constructor,
     * so each new Store starts with empty lists either way.
     */
    public List<QuizAnswerFormat> list = new ArrayList<QuizAnswerFormat>();
    public List<QuestionnarieAnswerFormat> questionnarieAnswerFormatList = new ArrayList<>();

    public List<QuestionnaireProcess> questionnaireProcessList;

    public boolean appLaunchFirstTime;
    public String ceditorEditorProgram;

    /**
     * The constructor assigns these editor defaults again with the same values: process null,
     * names empty, opened flag false. A changed default must be changed in both places.
     */
    public String ceditorEditorProcess = null;
    public String ceditorSelectedFileName = "";
    public String ceditorSelectedLangId = "";
    public String ceditorSelectedlanguage = "";
    public boolean ceditorOpenedFiles = false;

    public LinearLayout attemptPageFooter;
    public boolean showMissingUserDetails;

    /**
     * A LinkedHashMap, so iterating it returns entries in the order they were put.
     */
    public LinkedHashMap<String, String> missingUserDetailsMap;

    public String batchClassId;
    public LearnersDashBoard learnersDashBoard;
    public List<TutoringBatch> tutoringBatchList;

    public HashMap<String, String> writingCompponentAnswers;

    public List<AllCourses> allCourses;

    public String identifier;

    public List<String> audioQuizAnswerList;
    public List<String> videoQuizAnswerList;

    public CMCourseList cmCourseList;

    /**
     * Sets a fixed default host on port 443 with an empty context path. It creates empty lists for
     * the current, future and previous courses, the testing and learning sessions, modules, quiz
     * processes and questionnaire answers. courseList, sessionList, questionList and notification
     * stay null.
     */
    public Store() {
        this.serverName = "app.coursehost.example";
        this.serverPort = 443;
        this.contextPath = "";

        currentcourseList = new ArrayList<>();
        futurecourseList = new ArrayList<>();
        previouscourseList = new ArrayList<>();
        testingsessionList = new ArrayList<>();
        learningsessionList = new ArrayList<>();
        moduleList = new ArrayList<>();
        questionnarieAnswerFormatList = new ArrayList<>();
        intimateUser = false;
        quizProcessesList = new ArrayList<>();
        // The label begins with a space, so trimming or comparing it must allow for that
        // character.
        pluginVersion = " V-1.4";
        currentPageNumber = 1;
        count = 0;
        appLaunchFirstTime = true;
        ceditorEditorProcess = null;
        ceditorSelectedFileName = "";
        ceditorSelectedLangId = "";
        ceditorSelectedlanguage = "";
        ceditorOpenedFiles = false;
        showMissingUserDetails = false;

        groupPos = 0;

        readCount = 0;

    }

    /**
     * Builds the string by concatenation, so a null field prints as "null" instead of throwing.
     * Views, FragmentManagers and the Context print through their own toString. identifier,
     * attemptId, pendingIntent, intimateUser, readCount and notficationDeliveredTime are not
     * included.
     */
    @Override
    public String toString() {
        return "Store{" +
                "user=" + user +
                ", sessionId='" + sessionId + '\'' +
                ", calledFrom='" + calledFrom + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverPort=" + serverPort +
                ", contextPath='" + contextPath + '\'' +
                ", secretCode='" + secretCode + '\'' +
                ", courseList=" + courseList +
                ", currentcourseList=" + currentcourseList +
                ", futurecourseList=" + futurecourseList +
                ", previouscourseList=" + previouscourseList +
                ", testingsessionList=" + testingsessionList +
                ", learningsessionList=" + learningsessionList +
                ", moduleList=" + moduleList +
                ", scodhvestRadioButton=" + Arrays.toString(scodhvestRadioButton) +
                ", scodhvestanswer='" + scodhvestanswer + '\'' +
                ", scodhvestAnswerMap=" + scodhvestAnswerMap +
                ", sessionList=" + sessionList +
                ", secretQuestionList=" + secretQuestionList +
                ", logo=" + logo +
                ", questionList=" + questionList +
                ", scodhvestComponents=" + scodhvestComponents +
                ", secretCodeResponse=" + secretCodeResponse +
                ", versionInfo=" + versionInfo +
                ", layoutResourceId=" + layoutResourceId +
                ", listView=" + listView +
                ", quizcontext=" + quizcontext +
                ", adaptiveMode=" + adaptiveMode +
                ", notification=" + notification +
                ", quizProcessesList=" + quizProcessesList +
                ", list=" + list +
                ", questionnarieAnswerFormatList=" + questionnarieAnswerFormatList +
                ", finishSession=" + finishSession +
                ", scodhvestResult=" + scodhvestResult +
                ", pluginVersion='" + pluginVersion + '\'' +
                ", viewPager=" + viewPager +
                ", type2Fragmentsupport=" + type2Fragmentsupport +
                ", scodhvestt4edit=" + Arrays.toString(scodhvestt4edit) +
                ", testcaseList=" + testcaseList +
                ", scodhvestt5edit=" + scodhvestt5edit +
                ", scodhvestt15edit=" + Arrays.toString(scodhvestt15edit) +
                ", fillUpid=" + fillUpid +
                ", fillUpValue=" + fillUpValue +
                ", currentPageNumber=" + currentPageNumber +
                ", type1Fragmentsupport=" + type1Fragmentsupport +
                ", type3Fragmentsupport=" + type3Fragmentsupport +
                ", type3Layout=" + type3Layout +
                ", type4Fragmentsupport=" + type4Fragmentsupport +
                ", type5Fragmentsupport=" + type5Fragmentsupport +
                ", ceditorFragmentSupport=" + ceditorFragmentSupport +
                ", pageAdaptersupport=" + pageAdaptersupport +
                ", mediaQuizAdapterSupport=" + mediaQuizAdapterSupport +
                ", elogicaFragmentsupport=" + elogicaFragmentsupport +
                ", dbmsSupportFragment=" + dbmsSupportFragment +
                ", feedbackAdapterSupport=" + feedbackAdapterSupport +
                ", writtingComponentSupport=" + writtingComponentSupport +
                ", linearLayout=" + linearLayout +
                ", relativeLayout=" + relativeLayout +
                ", pageEnabledList=" + pageEnabledList +
                ", roadMapdetails=" + roadMapdetails +
                ", iQuiz=" + iQuiz +
                ", AWSELB='" + AWSELB + '\'' +
                ", count=" + count +
                ", checkPointResponse=" + checkPointResponse +
                ", amphiProperties=" + amphiProperties +
                ", instruction=" + instruction +
                ", selectedPositionId=" + selectedPositionId +
                ", selectedModulePosition=" + selectedModulePosition +
                ", selectedCoursePosition=" + selectedCoursePosition +
                ", selectedSessionId=" + selectedSessionId +
                ", courseType='" + courseType + '\'' +
                ", roadMapCheck=" + roadMapCheck +
                ", gotoSections=" + gotoSections +
                ", calledFromActivity='" + calledFromActivity + '\'' +
                ", compNumber='" + compNumber + '\'' +
                ", compId=" + compId +
                ", alertD=" + alertD +
                ", sessionScores=" + sessionScores +
                ", questionnaireProcessList=" + questionnaireProcessList +
                ", audioQuizAnswerList=" + audioQuizAnswerList +
                ", videoQuizAnswerList=" + videoQuizAnswerList +
                ", appLaunchFirstTime=" + appLaunchFirstTime +
                ", ceditorEditorProgram='" + ceditorEditorProgram + '\'' +
                ", ceditorEditorProcess='" + ceditorEditorProcess + '\'' +
                ", ceditorSelectedFileName='" + ceditorSelectedFileName + '\'' +
                ", ceditorSelectedLangId='" + ceditorSelectedLangId + '\'' +
                ", ceditorSelectedlanguage='" + ceditorSelectedlanguage + '\'' +
                ", ceditorOpenedFiles=" + ceditorOpenedFiles +
                ", attemptPageFooter=" + attemptPageFooter +
                ", showMissingUserDetails=" + showMissingUserDetails +
                ", missingUserDetailsMap=" + missingUserDetailsMap +
                ", fragmentCount=" + fragmentCount +
                ", batchClassId='" + batchClassId + '\'' +
                ", meetingId='" + meetingId + '\'' +
                ", currentDoubtThreadID='" + currentDoubtThreadID + '\'' +
                ", learnersDashBoard=" + learnersDashBoard +
                ", program=" + program +
                ", track=" + track +
                ", allCourses=" + allCourses +
                ", chatForum=" + chatForum +
                ", writingCompponentAnswers=" + writingCompponentAnswers +
                ", cmCourseList=" + cmCourseList +
                ", courseName='" + courseName + '\'' +
                ", tutoringBatchList=" + tutoringBatchList +
                ", urlString='" + urlString + '\'' +
                ", versionCode=" + versionCode +
                ", groupPos=" + groupPos +
                '}';
    }

    /**
     * Creates the Store lazily: the first call, or the first call after setInstance(null), builds
     * a default Store and keeps it. Later calls return that same object.
     */
    public static Store getInstance() {
        if (instance == null) {
            instance = new Store();
        }
        return instance;
    }

    /**
     * Returns null until a caller assigns the user field.
     */
    public User getUser() {
        return user;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to that list also show here.
     */
    public void setQuestionList(List<QuizQuestion> questionList) {
        this.questionList = questionList;
    }

    public void setAdaptiveMode(Boolean adaptiveMode) {
        this.adaptiveMode = adaptiveMode;
    }

    public void setCalledFrom(String calledFrom) {
        this.calledFrom = calledFrom;
    }

    /**
     * An int field the constructor never sets, so it reads 0 until assigned. toString includes it.
     */
    public int versionCode;

}
